package app.core.main.ui.tasks;

import cn.galtalin.jkf.screenshare.phone.MainActivity;
import oOOoou15foOOooucb5u15f.oOooOu119oOooOu1051u119.O0o0ou16fO0o0ou37bu16f.O000ou160O000ou357u160_2;
import oOoOu15eoOoOue53u15e.O000ou160O000ou357u160.oOooOu119oOooOu1051u119.oOooOu119oOooOu1051u119_2;

import java.util.concurrent.locks.Lock;

public final class PushMessageConsumer implements O000ou160O000ou357u160_2 {
    /**
     * Holds no state, so one shared INSTANCE serves every caller.
     */
    public static final PushMessageConsumer INSTANCE = new PushMessageConsumer();

    // Reads the lock and the received flag but takes no further action
    @Override
    public final void accept(Object message) {
        // Throws ClassCastException if message is not an oOooOu119oOooOu1051u119_2.
        oOooOu119oOooOu1051u119_2 pushMessage = (oOooOu119oOooOu1051u119_2) message;
        Lock lock = MainActivity.connectLock;
        boolean connected = pushMessage.oOoooĚoOoooюĚ;
    }
}
