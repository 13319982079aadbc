package app.base.core.update.download;

import O0OOou168O0OOoua9au168.OoO0u18aOoO0u458u18a;

import O0o00u16cO0o00u339u16c.OoO0ou18bOoO0ou1efu18b;
import O0o00u16cO0o00u339u16c.OoOoOu193OoOoOuca2u193.O00oou165O00oou4c2u165_2;
import O0o00u16cO0o00u339u16c.OoOoOu193OoOoOuca2u193.Oo0OOu182Oo0OOub90u182;

import cn.galtalin.jkf.utils.update.UpdateInfo;

import com.google.gson.Gson;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.logging.HttpLoggingInterceptor;

public class UpdateClient {

    public VersionApi api;

    public static String TAG = "oOoO\u015eoOoO\u0e53\u015e";

    public interface VersionApi {
        @O00oou165O00oou4c2u165_2("getversion?")
        O0o00u16cO0o00u339u16c.oOooou11aoOooou44eu11a_2<UpdateInfo> fetchVersion(
                @Oo0OOu182Oo0OOub90u182("app_id") String appId,
                @Oo0OOu182Oo0OOub90u182("apptype") String apptype); // 动态传参
    }


    public UpdateClient() {
        // 1. 创建 OkHttpClient
        // 2. 配置 Retrofit 实例


            OoO0u18aOoO0u458u18a.oOooou11aoOooou44eu11a_2 builder = new OoO0u18aOoO0u458u18a.oOooou11aoOooou44eu11a_2();
            TimeUnit unit = TimeUnit.SECONDS;
            builder.Oo0o0ƄOo0o0కƄ = O0OOou168O0OOoua9au168.OooOou19bOooOou7f0u19b.oOoOu15eoOoOue53u15e_2.oOoOŞoOoO๓Ş("timeout", 10_000L, unit);
            builder.Oo0OOƂOo0OOஐƂ = O0OOou168O0OOoua9au168.OooOou19bOooOou7f0u19b.oOoOu15eoOoOue53u15e_2.oOoOŞoOoO๓Ş("timeout", 6000L, unit);
            builder.Oo00oƀOo00oરƀ = O0OOou168O0OOoua9au168.OooOou19bOooOou7f0u19b.oOoOu15eoOoOue53u15e_2.oOoOŞoOoO๓Ş("timeout", 6000L, unit);
            HttpLoggingInterceptor.Level level = HttpLoggingInterceptor.Level.BODY;
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(HttpLogger.INSTANCE);
            Objects.requireNonNull(level, "level == null. Use Level.NONE instead.");
            interceptor.level = level;
            builder.oOOooşoOOooವş.add(interceptor);

        final OoO0u18aOoO0u458u18a client = new OoO0u18aOoO0u458u18a(builder);

        OoO0ou18bOoO0ou1efu18b.oOooou11aoOooou44eu11a_2 retrofitBuilder = new OoO0ou18bOoO0ou1efu18b.oOooou11aoOooou44eu11a_2();
        retrofitBuilder.oOooOęoOooOၑę("https://updates.example:8502/service/");
        retrofitBuilder.oOoooĚoOoooюĚ = client;

            Gson gson = new Gson();
            O0o00u16cO0o00u339u16c.OoOou192OoOou924u192.oOooOu119oOooOu1051u119.oOooOu119oOooOu1051u119_2 gsonConverterFactory = new O0o00u16cO0o00u339u16c.OoOou192OoOou924u192.oOooOu119oOooOu1051u119.oOooOu119oOooOu1051u119_2(gson);
            retrofitBuilder.oOOooşoOOooವş.add(gsonConverterFactory);

            api = retrofitBuilder.oOoooĚoOoooюĚ().oOoooĚoOoooюĚ(VersionApi.class);

    }
}
