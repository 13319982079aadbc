/*
 * Shows the screenshot folder as a horizontal, snapping strip of thumbnails above one large
 * zoomable image. The user can delete the shown screenshot or request a new one. onCreate loads
 * the photo list, wires the adapter, scroll listener and snap helper, and registers a message
 * processor with the TCP module; onDestroy removes it. currentPosition is the shared index into
 * photoList: the scroll listener sets it when scrolling stops, delete reads it, and refreshList
 * resets or clamps it after the folder changes. Thumbnails are enlarged the nearer they sit to the
 * middle of a three-item window, and the fully enlarged one gets an outline.
 */
package cn.galtalin.jkf.screenshare.phone;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.galtalin.jkf.multimedia.bean.BaseBean;
import cn.galtalin.jkf.multimedia.bean.PhotoBean;
import cn.galtalin.jkf.screenshare.phone.adapter.ScreenshotAdapter;
import cn.galtalin.jkf.widget.ZoomImageView;

import java.io.File;
import java.util.List;

import com.bumptech.glide.Glide;

import app.mirror.core.MirrorSplitCallback.ThreadPoolManager;
import shared.app.core.util.download.FileDownloader;
import common.core.base.media.loader.MediaLoader;
import app.core.main.ui.tasks.ScreenshotSendDataTask;
import app.core.main.ui.tasks.HideProgressRefreshTask;
import app.core.main.ui.tasks.HideProgressToastTask;
import app.core.main.ui.tasks.ScreenshotAdapterCallback;
import app.core.lib.socket.ScreenshotMarker;
import app.core.lib.socket.TcpManager;
import lib.share.core.common.CommonUtils;

public class ScreenshotActivity extends AppCompatActivity {

    @BindView(R.id.image_no_screenshot)
    public ImageView imageNoScreenshot;
    @BindView(R.id.text_no_screenshot)
    public TextView textNoScreenshot;
    @BindView(R.id.image_screenshot_show)
    public ZoomImageView imageScreenshotShow;
    @BindView(R.id.rv_screenshot_list)
    public RecyclerView rvScreenshotList;
    @BindView(R.id.fl_progress)
    public FrameLayout flProgress;
    @BindView(R.id.screen_shot_text)
    public TextView screenShotText;
    @BindView(R.id.delete_text)
    public TextView deleteText;
    @BindView(R.id.watch_text)
    public TextView watchText;
    /**
     * Index into photoList of the photo in the large view; the delete button removes this entry.
     */
    public int currentPosition = 0;
    public int itemWidth;// ItemView高(宽)
    public int visibleLeft;// 可视区域左边界坐标(x值)
    public int visibleRight;// 可视区域右边界坐标(x值)
    public MediaLoader mediaLoader;
    public List<PhotoBean> photoList;
    public ScreenshotAdapter adapter;

    /**
     * Position used after a new screenshot arrives: the first entry of the reloaded list.
     */
    public static final int DEFAULT_POSITION = 0;

    /**
     * Reloads the screenshot folder and copies it into the adapter. With isScreenshot true the
     * view jumps to position 0. Otherwise, after a delete, currentPosition is pulled back only
     * when it now points one past the end: deleting index 2 of 3 photos leaves size 2, so
     * currentPosition 2 becomes 1. An empty folder shows the placeholder and clears the large
     * image.
     */
    public final void refreshList(boolean isScreenshot) {
        photoList = mediaLoader.loadPhotosInFolder(this,
                CommonUtils.getScreenshotDirectory(this));
        adapter.photos.clear();
        adapter.photos.addAll(photoList);
        adapter.notifyDataSetChanged();
        if (photoList.size() == 0) {
            imageNoScreenshot.setVisibility(View.VISIBLE);
            textNoScreenshot.setVisibility(View.VISIBLE);
            imageScreenshotShow.setImageDrawable(null);
        } else {
            imageNoScreenshot.setVisibility(View.GONE);
            textNoScreenshot.setVisibility(View.GONE);
            if (isScreenshot) {
                currentPosition = DEFAULT_POSITION;
            } else {
                if (currentPosition == photoList.size()) {
                    currentPosition--;
                }
            }
            // The strip is scrolled to the same index whose file is loaded next, so thumbnail and
            // large image match.
            rvScreenshotList.scrollToPosition(currentPosition);
            Glide
                    .with(this)
                    .load(new File(photoList.get(currentPosition).getPath()))
                    .into(imageScreenshotShow);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screenshot);
        ButterKnife.bind(this);
        CommonUtils.setTransparentStatusBar(this, R.color.colorTransparent);
        TcpManager.getInstance().module.setScreenshotProcessor(processor);
        // The visible window is three items wide and centered. With a 1080 px screen and itemWidth
        // 206, visibleLeft = 540 - 309 = 231 and visibleRight = 1080 - 231 = 849.
        itemWidth = getResources().getDimensionPixelOffset(R.dimen.sw206);
        visibleLeft = getResources().getDisplayMetrics().widthPixels / 2 - 3 * itemWidth / 2;
        visibleRight = getResources().getDisplayMetrics().widthPixels - visibleLeft;
        mediaLoader = MediaLoader.getInstance(this);
        photoList = mediaLoader.loadPhotosInFolder(this,
                CommonUtils.getScreenshotDirectory(this));
        // The placeholder shows only for an empty folder; otherwise the large view starts on the
        // first photo.
        if (photoList.size() == 0) {
            imageNoScreenshot.setVisibility(View.VISIBLE);
            textNoScreenshot.setVisibility(View.VISIBLE);
        } else {
            Glide
                    .with(this)
                    .load(new File(photoList.get(0).getPath()))
                    .into(imageScreenshotShow);
        }
        // Horizontal layout plus PagerSnapHelper makes a fling settle on one item; the scroll
        // listener then reads where it stopped.
        adapter = new ScreenshotAdapter(this, photoList, new ScreenshotAdapterCallback(this));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rvScreenshotList.setLayoutManager(layoutManager);
        rvScreenshotList.setAdapter(adapter);
        rvScreenshotList.addOnScrollListener(scrollListener);
        new PagerSnapHelper().attachToRecyclerView(rvScreenshotList);
    }

    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            int childCount = recyclerView.getChildCount();
            for (int i = 0; i < childCount; i++) {
                FrameLayout item = (FrameLayout) recyclerView.getChildAt(i);
                int itemLeft = item.getLeft();
                int itemRight = item.getRight();
                float ratio = 0;
                // Only items fully inside the window get a ratio, taken from the nearer window
                // edge over itemWidth. With visibleLeft 231, an item spanning 334..540 gets
                // 103/206 = 0.5; items touching or crossing an edge keep ratio 0.
                if (itemLeft > visibleLeft && itemRight < visibleRight) {
                    if (itemLeft - visibleLeft < itemWidth) {
                        ratio = (float) (itemLeft - visibleLeft) / itemWidth;
                    } else {
                        ratio = (float) (visibleRight - itemRight) / itemWidth;
                    }
                }
                // Scale runs from 1.0 at ratio 0 to 1.15 at ratio 1. The centered item at 437..643
                // gets 206/206 = 1, so its scale is 1.15.
                float scale = Math.abs(ratio) * (1.15f - 1.0f) + 1.0f;
                ImageView imageView = item.findViewById(R.id.image_screenshot);
                if (imageView != null) {
                    // A float tolerance: only an item within 0.001 of full scale gets the
                    // selection outline. Every other item clears it, because RecyclerView reuses
                    // item views.
                    if (1.15f - scale < 0.001f) {
                        imageView.setBackgroundResource(R.drawable.screen_shot_select_shape);
                    } else {
                        imageView.setBackground(null);
                    }
                }
                item.setScaleY(scale);
                item.setScaleX(scale);
            }
        }

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // When the strip comes to rest, the last visible position becomes currentPosition and
            // its file goes into the large view. A negative position means no item is laid out, so
            // the state is left as it is.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager != null) {
                    int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                    if (lastVisiblePosition < 0) {
                        return;
                    }
                    currentPosition = lastVisiblePosition;
                    // Glide rejects loads for a destroyed activity, so no load starts once the
                    // activity is finishing.
                    if (!isFinishing()) {
                        Glide.with(ScreenshotActivity.this)
                                .load(new File(photoList.get(lastVisiblePosition).getPath()))
                                .into(imageScreenshotShow);
                    }
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        // Detaches this activity from the downloader and the TCP module so their later callbacks
        // do not reach a destroyed screen.
        if (downloader != null) {
            downloader.listener = null;
        }
        TcpManager.getInstance().module.setScreenshotProcessor(null);
        super.onDestroy();
    }

    @OnClick({R.id.back_view, R.id.watch_text, R.id.screen_shot_text, R.id.delete_text})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_view:
                finish();
                break;
            case R.id.delete_text:
                // Nothing happens when the folder is empty. The list is reloaded only if the file
                // exists and delete() returns true; a failed delete shows no message.
                if (photoList.size() == 0) {
                    return;
                }
                BaseBean photoBean = photoList.get(currentPosition);
                File file = new File(photoBean.getPath());
                if (file.exists()) {
                    if (file.delete()) {
                        CommonUtils.showToast(this, getString(R.string.delete_success));
                        refreshList(false);
                    }
                }
                break;
            case R.id.screen_shot_text:
                // Clicks that CommonUtils.isRepeatClick flags within a 3000 ms window are dropped.
                // The request task runs on the thread pool, off the UI thread.
                if (CommonUtils.isRepeatClick(view, 3000L)) {
                    return;
                }
                ThreadPoolManager.getInstance().execute(ScreenshotSendDataTask.instance);
                break;
            case R.id.watch_text:

                break;
        }
    }

    public DownloadListener downloadListener = new DownloadListener(this);

    public FileDownloader downloader;

    /**
     * Registered with the TCP module in onCreate and cleared in onDestroy; it keeps a reference to
     * this activity.
     */
    public ScreenshotMessageProcessor processor = new ScreenshotMessageProcessor(this);

    /**
     * Hears how the screenshot download ended: the list
     * is refreshed on success, a toast tells of a failure.
     */
    public static class DownloadListener implements FileDownloader.ScreenshotProcessor {
        public final ScreenshotActivity activity;

        public DownloadListener(ScreenshotActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onScreenshotChanged() {
            // Both callbacks are posted with runOnUiThread so view changes happen on the UI
            // thread; each task is given this listener.
            activity.runOnUiThread(new HideProgressRefreshTask(this));
        }

        @Override
        public void onDownloadFailed() {
            activity.runOnUiThread(new HideProgressToastTask(this));
        }
    }

    /**
     * The screenshot processor the TCP module casts to.
     */
    public static class ScreenshotMessageProcessor implements ScreenshotMarker {
        public final ScreenshotActivity activity;

        public ScreenshotMessageProcessor(ScreenshotActivity activity) {
            this.activity = activity;
        }
    }
}
