/*
 * Wraps a SettingActivity so it can be passed where an ApkInstaller.DownloadObserver is expected;
 * it declares no methods.
 */
package app.core.lib.setting;

import cn.galtalin.jkf.setting.SettingActivity;

import app.base.core.update.download.ApkInstaller;

public final class ActivityHolder implements ApkInstaller.DownloadObserver {
    public final SettingActivity activity;
    
    public ActivityHolder(SettingActivity activity) {
        this.activity = activity;
    }
    
}
