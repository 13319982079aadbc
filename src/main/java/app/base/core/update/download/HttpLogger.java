/*
 * Forwards each OkHttp log line to the Android debug log under UpdateClient's tag, through a
 * single shared instance.
 */
package app.base.core.update.download;

import android.util.Log;

import okhttp3.logging.HttpLoggingInterceptor;

public final class HttpLogger implements HttpLoggingInterceptor.Logger {
      public static final HttpLogger INSTANCE = new HttpLogger();

      @Override
      public final void log(String message) {
             Log.d(UpdateClient.TAG, "Http Message:" + message);
      }
}
