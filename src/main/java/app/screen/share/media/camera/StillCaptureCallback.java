/*
 * Returns the camera to plain preview once a still capture completes. It sends one capture that
 * cancels the autofocus trigger, sets the controller's state to preview, then restarts the
 * repeating request.
 */
package app.screen.share.media.camera;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;

import androidx.annotation.NonNull;

/**
 * After the still picture is taken (the JPEG goes to the ImageReader): cancels the focus trigger
 * and returns to the plain preview.
 */
public final class StillCaptureCallback extends CameraCaptureSession.CaptureCallback {
    public final CameraController controller;

    public StillCaptureCallback(CameraController controller) {
        this.controller = controller;
    }

    @Override
    public void onCaptureCompleted(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request,
                                   @NonNull TotalCaptureResult result) {
        // Copying the fields to locals makes the null check and every later call use the same
        // objects.
        CameraCaptureSession captureSession = controller.captureSession;
        CaptureRequest.Builder builder = controller.requestBuilder;
        if (captureSession == null || builder == null) {
            return;
        }
        try {
            // The cancel is sent as a single capture, so it applies to one frame only.
            builder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_CANCEL);
            captureSession.capture(builder.build(), controller.captureCallback, controller.backgroundHandler);
            controller.state = CameraController.STATE_PREVIEW;
            // The builder is shared, so the trigger goes back to idle before the repeating request
            // is built; otherwise every preview frame would carry the cancel.
            builder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_IDLE);
            captureSession.setRepeatingRequest(builder.build(), controller.captureCallback, controller.backgroundHandler);
        } catch (CameraAccessException | IllegalStateException e) {
            e.printStackTrace();
        }
    }
}
