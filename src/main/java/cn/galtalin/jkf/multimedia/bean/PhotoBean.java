/*
 * Describes one photo and flattens it into a Parcel after BaseBean's name and path: time and size
 * as strings, then lastModified as a long.
 */
package cn.galtalin.jkf.multimedia.bean;

import android.os.Parcel;

/**
 * A photo: time is its formatted date (the list groups equal dates), size its readable file size,
 * lastModified the file time in milliseconds.
 */
public class PhotoBean extends BaseBean {

    public String time;
    public String size;
    public long lastModified;

    /**
     * Takes the path before the name, the reverse of BaseBean's constructor; the super call swaps
     * them back, so callers must pass the path first.
     */
    public PhotoBean(String path, String name, String time, String size, long lastModified) {
        super(name, path);
        this.time = time;
        this.size = size;
        this.lastModified = lastModified;
    }

    /**
     * Reads time, size and lastModified in the order writeToParcel writes them; any mismatch
     * shifts every later field.
     */
    protected PhotoBean(Parcel in) {
        super(in);
        time = in.readString();
        size = in.readString();
        lastModified = in.readLong();
    }

    public String getTime() {
        return time;
    }

    public String getSize() {
        return size;
    }

    public long getLastModified() {
        return lastModified;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(time);
        dest.writeString(size);
        dest.writeLong(lastModified);
    }

    public static final Creator<PhotoBean> CREATOR = new Creator<PhotoBean>() {
        @Override
        public PhotoBean createFromParcel(Parcel in) {
            return new PhotoBean(in);
        }

        @Override
        public PhotoBean[] newArray(int size) {
            return new PhotoBean[size];
        }
    };
}
