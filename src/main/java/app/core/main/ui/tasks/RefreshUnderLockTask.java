/*
 * Refreshes the socket callback activity's device info while holding MainActivity.connectLock, so
 * the refresh runs one at a time with other code that takes the same lock.
 */
package app.core.main.ui.tasks;

import cn.galtalin.jkf.screenshare.phone.MainActivity;

import java.util.Objects;

public final class RefreshUnderLockTask implements Runnable {
    public final MainActivity.MainSocketCallback owner;

    public RefreshUnderLockTask(MainActivity.MainSocketCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        Objects.requireNonNull(owner);
        MainActivity.connectLock.lock();
        try{
            MainActivity.updateDeviceInfo(owner.activity);
        }finally {
            MainActivity.connectLock.unlock();
        }
    }
}
