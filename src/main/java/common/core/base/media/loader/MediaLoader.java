/*
 * Queries the media store for images, videos and audio on the calling thread, using a small
 * projection. Rows whose file path is null or missing on disk are skipped. Each remaining row
 * becomes a bean with a name, a formatted date and a size or duration. Each list is then sorted,
 * and the optional callback runs before the list is returned. getInstance lazily creates the one
 * shared loader. loadPhotosInFolder lists a folder directly instead of using the media store,
 * while the remaining methods classify paths by extension and format times.
 */
package common.core.base.media.loader;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.text.format.Formatter;

import cn.galtalin.jkf.multimedia.bean.AudioBean;
import cn.galtalin.jkf.multimedia.bean.PhotoBean;
import cn.galtalin.jkf.multimedia.bean.VideoBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Reads the phone's photos, videos and audio from the media store and turns them into beans for
 * the multimedia screens; also classifies documents and formats times and dates. One instance per
 * process, holding the application's content resolver.
 */
public class MediaLoader {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed loader
     * to other threads.
     */
    public static volatile MediaLoader instance;

    /**
     * The resolver comes from the application context, so it stays usable whatever context
     * getInstance first received.
     */
    public ContentResolver contentResolver;

    /**
     * Optional; run after each of loadPhotos, loadVideos and loadAudios has built its list.
     */
    public Runnable callback;

    public MediaLoader(Context context) {
        contentResolver = context.getApplicationContext().getContentResolver();
    }

    /**
     * Only the first call's context is used; later calls ignore theirs.
     */
    public static MediaLoader getInstance(Context context) {
        if (instance == null) {
            synchronized (MediaLoader.class) {
                if (instance == null) {
                    instance = new MediaLoader(context);
                }
            }
        }
        return instance;
    }

    /**
     * All photos of the external media store, newest first, so photos of the same date are adjacent.
     */
    public List<PhotoBean> loadPhotos(Context context) {
        List<PhotoBean> photos = new ArrayList<>();
        // Columns are read by position below: 0 is the path, 1 the display name, 2 the size in
        // bytes and 3 the modification time in seconds.
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.SIZE, MediaStore.Images.Media.DATE_MODIFIED};
        // try-with-resources closes the cursor even if building a bean throws, and a null cursor
        // just yields an empty list.
        try (Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Files that are still indexed but no longer exist on disk are left out.
                if (path == null || !new File(path).exists()) {
                    continue;
                }
                // DATE_MODIFIED is in seconds; multiplying by 1000 gives the milliseconds that
                // formatDate and the sort use.
                long lastModified = cursor.getLong(3) * 1000L;
                photos.add(new PhotoBean(path, displayName(cursor.getString(1), path),
                        formatDate(context, lastModified),
                        Formatter.formatFileSize(context, cursor.getLong(2)), lastModified));
            }
        }
        sortNewestFirst(photos);
        // The callback runs on the loading thread after the list is complete but before it is
        // returned.
        notifyLoaded();
        return photos;
    }

    /**
     * All videos of the external media store, newest first, so videos of the same date are adjacent.
     */
    public List<VideoBean> loadVideos(Context context) {
        List<VideoBean> videos = new ArrayList<>();
        // Here column 2 is the duration in milliseconds, not the size.
        String[] projection = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.DURATION, MediaStore.Video.Media.DATE_MODIFIED};
        try (Cursor cursor = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Video.Media.DATE_MODIFIED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path == null || !new File(path).exists()) {
                    continue;
                }
                VideoBean video = new VideoBean();
                video.name = displayName(cursor.getString(1), path);
                video.path = path;
                video.duration = cursor.getInt(2);
                // For example, a duration of 3723000 ms shows as "1:02:03".
                video.showDuration = formatTime(video.duration);
                video.lastTime = cursor.getLong(3) * 1000L;
                video.time = formatDate(context, video.lastTime);
                videos.add(video);
            }
        }
        // Sorts newest first by the bean's millisecond time.
        Collections.sort(videos, new Comparator<VideoBean>() {
            @Override
            public int compare(VideoBean a, VideoBean b) {
                return Long.compare(b.lastTime, a.lastTime);
            }
        });
        notifyLoaded();
        return videos;
    }

    /**
     * All audio files of the external media store, sorted by first letter ("#" last), then by name.
     */
    public List<AudioBean> loadAudios(Context context) {
        List<AudioBean> audios = new ArrayList<>();
        String[] projection = {MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DISPLAY_NAME,
                MediaStore.Audio.Media.DURATION};
        try (Cursor cursor = contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path == null || !new File(path).exists()) {
                    continue;
                }
                String name = displayName(cursor.getString(1), path);
                int duration = cursor.getInt(2);
                audios.add(new AudioBean(name, path, duration, formatTime(duration), firstLetter(name)));
            }
        }
        Collections.sort(audios, new Comparator<AudioBean>() {
            @Override
            public int compare(AudioBean a, AudioBean b) {
                // Names not starting with A–Z carry "#" and go after every lettered name.
                boolean aOther = "#".equals(a.firstLetter);
                boolean bOther = "#".equals(b.firstLetter);
                if (aOther != bOther) {
                    return aOther ? 1 : -1;
                }
                int byLetter = a.firstLetter.compareTo(b.firstLetter);
                // Within one letter group, including "#", names compare case-insensitively, so
                // "abd.mp3" comes after "ABC.mp3".
                return byLetter != 0 ? byLetter : a.name.compareToIgnoreCase(b.name);
            }
        });
        notifyLoaded();
        return audios;
    }

    /**
     * The photos directly inside folder, newest first; an empty list when the folder is missing.
     */
    public List<PhotoBean> loadPhotosInFolder(Context context, String folder) {
        List<PhotoBean> photos = new ArrayList<>();
        // listFiles returns null for a missing folder or a non-directory, which leaves the list
        // empty; subfolders are skipped by the isFile check.
        File[] files = new File(folder).listFiles();
        if (files != null) {
            for (File file : files) {
                String path = file.getPath();
                if (file.isFile() && isPhoto(path)) {
                    // File.lastModified is already in milliseconds, unlike the media store's
                    // seconds.
                    long lastModified = file.lastModified();
                    photos.add(new PhotoBean(path, file.getName(), formatDate(context, lastModified),
                            Formatter.formatFileSize(context, file.length()), lastModified));
                }
            }
        }
        // No callback runs here, unlike the three media store loads.
        sortNewestFirst(photos);
        return photos;
    }

    /**
     * Document type by extension: 0 doc/docx, 1 xls/xlsx, 2 ppt/pptx, 3 pdf, 4 txt, -1 otherwise.
     */
    public int getFileType(String path) {
        // The extension is lower-cased, so "Report.DOCX" gives 0.
        switch (extension(path)) {
            case "doc":
            case "docx":
                return 0;
            case "xls":
            case "xlsx":
                return 1;
            case "ppt":
            case "pptx":
                return 2;
            case "pdf":
                return 3;
            case "txt":
                return 4;
            default:
                return -1;
        }
    }

    public boolean isPhoto(String path) {
        switch (extension(path)) {
            case "jpg":
            case "jpeg":
            case "png":
            case "gif":
            case "bmp":
            case "webp":
                return true;
            default:
                return false;
        }
    }

    /**
     * Milliseconds as "mm:ss", or "h:mm:ss" from one hour on; for example 83000 gives "01:23".
     */
    public String formatTime(int millis) {
        // Only whole seconds count, so 59999 ms gives "00:59".
        int totalSeconds = millis / 1000;
        int hours = totalSeconds / 3600;
        // The % 60 matters only from one hour on. For example, 7260 s gives hours 2 and minutes
        // 121 % 60 = 1, so "2:01:00".
        int minutes = totalSeconds / 60 % 60;
        int seconds = totalSeconds % 60;
        if (hours > 0) {
            // Locale.ENGLISH keeps ASCII digits whatever the user's language.
            return String.format(Locale.ENGLISH, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.ENGLISH, "%02d:%02d", minutes, seconds);
    }

    /**
     * The date (no time of day) of a millisecond timestamp in the user's date format.
     */
    public String formatDate(Context context, long millis) {
        // The text follows the device's locale and date settings. The sorts use the millisecond
        // fields, never this text.
        return DateFormat.getDateFormat(context).format(new Date(millis));
    }

    public void sortNewestFirst(List<PhotoBean> photos) {
        Collections.sort(photos, new Comparator<PhotoBean>() {
            @Override
            public int compare(PhotoBean a, PhotoBean b) {
                // Comparing b to a puts later times first; Long.compare avoids the overflow that
                // subtracting two longs could give.
                return Long.compare(b.lastModified, a.lastModified);
            }
        });
    }

    public void notifyLoaded() {
        // The field is read into a local once, so the null check and the run see the same callback
        // even if another thread changes it.
        Runnable callback = this.callback;
        if (callback != null) {
            callback.run();
        }
    }

    public static String displayName(String displayName, String path) {
        if (displayName != null) {
            return displayName;
        }
        // Falls back to the last path segment: "/sdcard/Music/song.mp3" gives "song.mp3". A path
        // without "/" is returned whole, since lastIndexOf gives -1.
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public static String firstLetter(String name) {
        // An empty name, or a first character outside A–Z after upper-casing, gives "#": "3 Doors"
        // gives "#" and "abba" gives "A".
        if (name.length() > 0) {
            char first = Character.toUpperCase(name.charAt(0));
            if (first >= 'A' && first <= 'Z') {
                return String.valueOf(first);
            }
        }
        return "#";
    }

    public static String extension(String path) {
        if (path == null) {
            return "";
        }
        int dot = path.lastIndexOf('.');
        // A dot before the last "/" belongs to a folder name, so "/a.b/file" has no extension, and
        // "photo." gives an empty extension.
        if (dot < 0 || dot < path.lastIndexOf('/')) {
            return "";
        }
        return path.substring(dot + 1).toLowerCase(Locale.ENGLISH);
    }
}
