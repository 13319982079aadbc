package app.core.main.ui.tasks;

import android.content.Context;
import android.view.OrientationEventListener;
import android.view.View;

import cn.galtalin.jkf.screenshare.phone.WirelessTalkActivity;

/**
 * The OrientationEventListener from which we listen for device rotations
 * to correct the camera frame.
 */
public class OrientationWatcher extends OrientationEventListener {

    public final WirelessTalkActivity activity;

    public OrientationWatcher(WirelessTalkActivity activity, Context context, int rate) {
        super(context, rate);
        this.activity = activity;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // OrientationEventListener reports -1 (ORIENTATION_UNKNOWN) when the device lies flat, so
        // the last rotation is kept.
        if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
            return;
        }
        // Only readings within ten degrees of 0, 90, 180 or 270 change previewOrientation. Readings
        // between those bands keep the last value.
        if (orientation > 350 || orientation < 10) {
            // Portrait, top at the top (home button at the bottom)
            activity.previewOrientation = 90;
        } else if (orientation > 80 && orientation < 100) {
            // Landscape top at the right (home button at the left)
            activity.previewOrientation = 180;
        } else if (orientation > 170 && orientation < 190) {
            // Portrait, top at the bottom (home button at the top)
            activity.previewOrientation = 270;
        } else if (orientation > 260 && orientation < 280) {
            // Landscape top at the left (home button at the right)
            activity.previewOrientation = 0;
        }
        // Act only on a change, so the header task and camera update run once per rotation rather
        // than on every sensor event.
        if (activity.previewRotation != activity.previewOrientation) {
            activity.previewRotation = activity.previewOrientation;
            if (activity.btnCamera.getVisibility() != View.VISIBLE) {
                activity.threadPool.execute(new WirelessSendHeaderTask(activity));
            }
            if (activity.cameraController != null) {
                activity.cameraController.jpegRotation = activity.previewRotation;
            }
        }
    }
}
