/*
 * Data for one settings row; InfoClickListener picks its click behavior by type.
 */
package app.core.lib.setting.adapter.model;

public class SettingItem {
    public String key;
    public int type;
    public int extra;
    
    public SettingItem(String key, int type, int extra) {
        this.key = key;
        this.type = type;
        this.extra = extra;
    }
}
