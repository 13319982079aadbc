/*
 * Shows the device's videos from contentHelper as a vertical list and opens the audio/video player
 * for a tapped one. setupContent loads the list once, gives the same list to fileShareManager and
 * the adapter, and falls back to empty-state views when it is empty. The item listener and
 * onResume share lastClickTime, so taps within 1500 ms of a resume or an accepted tap are dropped.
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

import cn.galtalin.jkf.multimedia.adapter.VideoListAdapter;
import cn.galtalin.jkf.multimedia.bean.BaseBean;
import cn.galtalin.jkf.multimedia.bean.VideoBean;
import cn.galtalin.jkf.multimedia.play.AudioVideoPlayActivity;

import java.util.ArrayList;
import java.util.List;

import app.ui.media.list.click.callback.ItemSelectListener;

public class VideoActivity extends BaseMultimediaActivity {

    @BindView(R.id.rv_video_list)
    public RecyclerView rvVideoList;
    @BindView(R.id.image_no_video)
    public ImageView    imageNoVideo;
    @BindView(R.id.text_no_video)
    public TextView     textNoVideo;

    public List<VideoBean> videos = new ArrayList<>();
    /**
     * Milliseconds of the last accepted tap or resume.
     */
    public long lastClickTime = 0L;

    @Override
    public void setupContent() {
        setContentView(R.layout.activity_video);
        ButterKnife.bind(this);

        videos = contentHelper.loadVideos(this);
        fileShareManager.addFiles(videos);
        // No adapter or layout manager is set in the empty case, so the list stays blank.
        if (videos.size() == 0) {
            imageNoVideo.setVisibility(View.VISIBLE);
            textNoVideo.setVisibility(View.VISIBLE);
        } else {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            VideoListAdapter adapter = new VideoListAdapter(this,videos);
            adapter.listener = itemClickListener;
            rvVideoList.setLayoutManager(layoutManager);
            rvVideoList.setAdapter(adapter);
        }
    }

    @Override
    public void onResume() {
        // Resetting the timer here blocks taps for 1500 ms after the activity returns to the
        // foreground.
        lastClickTime = System.currentTimeMillis();
        super.onResume();
    }

    @OnClick(R.id.image_exit)
    public void onViewClicked(View v) {
        if (v.getId() == R.id.image_exit) {
            finish();
        }
    }

    public ItemSelectListener itemClickListener = new ItemSelectListener() {
        @Override
        public <E extends BaseBean> void onItemSelected(E item, int position) {
            // A tap 1200 ms after the last accepted one is ignored; one 1600 ms after it is
            // accepted and becomes the new reference time.
            if (System.currentTimeMillis() - lastClickTime < 1500) return;
            lastClickTime = System.currentTimeMillis();

            if (item instanceof VideoBean) {
                Intent intent = new Intent(VideoActivity.this, AudioVideoPlayActivity.class);
                // The player gets the tapped item itself and its position in the adapter, which
                // was built over the same list given to fileShareManager.
                intent.putExtra("intent_type",3000);
                intent.putExtra("intent_audios_videos",item);
                intent.putExtra("intent_position",position);
                startActivity(intent);
            }
        }
    };
}
