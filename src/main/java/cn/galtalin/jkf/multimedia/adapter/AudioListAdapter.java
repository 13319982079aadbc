/*
 * Shows a list of AudioBean items as rows with a name, a duration and a button. The first row of
 * each first-letter group also shows a letter header. RecyclerView calls onCreateViewHolder, which
 * inflates a row and binds its views through ButterKnife. It then calls onBindViewHolder to fill
 * that holder for a position. The list is stored as passed and not copied, so a caller that
 * changes it must also notify the adapter.
 */
package cn.galtalin.jkf.multimedia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.galtalin.jkf.multimedia.R;
import cn.galtalin.jkf.multimedia.bean.AudioBean;

import java.util.List;

import app.ui.media.list.click.AudioListClickListener;
import app.ui.media.list.click.callback.ItemSelectListener;

public class AudioListAdapter extends RecyclerView.Adapter {
    public List<AudioBean> audioList;
    public Context context;
    public ItemSelectListener clickListener;

    public AudioListAdapter(Context context, List<AudioBean> list) {
        this.context = context;
        this.audioList = list;
    }

    @Override
    public int getItemCount() {
        // The count comes straight from audioList, so a null list given to the constructor fails
        // here on the first layout.
        return this.audioList.size();
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateViewHolder(parent);
    }

    @NonNull
    public AudioListViewHolder inflateViewHolder(@NonNull ViewGroup parent) {
        // Passing parent with attachToRoot false gives the row the parent's layout params and
        // leaves attaching it to RecyclerView.
        View view = LayoutInflater.from(context).inflate(2131492977, parent, false);
        return new AudioListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only ever creates AudioListViewHolder.
        AudioListViewHolder holder = (AudioListViewHolder) viewHolder;
        AudioBean audio = audioList.get(position);
        holder.textName.setText(audio.getName());
        holder.textDuration.setText(audio.getShowDuration());
        // A new listener is set on every bind. It replaces the one left by the holder's previous
        // item and carries this holder, bean and position.
        holder.btnScreen.setOnClickListener(new AudioListClickListener(holder, audio, position));
        // show the letter header on the first item of each letter group
        if (position == 0 || !audioList.get(position).getFirstLetter().equals(audioList.get(position - 1).getFirstLetter())) {
            // Grouping needs audioList sorted by first letter. For letters A, A, B the header
            // shows at positions 0 and 2. The check on position == 0 runs first, so index -1 is never
            // read.
            holder.textLetter.setVisibility(View.VISIBLE);
            holder.textLetter.setText(audioList.get(position).getFirstLetter());
        } else {
            // a recycled row may have shown a header
            holder.textLetter.setVisibility(View.GONE);
        }
    }

    public class AudioListViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.text_letter)
        public TextView textLetter;
        @BindView(R.id.btn_screen)
        public Button btnScreen;
        @BindView(R.id.text_name)
        public TextView textName;
        @BindView(R.id.text_duration)
        public TextView textDuration;
        public AudioListViewHolder(@NonNull View itemView) {
            super(itemView);
            // Fills the four @BindView fields through the
            // AudioListAdapter$AudioListViewHolder_ViewBinding class. The row must contain each
            // id, or this throws.
            ButterKnife.bind(this, itemView);
        }
    }
}
