package cn.galtalin.jkf.multimedia.play;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.galtalin.jkf.multimedia.R;
import cn.galtalin.jkf.multimedia.bean.PhotoBean;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.Rotate;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.core.core.fileshare.FileShareManager;
import app.core.lib.socket.SocketEventListener;
import app.core.lib.socket.TcpManager;
import app.mirror.core.MirrorSplitCallback.ThreadPoolManager;
import common.core.base.media.loader.MediaLoader;
import lib.share.core.common.CommonUtils;
import remote.multimedia.core.play.callback.PhotoLoadRunnable;
import remote.multimedia.core.play.callback.PhotoPageChangeListener;
import remote.multimedia.core.play.callback.PhotoPageSelectRunnable;
import remote.multimedia.core.play.callback.PhotoRotateRunnable;
import remote.multimedia.core.play.callback.PhotoSendRunnable;

/**
 * Casts the phone's photos: a ViewPager over the photo list (the same list, in the same order,
 * that PhotoActivity put in the share index), opened at "intent_position". Opening sends the
 * play message (8449) for that photo; a swipe sends 8451 [index]; a page chosen on the receiver
 * (8451) moves the pager without sending it back; rotate turns the current photo by 90 degrees,
 * sends 8456 [angle] and reloads it rotated; leaving sends 8450.
 */
public class PhotoPlayActivity extends AppCompatActivity {

    /** File type of a photo in the play message (video 3000, audio 3001, document 3004). */
    public static final int TYPE_PHOTO = 3002;

    public ViewPager vpPhotoList;
    public View flProgress;
    public ImageView currentImageView;
    public List<PhotoBean> photos = new ArrayList<>();
    /** Rotation in degrees of each page turned at least once, by page index. */
    public Map<Integer, Integer> rotations = new HashMap<>();
    /** Rotation of the current page. */
    public int rotation = 0;
    /** The current page: the opening position, then the last selected page. */
    public int currentPosition;
    /** False only while the receiver's page choice moves the pager, so it is not sent back. */
    public boolean reportPageChanges = true;
    public TcpManager sender;
    public ThreadPoolManager backgroundExecutor;

    public SocketEventListener processor = new PhotoProcessor(this);

    /**
     * The receiver's events for this screen: 8451 page (onPageSelected) and closing (onPlayerClosed).
     */
    public static class PhotoProcessor implements SocketEventListener {
        public final PhotoPlayActivity activity;

        public PhotoProcessor(PhotoPlayActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onPageSelected(int position) {
            activity.runOnUiThread(new PhotoPageSelectRunnable(this, position));
        }

        @Override
        public void onProgress(int value) {
        }

        @Override
        public void onPlayState(int value) {
        }

        @Override
        public void onComplete() {
        }

        @Override
        public void onPlayerClosed() {
            activity.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_play);
        CommonUtils.setTransparentStatusBar(this, R.color.multimedia_start_play);
        vpPhotoList = findViewById(R.id.vp_photo_list);
        flProgress = findViewById(R.id.fl_progress);
        findViewById(R.id.image_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_rotate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rotate();
            }
        });

        sender = TcpManager.getInstance();
        backgroundExecutor = ThreadPoolManager.getInstance();
        photos = MediaLoader.getInstance(this).loadPhotos(this);
        currentPosition = getIntent().getIntExtra("intent_position", 0);
        sender.module.setMultimediaProcessor(processor);

        vpPhotoList.setAdapter(new PhotoPagerAdapter());
        vpPhotoList.setCurrentItem(currentPosition, false);
        // Added after the opening page is set, so only later page changes are sent.
        vpPhotoList.addOnPageChangeListener(new PhotoPageChangeListener(this));
        if (currentPosition < photos.size()) {
            FileShareManager.getInstance().sendFile(this, currentPosition,
                    photos.get(currentPosition).getName(), TYPE_PHOTO);
        }
    }

    @Override
    protected void onDestroy() {
        backgroundExecutor.execute(new PhotoSendRunnable(this, null, 8450, 0));
        sender.module.setMultimediaProcessor(null);
        super.onDestroy();
    }

    /**
     * Turns the current photo a further 90 degrees clockwise; the send and reload run on the
     * background executor (PhotoRotateRunnable).
     */
    public void rotate() {
        if (currentPosition >= photos.size()) {
            return;
        }
        rotation = (rotation + 90) % 360;
        rotations.put(currentPosition, rotation);
        backgroundExecutor.execute(new PhotoRotateRunnable(this));
    }

    /**
     * Sends one message to the receiver on the calling thread.
     */
    public void sendToRemote(int command, byte[] data, int offset) {
        new PhotoSendRunnable(this, data, command, offset).run();
    }

    public RequestOptions buildRequestOptions() {
        return new RequestOptions()
                .placeholder(R.drawable.ic_photo_placeholder)
                .error(R.drawable.ic_photo_placeholder);
    }

    /**
     * One ImageView per photo, each loaded at its own rotation. The page the pager settles on
     * becomes currentImageView; the first one is loaded through PhotoLoadRunnable, which also
     * hides the progress overlay.
     */
    public class PhotoPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView imageView = new ImageView(PhotoPlayActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            Integer angle = rotations.get(position);
            Glide.with(PhotoPlayActivity.this)
                    .load(photos.get(position).getPath())
                    .apply(buildRequestOptions())
                    .apply(new RequestOptions().transform(new Rotate(angle != null ? angle : 0)))
                    .into(imageView);
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            super.setPrimaryItem(container, position, object);
            if (currentImageView != object) {
                boolean first = currentImageView == null;
                currentImageView = (ImageView) object;
                if (first) {
                    runOnUiThread(new PhotoLoadRunnable(PhotoPlayActivity.this, photos.get(position)));
                }
            }
        }
    }
}
