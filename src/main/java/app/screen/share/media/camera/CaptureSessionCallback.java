package app.screen.share.media.camera;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.util.Log;

import androidx.annotation.NonNull;

/**
 * Starts the preview once the capture session is configured: continuous auto focus, the torch as
 * flashOn says, repeating into the TextureView and the encoder surface.
 */
public final class CaptureSessionCallback extends CameraCaptureSession.StateCallback {
    public final CameraController controller;

    public CaptureSessionCallback(CameraController controller) {
        this.controller = controller;
    }

    @Override
    public void onConfigured(@NonNull CameraCaptureSession session) {
        // The camera was closed while the session was being configured.
        if (controller.cameraDevice == null || controller.requestBuilder == null) {
            return;
        }
        controller.captureSession = session;
        try {
            controller.requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
            controller.requestBuilder.set(CaptureRequest.FLASH_MODE,
                    controller.flashOn ? CaptureRequest.FLASH_MODE_TORCH : CaptureRequest.FLASH_MODE_OFF);
            session.setRepeatingRequest(controller.requestBuilder.build(), controller.captureCallback, controller.backgroundHandler);
        } catch (CameraAccessException | IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConfigureFailed(@NonNull CameraCaptureSession session) {
        Log.e("CaptureSessionCallback", "camera session configuration failed");
    }
}
