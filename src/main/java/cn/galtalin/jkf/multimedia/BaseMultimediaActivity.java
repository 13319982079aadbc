package cn.galtalin.jkf.multimedia;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import common.core.base.media.loader.MediaLoader;
import app.core.lib.socket.TcpManager;
import app.core.lib.socket.ResponseMarker;
import common.core.base.share.FileShareServer;
import common.core.base.util.AppUtils;

/**
 * Base for the multimedia screens. It fetches the shared loader and share server, registers a
 * processor, then builds the screen.
 */
public abstract class BaseMultimediaActivity extends AppCompatActivity {

	public MediaLoader contentHelper;
	public FileShareServer settings;

	public ResponseMarker multimediaProcessor =
		new ResponseMarker() {
		};

	public abstract void setupContent();

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.setTransparentStatusBar(this, R.color.viewBg);
		contentHelper = MediaLoader.getInstance(getApplicationContext());
		settings = FileShareServer.getInstance();
		TcpManager.getInstance().module.setBaseMultimediaProcessor(multimediaProcessor);
		// This runs last, so setupContent can already use contentHelper and settings.
		setupContent();
	}

	@Override
	public void onDestroy() {
		// This clears the files added in setupContent. Unregistering stops the TCP module from
		// holding this activity through the inner processor.
		settings.clearFiles();
		TcpManager.getInstance().module.setBaseMultimediaProcessor(null);
		super.onDestroy();
	}

}
