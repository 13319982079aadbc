package shared.app.core.util.download;

import java.io.IOException;

import app.mirror.core.MirrorSplitCallback.ThreadPoolManager;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Result of the screenshot download: the body is written on the thread pool (Retrofit calls back
 * on the UI thread), then the downloader's listener hears of success or failure.
 */
public class DownloadCallback implements Callback<ResponseBody> {

    public final FileDownloader downloader;

    public DownloadCallback(FileDownloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
        final ResponseBody body = response.body();
        if (!response.isSuccessful() || body == null) {
            downloader.onFailure();
            return;
        }
        final String url = call.request().url().toString();
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    downloader.save(url, body);
                    downloader.onSuccess();
                } catch (IOException e) {
                    e.printStackTrace();
                    downloader.onFailure();
                }
            }
        });
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        t.printStackTrace();
        downloader.onFailure();
    }
}
