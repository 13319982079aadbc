package app.core.core.media;

import android.media.MediaCodec;

import java.nio.ByteBuffer;

/**
 * Called by the VideoEncoder loop: takes every buffer the ScreenEncoder's codec has encoded and
 * hands it, positioned on its data, to the encoder's frameListener. It stops the loop once the
 * encoder has been released.
 */
public class EncodeCallback {

    public final ScreenEncoder screenEncoder;

    public EncodeCallback(ScreenEncoder screenEncoder) {
        this.screenEncoder = screenEncoder;
    }

    public void onEncode(VideoEncoder videoEncoder) {
        ScreenEncoder encoder = screenEncoder;
        MediaCodec codec = encoder.codec;
        MediaCodec.BufferInfo info = encoder.bufferInfo;
        ScreenEncoder.FrameListener listener = encoder.frameListener;
        if (!encoder.running || codec == null || info == null || listener == null) {
            videoEncoder.stop();
            return;
        }
        // The first dequeue waits up to delayMs; the buffers already queued behind it are taken
        // without waiting.
        int index = codec.dequeueOutputBuffer(info, videoEncoder.delayMs * 1000L);
        while (index >= 0 || index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED
                || index == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
            if (index >= 0) {
                ByteBuffer buffer = codec.getOutputBuffer(index);
                // The codec-config buffer (SPS/PPS) goes out like a frame: the receiver's decoder
                // needs it first.
                if (buffer != null && info.size > 0) {
                    buffer.position(info.offset);
                    buffer.limit(info.offset + info.size);
                    listener.onFrame(buffer, info.size);
                }
                codec.releaseOutputBuffer(index, false);
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    videoEncoder.stop();
                    return;
                }
            }
            index = codec.dequeueOutputBuffer(info, 0);
        }
    }
}
