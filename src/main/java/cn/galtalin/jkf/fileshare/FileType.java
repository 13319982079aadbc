/*
 * Maps file extensions and numeric type codes to categories and MIME types. Codes come in bands of
 * 500: 1000 to 1499 images, 1500 to 1999 video, 2000 to 2499 audio, which isImage, isVideo and
 * isAudio test; Unknow's -1 is in none of them. get(String) matches the lowercased extension, and
 * get(int) finds the constant with exactly that code.
 */
package cn.galtalin.jkf.fileshare;

import android.text.TextUtils;

public enum FileType {
    /**
     * Shares image/jpeg with Jpg, but get(String) never returns Image; only get(1000) reaches it.
     */
    Image(1000, "image/jpeg"),
    Bmp(1001, "image/bmp"),
    Png(1002, "image/png"),
    Jpg(1003, "image/jpeg"),
    Gif(1004, "image/gif"),
    Video(1500, "video/mpeg"),
    Audio(2000, "audio/mpeg"),
    Unknow(-1, "application/octet-stream");

    private final static int PER_TYPE_COUNT = 500;
    public final static int TYPE_IMG = 1000;
    public final static int TYPE_VIDEO = TYPE_IMG + PER_TYPE_COUNT;
    public final static int TYPE_AUDIO = TYPE_VIDEO + PER_TYPE_COUNT;


    private int type;
    private String MIME;

    FileType(int typeCode, String mimeType) {
        type = typeCode;
        MIME = mimeType;
    }

    public int type() {
        return type;
    }

    public String MIME() {
        return MIME;
    }

    public boolean isImage() {
        return type() >= TYPE_IMG && type() < TYPE_VIDEO;
    }
    public boolean isVideo() {
        return type() >= TYPE_VIDEO && type() < TYPE_AUDIO;
    }
    public boolean isAudio() {
        // The upper bound is 2000 + 500, so codes 2000 to 2499 count as audio.
        return type() >= TYPE_AUDIO && type() < TYPE_AUDIO + PER_TYPE_COUNT;
    }

    public static FileType get(String extension) {
        if (TextUtils.isEmpty(extension)) {
            return Unknow;
        }

        // Lowercasing first lets "MP4" or "Jpeg" match the cases below, giving Video and Jpg.
        switch (extension.toLowerCase()) {
            case "jpg":
            case "jpeg":
                return Jpg;
            case "bmp":
                return Bmp;
            case "png":
                return Png;
            case "gif":
                return Gif;
            case "ts":
            case "mp4":
            case "avi":
            case "mkv":
            case "3gp":
            case "asf":
            case "mpg":
            case "mpeg":
            case "mp4v":
            case "mpeg1":
            case "mpeg2":
            case "mpeg3":
            case "mpeg4":
                return Video;
            case "mp3":
            case "aac":
            case "m4a":
            case "ogg":
            case "flac":
            case "ape":
            case "wma":
            case "amr":
                return Audio;
        }

        return Unknow;
    }

    public static FileType get(int type) {
        FileType[] types = FileType.values();
        // The bound 8 equals the number of constants declared above, so a constant added to the
        // enum would not be searched. Example: get(1500) returns Video, while get(1005) matches
        // nothing and returns Unknow.
        for (int i = 0; i < 8; i++) {
            if (types[i].type == type) {
                return types[i];
            }
        }

        return Unknow;
    }
}
