package cn.galtalin.jkf.controller;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.galtalin.jkf.widget.RemoteEditText;

import app.core.lib.socket.RemoteInputMarker;
import app.core.lib.socket.TcpManager;
import app.core.main.controller.BackspaceKeyListener;
import lib.share.core.common.CommonUtils;
import app.core.main.controller.InputTextWatcher;

/**
 * Screen for text input to the remote side. It registers its processor with the shared
 * TcpManager module only while it is alive.
 */
public class RemoteInputActivity extends AppCompatActivity {

    @BindView(R.id.input_remote_et_input)
    public RemoteEditText editInput;
    public static final int initialValue = 0;

    public RemoteInputProcessor remoteInputProcessor = new RemoteInputProcessor(this);

    /**
     * The processor registered with TcpModule while this screen lives; on a disconnect (2) TcpModule
     * finishes the activity through it.
     */
    public static class RemoteInputProcessor implements RemoteInputMarker {
        public final RemoteInputActivity activity;

        public RemoteInputProcessor(RemoteInputActivity activity) {
            this.activity = activity;
        }
    }

    @OnClick({R.id.box_controller_img_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.box_controller_img_back:
                finish();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492902);
        ButterKnife.bind(this);
        // Registered after ButterKnife.bind. onDestroy sets it back to null so the singleton does
        // not hold this activity.
        TcpManager.getInstance().module.setRemoteInputProcessor(remoteInputProcessor);
        CommonUtils.setTransparentStatusBar(this, 2131099762);
        // editInput is filled by ButterKnife.bind, so these listeners must be attached after that
        // call or editInput is null.
        editInput.addTextChangedListener(new InputTextWatcher(this));
        editInput.setOnKeyListener(new BackspaceKeyListener(this));
    }

    @Override
    public void onDestroy() {
        TcpManager.getInstance().module.setRemoteInputProcessor(null);
        super.onDestroy();
    }

}
