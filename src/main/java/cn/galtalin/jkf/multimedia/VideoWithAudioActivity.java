/*
 * Shows the device's loaded videos and audios in two tabs and opens the player when an entry is
 * tapped. setupContent loads both lists, registers them with the file-share manager, then calls
 * switchTab to build the visible tab. The video tab shows either a 3-column grid with inserted
 * group entries (from getChartVideos) or a plain list; the view_type button switches between them.
 * Both tabs share onItemClickListener, which ignores taps within 1500 ms of the last accepted tap
 * or of onResume, and puts the selected bean and a combined play position into the Intent.
 */
package cn.galtalin.jkf.multimedia;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.galtalin.jkf.multimedia.adapter.AudioListAdapter;
import cn.galtalin.jkf.multimedia.adapter.SpaceItemDecoration;
import cn.galtalin.jkf.multimedia.adapter.VideoChartAdapter;
import cn.galtalin.jkf.multimedia.adapter.VideoListAdapter;
import cn.galtalin.jkf.multimedia.bean.AudioBean;
import cn.galtalin.jkf.multimedia.bean.BaseBean;
import cn.galtalin.jkf.multimedia.bean.VideoBean;
import cn.galtalin.jkf.multimedia.play.AudioVideoPlayActivity;

import java.util.ArrayList;
import java.util.List;

import app.ui.media.list.click.callback.ItemSelectListener;
import app.core.core.ui.ChartSpanSizeLookup;

public class VideoWithAudioActivity extends BaseMultimediaActivity {
    @BindView(R.id.rv_video_list)
    public RecyclerView rvVideoList;
    @BindView(R.id.rv_audio_list)
    public RecyclerView rvAudioList;
    @BindView(R.id.title_audio)
    public TextView titleAudio;
    @BindView(R.id.title_video)
    public TextView titleVideo;
    @BindView(R.id.cont_vide)
    public ConstraintLayout contVide;
    @BindView(R.id.cont_audio)
    public ConstraintLayout contAudio;
    @BindView(R.id.cont_empty)
    public ConstraintLayout contEmpty;
    @BindView(R.id.view_type)
    public ImageView viewType;
    public VideoListAdapter videoListAdapter;
    public AudioListAdapter audioListAdapter;
    public VideoChartAdapter chartAdapter;
    /**
     * Empty until setupContent replaces both lists, so switchTab and getChartVideos see empty
     * lists before then.
     */
    public List<VideoBean> videos = new ArrayList<>();
    public List<AudioBean> audios = new ArrayList<>();
    /**
     * Time of the last accepted tap, or of the last onResume; the tap guard in onItemClickListener
     * measures against it.
     */
    public long lastClickTime = 0;
    /**
     * Cache filled by getChartVideos; it holds every video plus the inserted group entries, and
     * the grid's span lookup in switchTab checks positions against its size.
     */
    public List<VideoBean> chartVideos = new ArrayList<>();

    /**
     * Walks videos in order and adds a new VideoBean carrying only time and lastTime before the
     * first video and wherever getTime() differs from the previous video's, then adds the video
     * itself. Example: times A, A, B give [entry A, v0, v1, entry B, v2]. Adjacent videos are the
     * only ones compared, so a time that comes back after a different one gets a second entry.
     */
    public final List<VideoBean> getChartVideos() {
        // A non-empty result is reused and never rebuilt; an empty one, such as when videos is
        // empty, is built again on each call.
        if (chartVideos != null && chartVideos.size() > 0) return chartVideos;
        chartVideos = new ArrayList<>();
        for (int i = 0; i < videos.size(); i++) {
            VideoBean videoBean = videos.get(i);
            if (i == 0) {
                VideoBean item = new VideoBean();
                item.setLastTime(videoBean.getLastTime());
                item.setTime(videoBean.getTime());
                chartVideos.add(item);
            } else {
                VideoBean videoBefore = videos.get(i - 1);
                if (!videoBean.getTime().equals(videoBefore.getTime())) {
                    VideoBean item = new VideoBean();
                    item.setLastTime(videoBean.getLastTime());
                    item.setTime(videoBean.getTime());
                    chartVideos.add(item);
                }
            }
            chartVideos.add(videoBean);
        }
        return chartVideos;
    }

    @Override
    public void setupContent() {
        setContentView(R.layout.activity_video_and_audio);
        ButterKnife.bind(this);
        // Both lists must be loaded before switchTab runs, because switchTab chooses between the
        // empty view and the adapters from their sizes.
        videos = contentHelper.loadVideos(this);
        audios = contentHelper.loadAudios(this);
        fileShareManager.addFiles(videos);
        for (BaseBean bean : audios) {
            // Audios are added one path and name at a time, while videos are passed to addFiles as
            // a whole list.
            fileShareManager.handler.index.addFile(bean.getPath(), bean.getName());
        }
        // Opens on the video tab in grid mode.
        switchTab(true);
    }

    @Override
    public void onResume() {
        // Setting this on resume makes the tap guard ignore taps in the first 1500 ms after
        // returning to the screen.
        lastClickTime = System.currentTimeMillis();
        super.onResume();
    }

    @OnClick({R.id.image_exit, R.id.title_video, R.id.title_audio, R.id.view_type})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.image_exit:
                finish();
                break;
            case R.id.title_video:
                switchTab(true);
                break;
            case R.id.title_audio:
                switchTab(false);
                break;
            case R.id.view_type: {
                // Selected means the list layout is showing, so this click switches to the grid;
                // unselected switches to the list.
                if (viewType.isSelected()) {
                    viewType.setSelected(false);
                    List<VideoBean> videos = getChartVideos();
                    chartAdapter = new VideoChartAdapter(this, videos);
                    chartAdapter.listener = onItemClickListener;
                    final GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
                    layoutManager.setSpanSizeLookup(new ChartSpanSizeLookup(this,layoutManager));
                    rvVideoList.setLayoutManager(layoutManager);
                    // The same spacing decoration is kept across layout changes; without this
                    // check, every switch would add another one and the gaps would grow.
                    if (rvVideoList.getItemDecorationCount() == 0) {
                        rvVideoList.addItemDecoration(new SpaceItemDecoration(14));
                    }
                    rvVideoList.setAdapter(chartAdapter);
                } else {
                    viewType.setSelected(true);
                    // The local videos above is scoped to the if block, so this is the field
                    // holding the videos without group entries.
                    videoListAdapter = new VideoListAdapter(this, videos);
                    videoListAdapter.listener = onItemClickListener;
                    rvVideoList.setLayoutManager(new LinearLayoutManager(this));
                    rvVideoList.setAdapter(videoListAdapter);
                }
            }
            break;
        }
    }

    /**
     * 切换到tab
     *
     * @param tab true 视频  false 音频
     */
    public final void switchTab(boolean tab) {
        // Sets tab highlight and container visibility first; the content is then built only for
        // the chosen tab when its list is non-empty. Otherwise the empty view is shown and the
        // tab's container is hidden.
        titleAudio.setSelected(!tab);
        titleVideo.setSelected(tab);
        contAudio.setVisibility(tab ? View.GONE : View.VISIBLE);
        contVide.setVisibility(tab ? View.VISIBLE : View.GONE);
        viewType.setVisibility(tab ? View.VISIBLE : View.GONE);
        if (tab) {
            contEmpty.setVisibility(videos.size() == 0 ? View.VISIBLE : View.GONE);
            if (videos.size() != 0) {
                // Each return to the video tab resets to grid mode and builds a new adapter and
                // layout manager.
                viewType.setSelected(false);
                List<VideoBean> videos = getChartVideos();
                chartAdapter = new VideoChartAdapter(this, videos);
                chartAdapter.listener = onItemClickListener;
                final GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
                layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

                    @Override
                    public int getSpanSize(int position) {
                        // View type 1 rows take the full span count (3), so they sit alone on
                        // their row; all other rows take one column.
                        if (position < chartVideos.size()
                                && chartAdapter.getItemViewType(position) == 1)
                            return layoutManager.getSpanCount();
                        else
                            return 1;
                    }
                });
                rvVideoList.setLayoutManager(layoutManager);
                if (rvVideoList.getItemDecorationCount() == 0) {
                    rvVideoList.addItemDecoration(new SpaceItemDecoration(14));
                }
                rvVideoList.setAdapter(chartAdapter);
            } else {
                // With no videos, the view_type button is hidden as well, so it cannot switch
                // layouts over an empty list.
                viewType.setVisibility(View.GONE);
                contVide.setVisibility(View.GONE);
            }
        } else {
            contEmpty.setVisibility(audios.size() == 0 ? View.VISIBLE : View.GONE);
            if (audios.size() != 0) {
                audioListAdapter = new AudioListAdapter(this, audios);
                audioListAdapter.clickListener = onItemClickListener;
                rvAudioList.setLayoutManager(new LinearLayoutManager(this));
                rvAudioList.setAdapter(audioListAdapter);
            } else {
                contAudio.setVisibility(View.GONE);
            }
        }
    }

    public ItemSelectListener onItemClickListener = new ItemSelectListener() {
        @Override
        public <E extends BaseBean> void onItemSelected(E bean, int position) {
            // Taps less than 1500 ms after the last accepted tap are dropped; a dropped tap does
            // not update the time.
            if (System.currentTimeMillis() - lastClickTime < 1500) return;
            lastClickTime = System.currentTimeMillis();
            if (bean instanceof VideoBean) {
                Intent intent = new Intent(VideoWithAudioActivity.this, AudioVideoPlayActivity.class);
                intent.putExtra("intent_type", 3000);
                intent.putExtra("intent_audios_videos", bean);
                // Position within videos, found by indexOf, so it does not count the grid's group
                // entries.
                int playPosition = videos.indexOf(bean);
                intent.putExtra("intent_position", playPosition);
                startActivity(intent);
            } else if (bean instanceof AudioBean) {
                Intent intent = new Intent(VideoWithAudioActivity.this, AudioVideoPlayActivity.class);
                intent.putExtra("intent_type", 3001);
                intent.putExtra("intent_audios_videos", bean);
                int videoSize = videos.size();
                // Audios come after all videos in the play position: with 4 videos, the audio at
                // index 2 gets position 6.
                int playPosition = audios.indexOf(bean) + videoSize;
                intent.putExtra("intent_position", playPosition);
                startActivity(intent);
            }
        }
    };
}
