/*
 * Connects the activity's camera preview texture to its camera controller. When the surface
 * becomes available, it fixes the preview size and hands the view over. Later size changes are
 * passed on so the controller can recompute its transform.
 */
package app.core.main.ui.tasks;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

import cn.galtalin.jkf.screenshare.phone.WirelessTalkActivity;

public class TextureSurfaceListener implements TextureView.SurfaceTextureListener {

    public final WirelessTalkActivity activity;

    public TextureSurfaceListener(WirelessTalkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface,
                                          int width, int height) {
        // The reported width and height are ignored, and the preview is always set to 1080 by
        // 1920.
        activity.previewWidth = 1080;
        activity.previewHeight = 1920;
        // Hand the texture view to the camera controller, which also handles its touches
        (activity.cameraController.textureView = activity.textureCamera).setOnTouchListener(activity.cameraController);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface,
                                            int width, int height) {
        // Dereferences cameraController without a check, so it must be set before any size change
        // arrives.
        activity.cameraController.configureTransform(width, height);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true lets the TextureView release the surface texture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
