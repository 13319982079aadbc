/*
 * Dialog showing a message with two buttons. tipText and buttonText are applied only in onCreate,
 * so they must be set before the first show. Either button reports to the optional callback before
 * the dialog closes.
 */
package cn.galtalin.jkf.screenshare.phone.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

public class TipDialog extends AppCompatDialog {

    public Context context;
    public String tipText;
    public String buttonText;

    public Callback callback;
    @BindView(2131296714)
    public TextView textTip;
    @BindView(2131296358)
    public Button btnOk;

    public TipDialog(Context context) {
        super(context, 2131820766);

        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492932);
        ButterKnife.bind(this);

        // A null text leaves the layout's own text in place.
        if(tipText != null) {
            textTip.setText(tipText);
        }

        if(buttonText != null) {
            btnOk.setText(buttonText);
        }

    }

    @OnClick({2131296332, 2131296358})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case 2131296332:
                // Without a callback, both buttons only close the dialog.
                if(callback != null) {
                    callback.cancel();
                }
                break;
            case 2131296358:
                if(callback != null) {
                    callback.confirm();
                }
                break;
        }
        // Reached after either button, so every click closes the dialog once the callback returns.
        dismiss();

    }

    public interface Callback {
        void cancel();

        void confirm();
    }
}
