package app.screen.share.media.camera;

import lib.share.core.common.CommonUtils;
import lib.share.core.encode.EncodeConfig;

/**
 * Tells the receiver the size of the camera stream that follows: message 8193 with width and
 * height as big-endian ints, taken from the preview session's config when the task is made.
 */
public final class HeaderSendTask implements Runnable {
    public final CameraController controller;
    public final EncodeConfig config;

    public HeaderSendTask(CameraController controller) {
        this.controller = controller;
        this.config = controller.previewSession.config;
    }

    @Override
    public void run() {
        byte[] data = new byte[8];
        CommonUtils.writeBigEndianInt(config.width, data, 0);
        CommonUtils.writeBigEndianInt(config.height, data, 4);
        controller.tcpManager.sendData(8193, data, 0, 8);
    }
}
