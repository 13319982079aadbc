package app.ui.media.list.click;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.galtalin.jkf.multimedia.adapter.PhotoListAdapter;
import cn.galtalin.jkf.multimedia.bean.PhotoBean;

/**
 * Click on a row of PhotoListAdapter: reports the row's bean and its bind-time position to the adapter's
 * clickListener. The adapter is the one of the RecyclerView the row is attached to.
 */
public class PhotoListClickListener implements View.OnClickListener {
    public final PhotoListAdapter.PhotoListViewHolder holder;
    public final PhotoBean bean;
    public final int position;

    public PhotoListClickListener(PhotoListAdapter.PhotoListViewHolder holder, PhotoBean bean, int position) {
        this.holder = holder;
        this.bean = bean;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        PhotoListAdapter adapter = (PhotoListAdapter) ((RecyclerView) holder.itemView.getParent()).getAdapter();
        adapter.clickListener.onItemSelected(bean, position);
    }
}
