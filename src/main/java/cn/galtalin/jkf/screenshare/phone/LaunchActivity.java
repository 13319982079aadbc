/*
 * Shows the launch layout, then after one second posts a LaunchRedirectTask built with this
 * activity.
 */
package cn.galtalin.jkf.screenshare.phone;

import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import app.core.main.ui.tasks.LaunchRedirectTask;

/**
 * 启动时页面，用来检测跳转页面
 */
public class LaunchActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);
        // The no-argument Handler uses this thread's looper, so the task runs on the main thread.
        new Handler().postDelayed(new LaunchRedirectTask(this), 1000);
    }


}
