/*
 * Turns taps on seven on-screen buttons into key codes for the remote device. Each tap vibrates
 * briefly, then the button's id picks a fixed code. sendKey passes that code to ThreadPoolManager
 * as a KeyPressSender task instead of sending it from the click handler.
 */
package cn.galtalin.jkf.controller.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;

import androidx.annotation.Nullable;

import butterknife.OnClick;

import cn.galtalin.jkf.R;

import app.mirror.core.MirrorSplitCallback.ThreadPoolManager;
import remote.control.core.support.input.KeyPressSender;

public class PressKeyFragment extends BaseFragment {
    public static final int NO_FLAG = 0;
    public Vibrator vibrator;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_press_key;
    }

    @Override
    public void initViews(View view) {
        // Set in initViews, which runs from onCreateView before any button can be tapped, so
        // onViewClicked can rely on it not being null.
        vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @OnClick({R.id.iv_backhome, R.id.iv_nav_back, R.id.iv_volume_up, R.id.iv_volume_down, R.id.iv_menu, R.id.iv_switchinput, R.id.iv_screenshot})
    public void onViewClicked(View view) {
        // Every tap vibrates for 100 milliseconds before its key is queued.
        vibrator.vibrate(100);
        switch (view.getId()) {
            case R.id.iv_backhome:
                sendKey(61197);
                break;
            case R.id.iv_nav_back:
                sendKey(61266);
                break;
            case R.id.iv_volume_up:
                sendKey(61265);
                break;
            case R.id.iv_volume_down:
                sendKey(61268);
                break;
            case R.id.iv_menu:
                sendKey(61267);
                break;
            case R.id.iv_switchinput:
                sendKey(61275);
                break;
            case R.id.iv_screenshot:
                sendKey(61276);
                break;
            default:
                break;
        }
    }

    /**
     * 发送单个按键
     *
     * @param key 要发送的按键键值
     */
    public final void sendKey(final int key) {
        // Each tap queues its own KeyPressSender for its key.
        ThreadPoolManager.getInstance().execute(new KeyPressSender(key));
    }
}
