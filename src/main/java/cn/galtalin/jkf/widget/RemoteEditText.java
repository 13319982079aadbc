package cn.galtalin.jkf.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The text field of RemoteInputActivity. Each typed text is sent to the receiver and the field is
 * cleared (InputTextWatcher); the delete key is forwarded by BackspaceKeyListener.
 */
public class RemoteEditText extends AppCompatEditText {

    public RemoteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
