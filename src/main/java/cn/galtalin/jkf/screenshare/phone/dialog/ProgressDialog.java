package cn.galtalin.jkf.screenshare.phone.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatDialog;

public class ProgressDialog extends AppCompatDialog {

    public Handler handler;

    public ProgressDialog(Context context) {
        super(context, 2131820766);
        // Bound to the looper of the constructing thread, so build it on a thread that has one.
        handler = new Handler();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492930);
    }


    @Override
    public void onStart() {
        super.onStart();

        // Closes itself 5 s after each start; a callback posted by an earlier start is removed
        // first, so it can't close this showing early.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isShowing()) {
                    dismiss();
                }
            }
        }, 5000);
    }
}
