package app.core.main.ui.tasks;

import cn.galtalin.jkf.screenshare.phone.MainActivity;
import cn.galtalin.jkf.screenshare.phone.MainActivity$7;

import java.util.Objects;

public final class RefreshUnderLockTask implements Runnable {
    public final MainActivity$7 owner;

    public RefreshUnderLockTask(MainActivity$7 owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        MainActivity$7 owner = this.owner;
        Objects.requireNonNull(owner);
        // Holds connectLock for the whole update, and the finally block releases it even when
        // updateDeviceInfo throws.
        MainActivity.connectLock.lock();
        try{
            MainActivity.updateDeviceInfo(owner.this$0);
        }finally {
            MainActivity.connectLock.unlock();
        }
    }
}
