package cn.galtalin.jkf.multimedia.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A media or document entry of the phone: its display name and its absolute path. The player
 * screens receive it as a Parcelable extra; subclasses write their own fields after these two.
 */
public abstract class BaseBean implements Parcelable {

    public String name;
    public String path;

    public BaseBean() {
    }

    public BaseBean(String name, String path) {
        this.name = name;
        this.path = path;
    }

    protected BaseBean(Parcel in) {
        name = in.readString();
        path = in.readString();
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(path);
    }
}
