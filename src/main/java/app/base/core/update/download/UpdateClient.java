package app.base.core.update.download;

import android.os.Handler;
import android.os.Looper;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Query;

import app.gson.converter.GsonConverterFactory;

import cn.galtalin.jkf.utils.update.UpdateInfo;

import com.google.gson.Gson;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.logging.HttpLoggingInterceptor;

public class UpdateClient {

    public static final String BASE_URL_PROPERTY = "update.server.url";
    public static final String DEFAULT_BASE_URL = "https://updates.example:8502/service/";

    public VersionApi api;

    public static String TAG = "oOoO\u015eoOoO\u0e53\u015e";

    public interface VersionApi {
        @GET("getversion?")
        Call<UpdateInfo> fetchVersion(
                @Query("app_id") String appId,
                @Query("apptype") String apptype); // 动态传参
    }


    public UpdateClient() {
        // 1. 创建 OkHttpClient
        // 2. 配置 Retrofit 实例


            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // Milliseconds: 10 s to connect, 6 s to read and to write.
            TimeUnit unit = TimeUnit.MILLISECONDS;
            builder.connectTimeout(10_000L, unit);
            builder.readTimeout(6000L, unit);
            builder.writeTimeout(6000L, unit);
            HttpLoggingInterceptor.Level level = HttpLoggingInterceptor.Level.BODY;
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(HttpLogger.INSTANCE);
            Objects.requireNonNull(level, "level == null. Use Level.NONE instead.");
            interceptor.setLevel(level);
            builder.addInterceptor(interceptor);

        final OkHttpClient client = builder.build();

        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        // The update server; the system property "update.server.url" points it elsewhere (e.g. a
        // local stand-in), the default is the product's server.
        retrofitBuilder.baseUrl(System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL));
        retrofitBuilder.client(client);
        // Callbacks run on the main thread, as Retrofit picks by itself only when it sees Android's VM.
        retrofitBuilder.callbackExecutor(new Handler(Looper.getMainLooper())::post);

            Gson gson = new Gson();
            GsonConverterFactory gsonConverterFactory = new GsonConverterFactory(gson);
            retrofitBuilder.addConverterFactory(gsonConverterFactory);

            api = retrofitBuilder.build().create(VersionApi.class);

    }
}
