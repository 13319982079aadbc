package mirror.share.client.screen;

import cn.galtalin.jkf.tvscreen.TvScreenActivity;
import cn.galtalin.jkf.tvscreen.TvScreenActivity$1;

import java.util.Objects;

public final class UpdateSurfaceTask implements Runnable {
    public final TvScreenActivity$1 activity;

    @Override // java.lang.Runnable
    public final void run() {
        TvScreenActivity$1 tvScreenActivity$1 = this.activity;
        Objects.requireNonNull(tvScreenActivity$1);
        // Resizing and starting happen together under the shared lock, and the lock is released on
        // both the normal and the throwing path.
        TvScreenActivity.stateLock.lock();
        try {
            // The surface size is updated before the client starts.
            tvScreenActivity$1.activity.updateSurfaceSize();
            tvScreenActivity$1.activity.client.start();
        } catch (Throwable th) {
            TvScreenActivity.stateLock.unlock();
            throw th;
        }
        TvScreenActivity.stateLock.unlock();
    }

    public UpdateSurfaceTask(TvScreenActivity$1 tvScreenActivity$1) {
        this.activity = tvScreenActivity$1;
    }
}
