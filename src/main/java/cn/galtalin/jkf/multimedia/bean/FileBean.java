/*
 * Describes one document entry and flattens it into a Parcel: BaseBean writes name and path first,
 * then this class appends size as a string and fileType as an int.
 */
package cn.galtalin.jkf.multimedia.bean;

import android.os.Parcel;

/**
 * A document: size is its readable file size, fileType the MediaLoader.getFileType code (0 doc,
 * 1 xls, 2 ppt, 3 pdf, 4 txt).
 */
public class FileBean extends BaseBean {

    public String size;
    public int fileType;

    public FileBean(String name, String path, String size, int fileType) {
        super(name, path);
        this.size = size;
        this.fileType = fileType;
    }

    /**
     * Reads back in the same order writeToParcel writes, so the two must change together or every
     * later field is misread.
     */
    protected FileBean(Parcel in) {
        super(in);
        size = in.readString();
        fileType = in.readInt();
    }

    public String getSize() {
        return size;
    }

    public int getFileType() {
        return fileType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(size);
        dest.writeInt(fileType);
    }

    public static final Creator<FileBean> CREATOR = new Creator<FileBean>() {
        @Override
        public FileBean createFromParcel(Parcel in) {
            return new FileBean(in);
        }

        @Override
        public FileBean[] newArray(int size) {
            // Only allocates the array; each slot stays null until it is filled.
            return new FileBean[size];
        }
    };
}
