package app.multimedia.core.ui.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.galtalin.jkf.multimedia.adapter.VideoChartAdapter;
import cn.galtalin.jkf.multimedia.bean.VideoBean;

/**
 * Click on a row of VideoChartAdapter: reports the row's bean and its bind-time position to the adapter's
 * listener. The adapter is the one of the RecyclerView the row is attached to.
 */
public class VideoChartClickListener implements View.OnClickListener {
    public final VideoChartAdapter.VideoListViewHolder holder;
    public final VideoBean bean;
    public final int position;

    public VideoChartClickListener(VideoChartAdapter.VideoListViewHolder holder, VideoBean bean, int position) {
        this.holder = holder;
        this.bean = bean;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        VideoChartAdapter adapter = (VideoChartAdapter) ((RecyclerView) holder.itemView.getParent()).getAdapter();
        adapter.listener.onItemSelected(bean, position);
    }
}
