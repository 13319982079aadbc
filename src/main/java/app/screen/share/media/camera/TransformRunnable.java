package app.screen.share.media.camera;

import android.graphics.Matrix;

/**
 * Applies the preview transform worked out in configureTransform; posted to the UI thread, which
 * owns the TextureView.
 */
public final class TransformRunnable implements Runnable {
    public final CameraController controller;
    public final Matrix matrix;

    public TransformRunnable(CameraController controller, Matrix matrix) {
        this.controller = controller;
        this.matrix = matrix;
    }

    @Override
    public void run() {
        if (controller.textureView != null) {
            controller.textureView.setTransform(matrix);
        }
    }
}
