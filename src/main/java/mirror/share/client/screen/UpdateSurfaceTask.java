package mirror.share.client.screen;

import cn.galtalin.jkf.tvscreen.TvScreenActivity;
import cn.galtalin.jkf.tvscreen.TvScreenActivity.TvScreenProcessor;

import java.util.Objects;

public final class UpdateSurfaceTask implements Runnable {
    public final TvScreenProcessor activity;

    @Override // java.lang.Runnable
    public final void run() {
        TvScreenProcessor tvScreenActivity$1 = this.activity;
        Objects.requireNonNull(tvScreenActivity$1);
        // Resizing happens under the shared lock that also guards the decoder start, and the lock
        // is released on both the normal and the throwing path. The decoder itself is created
        // afterwards by the TCP module.
        TvScreenActivity.lock.lock();
        try {
            tvScreenActivity$1.activity.updateSurfaceSize();
        } catch (Throwable th) {
            TvScreenActivity.lock.unlock();
            throw th;
        }
        TvScreenActivity.lock.unlock();
    }

    public UpdateSurfaceTask(TvScreenProcessor tvScreenActivity$1) {
        this.activity = tvScreenActivity$1;
    }
}
