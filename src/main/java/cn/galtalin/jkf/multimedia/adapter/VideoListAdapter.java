/*
 * Shows a list of VideoBean items in a RecyclerView with a single row layout. Each row gets a
 * Glide thumbnail loaded from the video file, the name, the duration and a click listener on its
 * select button. A date label above a row is made visible only where that item's time differs from
 * the item before it, so consecutive items with the same time form one dated group.
 */
package cn.galtalin.jkf.multimedia.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

import app.multimedia.core.ui.adapter.VideoListClickListener;
import app.ui.media.list.click.callback.ItemSelectListener;
import common.core.base.media.loader.MediaLoader;

public class VideoListAdapter extends RecyclerView.Adapter {
    public List<VideoBean> videoList;
    public Context context;
    public ItemSelectListener listener;

    public VideoListAdapter(Context context, List<VideoBean> videoList) {
        this.context = context;
        this.videoList = videoList;
        MediaLoader.getInstance(context);
    }

    @Override
    public int getItemCount() {
        return videoList.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the same layout, so the view type is ignored.
        return createViewHolder(parent);
    }

    @NonNull
    public VideoListViewHolder createViewHolder(@NonNull ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_layout_video_list, parent, false);
        return new VideoListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        VideoListViewHolder viewHolder = (VideoListViewHolder) holder;

        VideoBean videoBean = videoList.get(position);

        File file = new File(videoBean.getPath());
        // Glide loads the video file from its path through a file Uri and shows a frame from it,
        // with a one-tenth-size preview first.
        RequestBuilder<Drawable> thumbnailRequest = Glide.with(context)
                .load(Uri.fromFile(file));
        thumbnailRequest.thumbnail(0.1F);
        thumbnailRequest.into(viewHolder.imageVideo);

        viewHolder.textName.setText(videoBean.getName());

        viewHolder.textDuration.setText(videoBean.getShowDuration());

        // A new listener is made on each bind and keeps the position as it stood at bind time.
        viewHolder.btnScreen.setOnClickListener(new VideoListClickListener(viewHolder, videoBean, position));

        // Show the date only on the first item of each date group.
        if (position == 0) {
            viewHolder.textDate.setVisibility(View.VISIBLE);
            viewHolder.textDate.setText(videoList.get(position).getTime());
        } else if (!videoList.get(position).getTime().equals(videoList.get(position - 1).getTime())) {
            viewHolder.textDate.setVisibility(View.VISIBLE);
            viewHolder.textDate.setText(videoList.get(position).getTime());
        } else {
            // a recycled row may have shown a header
            viewHolder.textDate.setVisibility(View.GONE);
        }
    }

    /**
     * ButterKnife.bind fills all five fields from the item_layout_video_list row, including the
     * date label that onBindViewHolder shows or hides.
     */
    public class VideoListViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.text_date)
        public TextView textDate;
        @BindView(R.id.btn_select)
        public Button btnScreen;
        @BindView(R.id.image_video)
        public ImageView imageVideo;
        @BindView(R.id.text_name)
        public TextView textName;
        @BindView(R.id.text_duration)
        public TextView textDuration;

        public VideoListViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
