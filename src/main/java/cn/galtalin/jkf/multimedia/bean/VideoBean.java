package cn.galtalin.jkf.multimedia.bean;

import android.os.Parcel;

/**
 * A video: time is its formatted date, lastTime the file time in milliseconds, duration in
 * milliseconds and showDuration its text. A bean with only time and lastTime set (showDuration
 * null) is a date header of the grid.
 */
public class VideoBean extends BaseBean {

    public String time;
    public long lastTime;
    public int duration;
    public String showDuration;

    public VideoBean() {
    }

    protected VideoBean(Parcel in) {
        super(in);
        time = in.readString();
        lastTime = in.readLong();
        duration = in.readInt();
        showDuration = in.readString();
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public int getDuration() {
        return duration;
    }

    public String getShowDuration() {
        return showDuration;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(time);
        dest.writeLong(lastTime);
        dest.writeInt(duration);
        dest.writeString(showDuration);
    }

    public static final Creator<VideoBean> CREATOR = new Creator<VideoBean>() {
        @Override
        public VideoBean createFromParcel(Parcel in) {
            return new VideoBean(in);
        }

        @Override
        public VideoBean[] newArray(int size) {
            return new VideoBean[size];
        }
    };
}
