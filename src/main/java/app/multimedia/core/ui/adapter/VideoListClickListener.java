package app.multimedia.core.ui.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.galtalin.jkf.multimedia.adapter.VideoListAdapter;
import cn.galtalin.jkf.multimedia.bean.VideoBean;

/**
 * Click on a row of VideoListAdapter: reports the row's bean and its bind-time position to the adapter's
 * listener. The adapter is the one of the RecyclerView the row is attached to.
 */
public class VideoListClickListener implements View.OnClickListener {
    public final VideoListAdapter.VideoListViewHolder holder;
    public final VideoBean bean;
    public final int position;

    public VideoListClickListener(VideoListAdapter.VideoListViewHolder holder, VideoBean bean, int position) {
        this.holder = holder;
        this.bean = bean;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        VideoListAdapter adapter = (VideoListAdapter) ((RecyclerView) holder.itemView.getParent()).getAdapter();
        adapter.listener.onItemSelected(bean, position);
    }
}
