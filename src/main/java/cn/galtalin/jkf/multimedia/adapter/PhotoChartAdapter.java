/*
 * Shows PhotoBean items as image cells, loading each photo from its file path with Glide, and
 * makes the whole cell clickable. onCreateViewHolder inflates a cell whose image view is bound by
 * ButterKnife and which keeps its root view. onBindViewHolder starts the image load and sets the
 * click listener for that position. The list passed in is used as is, so callers must notify the
 * adapter after changing it.
 */
package cn.galtalin.jkf.multimedia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.galtalin.jkf.multimedia.R;
import cn.galtalin.jkf.multimedia.bean.PhotoBean;

import java.io.File;
import java.util.List;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import app.ui.media.list.click.PhotoChartClickListener;
import app.ui.media.list.click.callback.ItemSelectListener;

public class PhotoChartAdapter extends RecyclerView.Adapter {
    public List<PhotoBean> photoList;
    public Context context;
    public ItemSelectListener clickListener;

    public PhotoChartAdapter(Context context, List<PhotoBean> list) {
        this.context = context;
        this.photoList = list;
    }

    @Override
    public int getItemCount() {
        // A null photoList would fail here, since the size is read with no check.
        return this.photoList.size();
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateViewHolder(parent);
    }

    @NonNull
    public PhotoChartViewHolder inflateViewHolder(@NonNull ViewGroup parent) {
        // Inflated with attachToRoot false so RecyclerView, not the inflater, adds the cell to the
        // parent.
        View view = LayoutInflater.from(context).inflate(2131492982, parent, false);
        return new PhotoChartViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        PhotoChartViewHolder holder = (PhotoChartViewHolder) viewHolder;
        PhotoBean photoBean = photoList.get(position);
        // The path is wrapped in a File so Glide reads the image from local storage. A null path
        // makes the File constructor throw a NullPointerException.
        File file = new File(photoBean.getPath());
        // One drawable is used for all three states: placeholder while loading, error when the
        // load fails, and fallback when the model is null. These options apply to a request that
        // first shows a thumbnail at a tenth of full size.
        RequestOptions options =
                new RequestOptions()
                        .placeholder(2131230915)
                        .error(2131230915)
                        .fallback(2131230915);
        // load the photo file into the image view
        Glide.with(context).load(file).thumbnail(0.1F).apply(options).into(holder.imagePhoto);
        // The click target is the whole cell, through rootView, not a button as in the list
        // adapters.
        holder.rootView.setOnClickListener(new PhotoChartClickListener(holder, photoBean, position));
    }

    public class PhotoChartViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.image_photo)
        public ImageView imagePhoto;
        public View rootView;
        public PhotoChartViewHolder(@NonNull View view) {
            super(view);
            ButterKnife.bind(this, view);
            // rootView keeps the inflated cell so onBindViewHolder can attach a click listener to
            // all of it.
            this.rootView = view;
        }
    }
}
