/*
 * Opens the private SharedPreferences file "settingInfo" and offers generic boolean reads and
 * writes by key, while subclasses use prefs directly for typed settings.
 */
package app.screen.cast.common.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingsStore {

    public SharedPreferences prefs;

    public SettingsStore(Context context) {
        this.prefs = context.getSharedPreferences("settingInfo", Context.MODE_PRIVATE);
    }

    /**
     * Returns false when the key is missing.
     */
    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        // apply() makes the value readable at once and writes it to disk asynchronously.
        prefs.edit().putBoolean(key, value).apply();
    }
}
