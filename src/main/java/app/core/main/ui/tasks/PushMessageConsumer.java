package app.core.main.ui.tasks;

import cn.galtalin.jkf.screenshare.phone.PushTestActivity;
import messaging.push.model.PushMessage;
import reactive.stream.functions.MessageConsumer;

/**
 * Stateless shared consumer; use INSTANCE instead of new instances.
 */
public final class PushMessageConsumer implements MessageConsumer {
    public static final PushMessageConsumer INSTANCE = new PushMessageConsumer();

    @Override
    public final void accept(Object obj) {
        // Anything other than a PushMessage throws ClassCastException.
        PushMessage message = (PushMessage) obj;
        int initFlag = PushTestActivity.initFlag;
        boolean flag = message.flag;
    }
}
