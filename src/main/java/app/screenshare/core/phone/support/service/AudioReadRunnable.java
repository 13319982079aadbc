/*
 * Streams captured audio over the TCP link. While the service's recording flag stays set, it reads
 * from the service's AudioRecord into one reused buffer and hands each read to the socket module
 * if the connection handle is non-zero.
 */
package app.screenshare.core.phone.support.service;

import android.media.AudioRecord;

import cn.galtalin.jkf.screenshare.phone.service.ScreenService;

import java.nio.ByteBuffer;

import app.core.lib.socket.TcpManager;

public final class AudioReadRunnable implements Runnable {
    public final ScreenService service;

    public AudioReadRunnable(ScreenService service){
        this.service=service;
    }

    @Override
    public final void run() {
        ScreenService service=this.service;
        // One direct buffer, sized by audioBufferSize, is reused for every read.
        ByteBuffer buffer=ByteBuffer.allocateDirect(service.audioBufferSize);
        while(service.recording){
            int read=service.audioRecord.read(buffer,service.audioBufferSize);
            // Error codes skip sending and loop to another read, so the loop ends only when
            // recording is cleared.
            if(read==AudioRecord.ERROR_INVALID_OPERATION||read==AudioRecord.ERROR_BAD_VALUE){/* failure */continue;}
            TcpManager manager=TcpManager.getInstance();
            long handle=manager.handle;
            // Audio read while the handle is zero is dropped, not queued.
            if(handle!=0){


                manager.module.sendAudioData(handle,buffer);
            }
            // Resets position and limit before the buffer is reused.
            buffer.clear();
        }
        return;
    }
}
