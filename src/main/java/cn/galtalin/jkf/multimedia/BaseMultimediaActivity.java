/*
 * Base for the media list screens: onCreate styles the status bar, gets the media loader and file
 * share manager, registers a CloseProcessor with the TCP module and only then calls the subclass's
 * setupContent. onDestroy undoes this before the framework teardown by clearing the share
 * manager's files and unregistering the processor.
 */
package cn.galtalin.jkf.multimedia;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import common.core.base.media.loader.MediaLoader;
import app.core.lib.socket.TcpManager;
import app.core.lib.socket.BaseMultimediaMarker;
import app.core.core.fileshare.FileShareManager;
import lib.share.core.common.CommonUtils;

public abstract class BaseMultimediaActivity extends AppCompatActivity {

	/**
	 * Null until onCreate assigns it, so subclasses may use it only from setupContent onward.
	 */
	public MediaLoader contentHelper;
	public FileShareManager fileShareManager;

	/**
	 * Created when the activity is constructed; each instance gets its own processor that holds a
	 * reference back to it.
	 */
	public BaseMultimediaMarker multimediaProcessor = new CloseProcessor(this);

	/**
	 * Registered with the TCP module, which finishes activity when the receiver disconnects or asks
	 * the phone to cast.
	 */
	public static class CloseProcessor implements BaseMultimediaMarker {
		public final BaseMultimediaActivity activity;

		public CloseProcessor(BaseMultimediaActivity activity) {
			this.activity = activity;
		}
	}

	/**
	 * Called once from onCreate; must set the content view and bind views itself.
	 */
	public abstract void setupContent();

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CommonUtils.setTransparentStatusBar(this, R.color.viewBg);
		contentHelper = MediaLoader.getInstance(getApplicationContext());
		fileShareManager = FileShareManager.getInstance();
		TcpManager.getInstance().module.setBaseMultimediaProcessor(multimediaProcessor);
		// This runs last, so setupContent can already use contentHelper and fileShareManager.
		setupContent();
	}

	@Override
	public void onDestroy() {
		// Both cleanups run before super.onDestroy, while the managers still hold this activity's
		// data.
		fileShareManager.clearFiles();
		TcpManager.getInstance().module.setBaseMultimediaProcessor(null);
		super.onDestroy();
	}

}
