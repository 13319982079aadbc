/*
 * Shows photos as thumbnails in a RecyclerView. Each row is inflated from the screenshot layout,
 * and ButterKnife sets its image view. On bind, Glide loads the file at the photo's path into that
 * view, and a ScreenshotItemClickListener tied to the row's position is attached. photos is kept
 * as passed, so later changes to that list show up after the adapter is notified.
 */
package cn.galtalin.jkf.screenshare.phone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.galtalin.jkf.multimedia.bean.PhotoBean;
import cn.galtalin.jkf.screenshare.phone.R;

import java.io.File;
import java.util.List;

import com.bumptech.glide.Glide;

import app.screenshare.core.phone.support.adapter.ScreenshotItemClickListener;

/**
 * 缩略图适配器
 */
public class ScreenshotAdapter extends RecyclerView.Adapter {

    public Context context;
    public List<PhotoBean> photos;
    public OnScreenshotClickListener listener;

    public ScreenshotAdapter(Context context, List<PhotoBean> photos, OnScreenshotClickListener listener) {
        this.context = context;
        this.photos = photos;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates ScreenshotViewHolder.
        ScreenshotViewHolder screenshotViewHolder = (ScreenshotViewHolder) holder;
        //局部缩略图
        // getPath() must not return null, because the File constructor throws NullPointerException
        // on it.
        File file = new File(photos.get(position).getPath());
        // Glide is tied to context, and it loads and decodes the file off the main thread; the
        // image appears in the view later.
        Glide.with(context).load(file).into(screenshotViewHolder.imageScreenshot);
        // A new listener is attached on each bind and captures that bind's position.
        screenshotViewHolder.imageScreenshot.setOnClickListener(new ScreenshotItemClickListener(screenshotViewHolder, position));
    }

    @NonNull
    public ScreenshotViewHolder createScreenshotViewHolder(@NonNull ViewGroup parent){
        return new ScreenshotViewHolder(
                LayoutInflater.from(context).inflate(R.layout.screenshare_sender_item_screenshot, parent, false)
        );
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createScreenshotViewHolder(parent);
    }

    public class ScreenshotViewHolder extends RecyclerView.ViewHolder {

        /**
         * Lets code that only has the holder, such as the click listener built from it, reach the
         * enclosing adapter.
         */
        public final ScreenshotAdapter adapter = ScreenshotAdapter.this;

        @BindView(R.id.image_screenshot)
        public ImageView imageScreenshot;

        public ScreenshotViewHolder(@NonNull View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnScreenshotClickListener {
    }
}
