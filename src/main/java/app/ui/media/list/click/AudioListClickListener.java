package app.ui.media.list.click;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.galtalin.jkf.multimedia.adapter.AudioListAdapter;
import cn.galtalin.jkf.multimedia.bean.AudioBean;

/**
 * Click on a row of AudioListAdapter: reports the row's bean and its bind-time position to the adapter's
 * clickListener. The adapter is the one of the RecyclerView the row is attached to.
 */
public class AudioListClickListener implements View.OnClickListener {
    public final AudioListAdapter.AudioListViewHolder holder;
    public final AudioBean bean;
    public final int position;

    public AudioListClickListener(AudioListAdapter.AudioListViewHolder holder, AudioBean bean, int position) {
        this.holder = holder;
        this.bean = bean;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        AudioListAdapter adapter = (AudioListAdapter) ((RecyclerView) holder.itemView.getParent()).getAdapter();
        adapter.clickListener.onItemSelected(bean, position);
    }
}
