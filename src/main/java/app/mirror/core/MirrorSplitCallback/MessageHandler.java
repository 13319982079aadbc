/*
 * Android Handler that passes each delivered Message to a MessageCallback held only weakly, so the
 * handler does not keep the callback alive. Once the callback has been collected, messages are
 * dropped without notice.
 */
package app.mirror.core.MirrorSplitCallback;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class MessageHandler extends Handler {
    public WeakReference<MessageCallback> ref;

    public MessageHandler(MessageCallback cb) {
        this.ref = new WeakReference<>(cb);
    }

    @Override // android.os.Handler
    public void handleMessage(Message message) {
        // Read the reference once into a local so it cannot be cleared between the null check and
        // the call.
        MessageCallback cb = this.ref.get();
        if (cb != null) {
            cb.onMessage(message);
        }
    }

    public interface MessageCallback {
        void onMessage(Message message);
    }
}
