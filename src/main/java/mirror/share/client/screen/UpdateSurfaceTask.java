package mirror.share.client.screen;

import cn.galtalin.jkf.tvscreen.TvScreenActivity;
import cn.galtalin.jkf.tvscreen.TvScreenActivity.TvScreenProcessor;

import java.util.Objects;

public final class UpdateSurfaceTask implements Runnable {
    public final TvScreenProcessor processor;

    @Override // java.lang.Runnable
    public final void run() {
        Objects.requireNonNull(processor);
        // Resizing happens under the shared lock that also guards the decoder start, and the lock
        // is released on both the normal and the throwing path. The decoder itself is created
        // afterwards by the TCP module.
        TvScreenActivity.lock.lock();
        try {
            processor.activity.updateSurfaceSize();
        } catch (Throwable th) {
            TvScreenActivity.lock.unlock();
            throw th;
        }
        TvScreenActivity.lock.unlock();
    }

    public UpdateSurfaceTask(TvScreenProcessor processor) {
        this.processor = processor;
    }
}
