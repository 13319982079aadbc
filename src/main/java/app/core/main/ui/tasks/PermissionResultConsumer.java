package app.core.main.ui.tasks;

import cn.galtalin.jkf.screenshare.phone.MainActivity;

import io.reactivex.functions.Consumer;

import java.util.concurrent.locks.Lock;

/**
 * Stateless shared consumer of the permission request result (true when every permission was
 * granted); use INSTANCE instead of new instances.
 */
public final class PermissionResultConsumer implements Consumer<Boolean> {
    public static final PermissionResultConsumer INSTANCE = new PermissionResultConsumer();

    // Reads the lock and the granted flag but takes no further action
    @Override
    public final void accept(Boolean granted) {
        Lock lock = MainActivity.connectLock;
        boolean connected = granted;
    }
}
