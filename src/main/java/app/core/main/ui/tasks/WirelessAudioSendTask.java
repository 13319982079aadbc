/*
 * A background loop that reads microphone data from the activity's AudioRecord while the talk
 * button is held and passes each read buffer to the TcpManager singleton's audio call. It polls
 * fields that other code writes: recording ends the loop, and pressed switches between reading and
 * sleeping.
 */
package app.core.main.ui.tasks;

import android.media.AudioRecord;
import android.os.SystemClock;

import app.core.lib.socket.TcpManager;
import cn.galtalin.jkf.screenshare.phone.WirelessTalkActivity;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * Loops until recording turns false, reusing one direct buffer of minBufferSize bytes for every read.
 */
public final class WirelessAudioSendTask implements Runnable {
    public final WirelessTalkActivity owner;

    public WirelessAudioSendTask(WirelessTalkActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        ByteBuffer buffer = ByteBuffer.allocateDirect(owner.minBufferSize);
        // Streams recorded audio only while the talk button is held down.
        while (owner.recording) {
            if (owner.pressed) {
                int bufferReadSize = owner.audioRecord.read(buffer, owner.minBufferSize);
                // Only these two error codes skip the send and the clear; every other result,
                // including zero, reaches the send step.
                if (bufferReadSize != AudioRecord.ERROR_INVALID_OPERATION && bufferReadSize != AudioRecord.ERROR_BAD_VALUE) {
                    TcpManager tcpManager = TcpManager.getInstance();
                    long handle = tcpManager.handle;
                    // With a handle of 0, nothing is sent, yet the buffer is still cleared for the
                    // next read.
                    if (handle != 0L) {
                        tcpManager.module.sendAudioData(handle, buffer);
                    }
                    ((Buffer) buffer).clear();
                }
            } else {
                // Sleeping 100 ms while the button is released keeps the loop from spinning, so a
                // new press can take up to that long to be noticed.
                SystemClock.sleep(100);
            }
        }
    }
}
