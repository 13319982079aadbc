package shared.app.core.util.download;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import lib.share.core.common.CommonUtils;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Downloads one screenshot of the receiver into the phone's screenshot folder (see TcpModule,
 * message 20481) and reports the result to listener, which the screenshot screen clears when it
 * closes.
 */
public class FileDownloader {

    public final Context context;
    public volatile ScreenshotProcessor listener;

    public FileDownloader(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Writes the body into the screenshot folder under the last segment of url, or under
     * screenshot_yyyyMMdd_HHmmss.png when that segment has no extension. Runs off the UI thread.
     */
    public File save(String url, ResponseBody body) throws IOException {
        String name = url.substring(url.lastIndexOf('/') + 1);
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        if (name.indexOf('.') <= 0) {
            name = "screenshot_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault())
                    .format(new Date()) + ".png";
        }
        File folder = new File(CommonUtils.getScreenshotDirectory(context));
        folder.mkdirs();
        File file = new File(folder, name);
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            file.delete();
            throw e;
        } finally {
            body.close();
        }
        return file;
    }

    public void onSuccess() {
        ScreenshotProcessor current = listener;
        if (current != null) {
            current.onScreenshotChanged();
        }
    }

    public void onFailure() {
        ScreenshotProcessor current = listener;
        if (current != null) {
            current.onDownloadFailed();
        }
    }

    public interface ScreenshotProcessor {
        /**
         * A new screenshot is in the folder.
         */
        void onScreenshotChanged();

        void onDownloadFailed();
    }

    public interface DownloadService {
        @Streaming
        @GET
        Call<ResponseBody> download(@Url String url);
    }
}
