/*
 * Shows the remote controller screen: a four-page ViewPager kept in step with a RadioGroup, key
 * and volume buttons, and a volume SeekBar. Each command goes to the remote side as a task on the
 * shared ThreadPoolManager, so no network work runs on the UI thread. onCreate binds views and
 * registers controllerProcessor with the shared TcpManager module, then sends a cursor range
 * config. onDestroy removes the processor again, so the module reaches this activity only while it
 * lives.
 */
package cn.galtalin.jkf.controller;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.galtalin.jkf.controller.adapter.ControllerPagerAdapter;
import cn.galtalin.jkf.controller.apk.AppInfo;
import cn.galtalin.jkf.controller.dialog.MouseSensitivityDialog;

import java.util.List;

import app.core.lib.socket.ControllerMarker;
import app.core.lib.socket.TcpManager;
import app.mirror.core.MirrorSplitCallback.ThreadPoolManager;
import app.core.main.controller.ControllerCommandTask;
import lib.share.core.common.CommonUtils;
import app.core.main.controller.VolumeSendTask;
import app.core.main.controller.ConfigSendTask;

public class ControllerActivity extends AppCompatActivity implements RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener, SeekBar.OnSeekBarChangeListener {

    @BindView(R.id.box_controller_vp_main)
    public ViewPager controllerViewPager;
    @BindView(androidx.appcompat.R.id.radio)
    public RadioGroup radioGroup;
    @BindView(R.id.box_controller_sb_volume_progress)
    public SeekBar volumeProgress;

    /**
     * The order matches the pager positions 0 to 3 used in onCheckedChanged, and onPageSelected
     * indexes this array by position, so both must change together.
     */
    public int[] pageRadioIds = {R.id.box_controller_rb_remote_control, R.id.box_controller_rb_application, R.id.box_controller_rb_file, R.id.box_controller_rb_mouse};

    public ControllerPagerAdapter pagerAdapter;
    public ThreadPoolManager poolManager;
    public TcpManager tcpManager;
    public Vibrator vibrator;

    public List<AppInfo> appList;

    /**
     * Created with the activity so it can reach it; it becomes visible to TcpModule only between
     * the register call in onCreate and the null reset in onDestroy.
     */
    public ControllerListener controllerProcessor = new ControllerListener(this);

    /**
     * The processor registered with TcpModule while this screen lives: TcpModule reaches the
     * activity through it for 16396 (volume, VolumeProgressUpdater), 16398 (app list) and 2
     * (disconnected: finish).
     */
    public static class ControllerListener implements ControllerMarker {
        public final ControllerActivity activity;

        public ControllerListener(ControllerActivity activity) {
            this.activity = activity;
        }
    }

    @OnClick({R.id.box_controller_img_back, R.id.box_controller_iv_volume_down, R.id.box_controller_iv_volume_up, R.id.box_controller_bt_key_a, R.id.box_controller_bt_key_b, R.id.box_controller_bt_remote_input, R.id.box_controller_bt_sensitivity})
    public void onViewClicked(View view) {
        // Every bound click first gives 100 ms of vibration, including back.
        vibrator.vibrate(100);
        switch (view.getId()) {
            case R.id.box_controller_bt_key_a:
                // Key A and key B each send their fixed command code as a ControllerCommandTask on
                // the pool.
                poolManager.execute(new ControllerCommandTask(this, 63236));
                break;
            case R.id.box_controller_bt_key_b:
                poolManager.execute(new ControllerCommandTask(this, 63238));
                break;
            case R.id.box_controller_bt_remote_input:
                startActivity(new Intent(this, RemoteInputActivity.class));
                break;
            case R.id.box_controller_bt_sensitivity:
                new MouseSensitivityDialog(this).show();
                break;
            case R.id.box_controller_img_back:
                finish();
                break;
            case R.id.box_controller_iv_volume_down:
                // SeekBar clamps setProgress into its range and the value is read back after
                // setting it, so the clamped value is sent: at progress 0, setProgress(-1) leaves
                // 0 and 0 is sent again.
                volumeProgress.setProgress(volumeProgress.getProgress() - 1);
                sendVolume(volumeProgress.getProgress());
                break;
            case R.id.box_controller_iv_volume_up:
                volumeProgress.setProgress(volumeProgress.getProgress() + 1);
                sendVolume(volumeProgress.getProgress());
                break;
        }
    }

    /**
     * Runs the send on the pool, so it is safe to call from UI callbacks such as clicks and seek
     * bar events.
     */
    public final void sendVolume(int progress) {
        poolManager.execute(new VolumeSendTask(this, progress));
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each radio selects its page. setCurrentItem then calls onPageSelected, which checks the
        // same radio; RadioGroup.check returns early for the id already checked, so the two
        // listeners do not loop.
        switch (checkedId) {
            case R.id.box_controller_rb_remote_control:
                controllerViewPager.setCurrentItem(0);
                break;
            case R.id.box_controller_rb_application:
                controllerViewPager.setCurrentItem(1);
                break;
            case R.id.box_controller_rb_file:
                controllerViewPager.setCurrentItem(2);
                break;
            case R.id.box_controller_rb_mouse:
                controllerViewPager.setCurrentItem(3);
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492894);
        // Must follow setContentView, because binding looks up the views in the layout just set.
        ButterKnife.bind(this);
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        CommonUtils.setTransparentStatusBar(this, 2131099762);
        this.poolManager = ThreadPoolManager.getInstance();
        this.tcpManager = TcpManager.getInstance();
        // From here the module can call into this screen through controllerProcessor, for example
        // to finish it on disconnect.
        this.tcpManager.module.setControllerProcessor(controllerProcessor);

        // Example: a 1080 px wide screen with a 60 px offset resource gives cursorMax = 1020.
        int cursorMin = getResources().getDimensionPixelOffset(2131165537);
        int cursorMax = getResources().getDisplayMetrics().widthPixels - getResources().getDimensionPixelOffset(2131166249);
        // The cursor range computed above goes to the remote side on the pool.
        ThreadPoolManager.getInstance().execute(new ConfigSendTask(this, cursorMin, cursorMax));

        // With this behavior only the fragment on the visible page is resumed, and the other pages
        // stay at most started.
        pagerAdapter = new ControllerPagerAdapter(getSupportFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        controllerViewPager.setAdapter(pagerAdapter);
        // Listeners are attached after the adapter is set, so they react only to real page, radio
        // and seek changes.
        controllerViewPager.addOnPageChangeListener(this);
        radioGroup.setOnCheckedChangeListener(this);
        volumeProgress.setOnSeekBarChangeListener(this);

    }

    @Override
    public void onDestroy() {
        // Clears the processor before the activity is torn down, so the module stops calling into
        // a finishing activity.
        tcpManager.module.setControllerProcessor(null);
        super.onDestroy();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        radioGroup.check(pageRadioIds[position]);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Volume is sent once when the user lifts the finger rather than on each progress step,
        // since onProgressChanged does nothing.
        sendVolume(volumeProgress.getProgress());
    }

}
