package app.ui.media.list.click;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.galtalin.jkf.multimedia.adapter.FileListAdapter;
import cn.galtalin.jkf.multimedia.bean.FileBean;

/**
 * Click on a row of FileListAdapter: reports the row's bean and its bind-time position to the adapter's
 * clickListener. The adapter is the one of the RecyclerView the row is attached to.
 */
public class FileListClickListener implements View.OnClickListener {
    public final FileListAdapter.FileListViewHolder holder;
    public final FileBean bean;
    public final int position;

    public FileListClickListener(FileListAdapter.FileListViewHolder holder, FileBean bean, int position) {
        this.holder = holder;
        this.bean = bean;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        FileListAdapter adapter = (FileListAdapter) ((RecyclerView) holder.itemView.getParent()).getAdapter();
        adapter.clickListener.onItemSelected(bean, position);
    }
}
