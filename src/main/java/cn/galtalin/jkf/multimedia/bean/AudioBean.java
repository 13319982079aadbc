package cn.galtalin.jkf.multimedia.bean;

import android.os.Parcel;

/**
 * An audio file: duration in milliseconds, showDuration its text, firstLetter the upper-case
 * first letter of the name ("#" when it is not a letter), by which the list is grouped.
 */
public class AudioBean extends BaseBean {

    public int duration;
    public String showDuration;
    public String firstLetter;

    public AudioBean(String name, String path, int duration, String showDuration, String firstLetter) {
        super(name, path);
        this.duration = duration;
        this.showDuration = showDuration;
        this.firstLetter = firstLetter;
    }

    protected AudioBean(Parcel in) {
        super(in);
        duration = in.readInt();
        showDuration = in.readString();
        firstLetter = in.readString();
    }

    public int getDuration() {
        return duration;
    }

    public String getShowDuration() {
        return showDuration;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(duration);
        dest.writeString(showDuration);
        dest.writeString(firstLetter);
    }

    public static final Creator<AudioBean> CREATOR = new Creator<AudioBean>() {
        @Override
        public AudioBean createFromParcel(Parcel in) {
            return new AudioBean(in);
        }

        @Override
        public AudioBean[] newArray(int size) {
            return new AudioBean[size];
        }
    };
}
