/*
 * Shows PhotoBean items as rows with a Glide-loaded image, a name, a size and a button, plus a
 * date header above the first row of each time group. onCreateViewHolder inflates a row and binds
 * its five views through ButterKnife. onBindViewHolder fills that row from photoList at the given
 * position and decides whether its header is visible. The caller's list is kept by reference, so
 * any change to it needs an adapter notification to appear.
 */
package cn.galtalin.jkf.multimedia.adapter;

import android.content.Context;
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
import cn.galtalin.jkf.multimedia.bean.PhotoBean;

import java.io.File;
import java.util.List;

import com.bumptech.glide.Glide;

import app.ui.media.list.click.PhotoListClickListener;
import app.ui.media.list.click.callback.ItemSelectListener;

public class PhotoListAdapter extends RecyclerView.Adapter {
    public List<PhotoBean> photoList;
    public Context context;
    public ItemSelectListener clickListener;

    public PhotoListAdapter(Context context, List<PhotoBean> list) {
        this.context = context;
        this.photoList = list;
    }

    @Override
    public int getItemCount() {
        // The count comes straight from photoList, so the constructor must receive a non-null
        // list.
        return this.photoList.size();
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateViewHolder(parent);
    }

    @NonNull
    public PhotoListViewHolder inflateViewHolder(@NonNull ViewGroup parent) {
        // attachToRoot false lets the row take the parent's layout params while RecyclerView does
        // the attaching.
        View view = LayoutInflater.from(context).inflate(2131492984, parent, false);
        return new PhotoListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because inflateViewHolder creates every holder this adapter sees.
        PhotoListViewHolder holder = (PhotoListViewHolder) viewHolder;
        PhotoBean photoBean = photoList.get(position);
        // new File throws a NullPointerException if the bean's path is null, before Glide is
        // reached.
        File file = new File(photoBean.getPath());
        // load the photo file into the image view
        // Unlike the grid adapter, no options object is applied here.
        Glide.with(context).load(file).thumbnail(0.1F).into(holder.imagePhoto);
        holder.textName.setText(photoBean.getName());
        holder.textSize.setText(photoBean.getSize());
        // The button label comes from a string resource by id, so it is the same on every row.
        holder.btnScreen.setText(2131755154);
        // A new listener is set on each bind, replacing the recycled holder's old one, and carries
        // this holder, bean and position.
        holder.btnScreen.setOnClickListener(new PhotoListClickListener(holder, photoBean, position));
        // show the date header on the first item of each date group
        if (position == 0 || !photoList.get(position).getTime().equals(photoList.get(position-1).getTime())) {
            // Grouping relies on photoList being ordered so that equal times are adjacent. For
            // times T1, T1, T2 the header shows at positions 0 and 2. position == 0 is tested
            // first, so index -1 is never read.
            holder.textDate.setVisibility(View.VISIBLE);
            holder.textDate.setText(photoList.get(position).getTime());
        } else {
            // a recycled row may have shown a header
            holder.textDate.setVisibility(View.GONE);
        }
    }

    public class PhotoListViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.text_date)
        public TextView textDate;
        @BindView(R.id.btn_screen)
        public Button btnScreen;
        @BindView(R.id.image_photo)
        public ImageView imagePhoto;
        @BindView(R.id.text_name)
        public TextView textName;
        @BindView(R.id.text_size)
        public TextView textSize;
        public PhotoListViewHolder(@NonNull View view) {
            super(view);
            // Fills the five @BindView fields through
            // PhotoListAdapter$PhotoListViewHolder_ViewBinding, which throws if the row lacks any
            // of the ids.
            ButterKnife.bind(this, view);
        }
    }
}
