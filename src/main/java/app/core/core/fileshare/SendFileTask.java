/*
 * Runs on the manager's executor to announce one shared file. It fills a FilePlayMessageContent
 * with the file's id, name and type, the handler's current URL and the index version, serializes
 * it with GsonUtil and sends the JSON string through TcpManager on port 8449.
 */
package app.core.core.fileshare;

import android.content.Context;

import cn.galtalin.jkf.fileshare.FilePlayMessageContent;

import app.core.lib.socket.TcpManager;
import app.mirror.core.MirrorSplitCallback.GsonUtil;

public final class SendFileTask implements Runnable {

    public final FileShareManager manager;
    public final int fileId;
    public final String fileName;
    public final Context context;
    public final int fileType;

    @Override
    public final void run() {
        FilePlayMessageContent message = new FilePlayMessageContent();
        message.setFileId(this.fileId);
        message.setFileName(this.fileName);
        message.setUrl(this.manager.handler.buildUrl(this.context));
        message.setFileType(this.fileType);
        // The version is read when the task runs, not when it was queued, so it reflects the index
        // at send time.
        message.setIndexVersion(this.manager.handler.index.getVersion());

        String content = GsonUtil.toJson(message);

        TcpManager.getInstance().sendString(8449, content);
    }

    public SendFileTask(FileShareManager manager, int fileId, String fileName, Context context, int fileType) {
        super();
        this.manager = manager;
        this.fileId = fileId;
        this.fileName = fileName;
        this.context = context;
        this.fileType = fileType;
    }
}
