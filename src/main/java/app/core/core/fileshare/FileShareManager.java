package app.core.core.fileshare;

import android.content.Context;

import cn.galtalin.jkf.multimedia.bean.BaseBean;

import java.io.IOException;
import java.util.List;

import app.screen.cast.common.httpserver.FileShareServer;
import app.mirror.core.MirrorSplitCallback.ThreadPoolManager;

/**
 * Process-wide holder of the file-share HTTP server on port 8881 (any free port while 8881 is
 * taken), its route handler and the executor used for sends.
 */
public class FileShareManager {

    public static volatile FileShareManager instance;

    public FileShareHandler handler;

    public FileShareServer httpServer;

    public ThreadPoolManager executor;

    /**
     * Double-checked locking. The volatile field keeps other threads from seeing a partly
     * constructed instance.
     */
    public static FileShareManager getInstance() {

        if (instance == null) {
            synchronized (FileShareManager.class) {
                if (instance == null) {
                    instance = new FileShareManager();
                }
            }
        }

        return instance;
    }

    public FileShareManager() {

        try {
            httpServer = new FileShareServer(8881);
        } catch (IOException e) {
            e.printStackTrace();
            // 8881 is taken: a free port serves as well, since the play message's URL names it.
            try {
                httpServer = new FileShareServer(0);
            } catch (IOException noPort) {
                throw new IllegalStateException(noPort);
            }
        }

        handler = new FileShareHandler(httpServer);

        executor = ThreadPoolManager.getInstance();
    }

    public void sendFile(Context context, int fileId, String fileName, int fileType) {

        executor.execute(new SendFileTask(this, fileId, fileName, context, fileType));
    }

    public void clearFiles() {
        handler.index.clearFile();
    }

    /**
     * Replaces the index contents rather than appending to them. An empty list leaves the index
     * empty.
     */
    public <E extends BaseBean> void addFiles(List<E> files) {
        handler.index.clearFile();
        for (E file : files) {
            handler.index.addFile(file.getPath(), file.getName());
        }
    }
}
