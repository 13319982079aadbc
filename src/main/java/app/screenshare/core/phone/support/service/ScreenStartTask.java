/*
 * Starts a screen cast. It first updates the recorder's encode settings for the requested quality
 * and the current orientation, then sends the resulting width and height as message 8193 and
 * starts the recorder. Last, it posts a DelayedPostTask to the UI through the projection callback.
 * The update must come first, because the size message reads the updated values.
 */
package app.screenshare.core.phone.support.service;

import cn.galtalin.jkf.screenshare.phone.MainActivity;
import cn.galtalin.jkf.screenshare.phone.service.ScreenService;

import app.core.main.ui.tasks.DelayedPostTask;
import app.core.lib.socket.TcpManager;
import app.core.core.media.ScreenRecorder;
import lib.share.core.encode.EncodeConfig;
import lib.share.core.common.CommonUtils;

public final class ScreenStartTask implements Runnable {
    public final ScreenService screenService;
    public final int quality;

    public ScreenStartTask(ScreenService service, int quality){
        this.screenService=service;
        this.quality=quality;
    }
    @Override
    public final void run() {
        ScreenService service=this.screenService;
        ScreenRecorder recorder=service.screenRecorder;
        int orientation=service.getResources().getConfiguration().orientation;
        synchronized(recorder.config){
            EncodeConfig config=recorder.config;
            if(config!=null){

                config.update(quality, orientation);
            }
        }

        // With a size of 1080 by 1920, bytes 0 to 3 hold 1080 and bytes 4 to 7 hold 1920, most
        // significant byte first.
        byte[] data=new byte[8];
        CommonUtils.writeBigEndianInt(service.screenRecorder.config.width,data,0);
        CommonUtils.writeBigEndianInt(service.screenRecorder.config.height,data,4);
        TcpManager.getInstance().sendData(8193,data,0,8);
        service.screenRecorder.start();

        ScreenCallback callback=service.screenCallback;
        if(callback!=null){
            MainActivity.ProjectionCallback projectionCallback=(MainActivity.ProjectionCallback)callback;
            // runOnUiThread runs the task at once on the UI thread, or else posts it there.
            projectionCallback.activity.runOnUiThread(new DelayedPostTask(projectionCallback));
        }
        return;
    }
}
