/*
 * Process-wide startup: initialises Bugly crash reporting, then registers the shared
 * NetworkMonitor's callback with ConnectivityManager for networks matching a default request.
 */
package cn.galtalin.jkf.screenshare.phone;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkRequest;

import com.tencent.bugly.crashreport.CrashReport;

import app.screen.cast.common.network.NetworkMonitor;

public class MyApplication extends Application {

    private final static String BUGLY_APP_ID = "YOUR_BUGLY_APP_ID";//我们项目的id


    @Override
    public void onCreate() {
        super.onCreate();


        //初始化bugly
        CrashReport.initCrashReport(getApplicationContext(), BUGLY_APP_ID, false);

        //监听网络状态
        NetworkMonitor networkMonitor = NetworkMonitor.Holder.INSTANCE;
        // No capabilities or transports are added, so the request uses the builder's default
        // settings.
        NetworkRequest request = new NetworkRequest.Builder().build();
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // If the service is unavailable, registration is silently skipped and the monitor gets no
        // callbacks.
        if (connectivityManager != null) {
            // The callback is never unregistered here, so it stays active for the life of the
            // process.
            connectivityManager.registerNetworkCallback(request, networkMonitor.callback);
        }


    }
}
