/*
 * A two-button text prompt whose content depends on the type given to the constructor. onCreate
 * inflates the layout, then picks the title, the starting text and the keyboard from that type,
 * and sends both buttons to onClick. onClick always dismisses the dialog and calls the listener
 * only for the confirm button. The listener must be set before the user can press confirm, because
 * onClick calls it directly.
 */
package cn.galtalin.jkf.utils.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import cn.galtalin.jkf.R;

import app.screen.cast.common.settings.AppSettings;

/**
 * A dialog with one text field and a confirm button. Type 4000 edits the device name (the field
 * starts with the current name); type 4001 (CommonUtils.EDIT_TYPE_PIN) asks for the receiver's
 * PIN. On confirm the dialog closes and hands the text to {@link #listener}.
 */
public class EditDialog extends AppCompatDialog implements View.OnClickListener {
    public static final int TYPE_DEVICE_NAME = 4000;

    public interface OnInputConfirmListener {
        void onConfirm(String input);
    }

    public OnInputConfirmListener listener;
    /**
     * Any value other than TYPE_DEVICE_NAME takes the PIN branch in onCreate.
     */
    public int type;
    public TextView textTitle;
    public EditText editInput;
    public Button btnCancel;
    public Button btnConfirm;

    public EditDialog(Context context, int type) {
        super(context, R.style.DialogTheme);
        this.type = type;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_edit);
        textTitle = findViewById(R.id.text_edit_title);
        editInput = findViewById(R.id.edit_input);
        btnCancel = findViewById(R.id.btn_edit_cancel);
        btnConfirm = findViewById(R.id.btn_edit_confirm);
        if (type == TYPE_DEVICE_NAME) {
            textTitle.setText(R.string.edit_device_name);
            editInput.setText(AppSettings.getInstance(getContext()).getDeviceName());
            // Selecting the prefilled name lets the first keystroke replace it completely.
            editInput.selectAll();
        } else {
            textTitle.setText(R.string.edit_pin);
            // The number input type brings up the numeric keyboard, and the PIN field starts
            // empty.
            editInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        btnCancel.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_edit_confirm) {
            // The text is trimmed, so " 1234 " reaches the listener as "1234". The dialog is
            // dismissed before the listener runs.
            String input = editInput.getText().toString().trim();
            dismiss();
            listener.onConfirm(input);
        } else {
            // Cancel, or any other view using this click listener, only closes the dialog and
            // never calls the listener.
            dismiss();
        }
    }
}
