/*
 * Shows the device's audio items in a vertical list, or an empty-state image and text when there
 * are none, and opens a tapped item in AudioVideoPlayActivity. setupContent, which the base
 * class's onCreate calls, binds the views, loads the list, registers it with the file share
 * manager and attaches the adapter with the click listener. The listener and onResume share
 * lastClickTime, so taps that come too soon after a previous tap or after the screen returns are
 * dropped.
 */
package cn.galtalin.jkf.multimedia;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.galtalin.jkf.multimedia.adapter.AudioListAdapter;
import cn.galtalin.jkf.multimedia.bean.AudioBean;
import cn.galtalin.jkf.multimedia.bean.BaseBean;
import cn.galtalin.jkf.multimedia.play.AudioVideoPlayActivity;

import java.util.ArrayList;
import java.util.List;

import app.ui.media.list.click.callback.ItemSelectListener;

public class AudioActivity extends BaseMultimediaActivity {

	@BindView(R.id.rv_audio_list) public RecyclerView rvAudioList;
	@BindView(R.id.image_no_audio) public ImageView imageNoAudio;
	@BindView(R.id.text_no_audio) public TextView textNoAudio;

	public List<AudioBean> audioList = new ArrayList<>();
	/**
	 * Time of the last accepted tap or resume, in ms; for example, with a stored 10 000 a tap at
	 * 11 200 gives 1200 < 1500 and is ignored.
	 */
	public long lastClickTime = 0;

	// Opens the tapped audio in the player, ignoring taps less than 1.5 s apart
	public ItemSelectListener itemClickListener =
		new ItemSelectListener() {
			@Override
			public <E extends BaseBean> void onItemSelected(E item, int position) {
				long nowTime = System.currentTimeMillis();
				if (nowTime - lastClickTime < 1500) {
					return;
				}
				// The stamp changes only on taps that pass the check, so a rapid burst is measured
				// against the first tap that went through.
				lastClickTime = System.currentTimeMillis();
				// Non-audio items open nothing, but they have already reset the stamp above.
				if (item instanceof AudioBean) {
					Intent intent = new Intent(AudioActivity.this, AudioVideoPlayActivity.class);
					intent.putExtra("intent_type", 3001);
					intent.putExtra("intent_audios_videos", item);
					intent.putExtra("intent_position", position);
					startActivity(intent);
				}
			}
		};

	@OnClick(R.id.image_exit)
	public void onViewClicked(View view) {
		if (view.getId() == R.id.image_exit) {
			this.finish();
		}
	}

	@Override
	public void setupContent() {
		setContentView(R.layout.activity_audio);
		ButterKnife.bind(this);
		// The loaded list replaces the empty initial one; the size check below relies on it being
		// non-null.
		this.audioList = contentHelper.loadAudios(this);
		// Registered files are cleared again in BaseMultimediaActivity.onDestroy.
		fileShareManager.addFiles(audioList);
		if (this.audioList.size() == 0) {
			imageNoAudio.setVisibility(View.VISIBLE);
			textNoAudio.setVisibility(View.VISIBLE);
		} else {
			// Only a non-empty list gets an adapter; the empty branch leaves the RecyclerView
			// without one.
			AudioListAdapter adapter = new AudioListAdapter(this, this.audioList);
			adapter.clickListener = itemClickListener;
			rvAudioList.setLayoutManager(new LinearLayoutManager(this));
			rvAudioList.setAdapter(adapter);
		}
	}

	@Override
	public void onResume() {
		// Restamping on resume drops taps in the first 1.5 s after returning, for example from the
		// player.
		lastClickTime = System.currentTimeMillis();
		super.onResume();
	}
}
