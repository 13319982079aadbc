/*
 * Shows a one-slider dialog that loads the stored mouse sensitivity when it is created and writes
 * it back when the user lets go of the slider. MouseFragment reads this value on every move and
 * adds 1 to get its multiplier, so a stored 0 sends moves unscaled.
 */
package cn.galtalin.jkf.controller.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.galtalin.jkf.R;

import app.screen.cast.common.settings.AppSettings;

/**
 * Dialog with one seek bar. It loads and stores the mouse sensitivity in AppSettings under
 * mouseSensitivityKey.
 */
public class MouseSensitivityDialog extends AppCompatDialog implements SeekBar.OnSeekBarChangeListener {
    @BindView(R.id.mouse_sensitivity)
    public SeekBar mouseSensitivity;
    public AppSettings sensitivityStore;

    public MouseSensitivityDialog(Context context) {
        super(context, R.style.dialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_mouse_settings);
        // Binding must come after setContentView, because the seek bar is looked up in the content
        // that call sets.
        ButterKnife.bind(this);
        sensitivityStore = AppSettings.getInstance(getContext());
        // A missing key reads as 0.
        mouseSensitivity.setProgress(sensitivityStore.prefs.getInt(sensitivityStore.mouseSensitivityKey, 0));
        mouseSensitivity.setOnSeekBarChangeListener(this);
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Saves only when the touch ends, so a drag writes one value rather than one per step;
        // apply writes in the background.
        sensitivityStore.prefs.edit().putInt(sensitivityStore.mouseSensitivityKey, mouseSensitivity.getProgress()).apply();
    }
}
