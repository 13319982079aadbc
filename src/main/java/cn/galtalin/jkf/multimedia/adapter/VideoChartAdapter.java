/*
 * Shows a list of VideoBean items as a RecyclerView in which each item becomes either a video row
 * or a date header row. getItemViewType picks the kind from the item, onCreateViewHolder inflates
 * the matching layout and holder, and onBindViewHolder fills it. Video rows get a rounded Glide
 * thumbnail loaded from the file path, the duration text and a click listener on the select
 * button. Header rows show only the item's time.
 */
package cn.galtalin.jkf.multimedia.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.galtalin.jkf.multimedia.R;
import cn.galtalin.jkf.multimedia.bean.VideoBean;

import java.io.File;
import java.util.List;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import app.multimedia.core.ui.adapter.VideoChartClickListener;
import app.ui.media.list.click.callback.ItemSelectListener;

public class VideoChartAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Rows appear in list order; header entries must sit in this list next to their videos,
     * because the adapter inserts none itself.
     */
    public List<VideoBean> videoList;
    public Context context;
    public ItemSelectListener listener;

    public VideoChartAdapter(Context context, List<VideoBean> videoList) {
        this.context = context;
        this.videoList = videoList;
    }

    @Override
    public int getItemCount() {
        return videoList.size();
    }

    // Items without a duration are shown as date headers.
    @Override
    public int getItemViewType(int position) {
        if (videoList.get(position).getShowDuration() != null) {
            // 0 means a video row, 1 a date header; onCreateViewHolder and onBindViewHolder rely
            // on these same two numbers.
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The type is worked out again from the item, and the cast below assumes
        // onCreateViewHolder built the holder class that matches it.
        switch (getItemViewType(position)) {
            case 0:
                VideoListViewHolder listViewHolder = (VideoListViewHolder) holder;
                VideoBean videoBean = videoList.get(position);

                String filePath = videoBean.getPath();
                File file = new File(filePath);
                // Glide loads the video file through a file Uri built from its path and takes a
                // frame from it as the picture.
                RequestBuilder thumbnailRequest = Glide.with(context)
                        .load(Uri.fromFile(file));
                // Requests a preview at one tenth of the full size to show while the full-size
                // image loads.
                thumbnailRequest.thumbnail(0.1F);
                ((RequestBuilder) thumbnailRequest.transform(new RoundedCorners(20)))
                        .into(listViewHolder.imageVideo);

                listViewHolder.textDuration.setText(videoBean.getShowDuration());

                // A new listener is made on each bind and receives the position as it stood at
                // bind time.
                listViewHolder.btnScreen.setOnClickListener(new VideoChartClickListener(listViewHolder, videoBean, position));
                break;
            case 1:
                VideoListTextViewHolder textHolder = (VideoListTextViewHolder) holder;
                textHolder.dateText.setText(videoList.get(position).getTime());
                break;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only types 0 and 1 are handled; each inflates its own layout without attaching it, as
        // RecyclerView requires.
        switch (viewType) {
            case 0:
                View view = LayoutInflater.from(context).inflate(R.layout.item_layout_video_chart, parent, false);
                return new VideoListViewHolder(view);
            case 1:
                View textView = LayoutInflater.from(context).inflate(R.layout.item_layout_text_view, parent, false);
                return new VideoListTextViewHolder(textView);
        }
        // getItemViewType yields only 0 or 1, so this is reached only if another type is passed
        // in.
        return null;
    }

    /**
     * ButterKnife.bind fills dateText from the text_date view of the inflated header layout.
     */
    public class VideoListTextViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.text_date)
        public TextView dateText;

        public VideoListTextViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * ButterKnife.bind fills the button, image and duration fields from the video-row layout.
     */
    public class VideoListViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.btn_select)
        public TextView btnScreen;
        @BindView(R.id.image_video)
        public ImageView imageVideo;
        @BindView(R.id.text_duration)
        public TextView textDuration;

        public VideoListViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
