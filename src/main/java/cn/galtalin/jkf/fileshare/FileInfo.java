/*
 * Describes one shared file: an index id, display name, a type taken from the name's extension,
 * and the local path. The Gson-exposed fields id, name, type and size form the serialized form,
 * while path stays local and is read only by getFile and getInputStream. Both constructors take
 * the text after the last dot as the extension, so a name with no dot keeps type Unknow.
 */
package cn.galtalin.jkf.fileshare;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class FileInfo {
    public FileInfo(int index, String filePath, String name) {
        this.id = index;
        this.path = filePath;
        this.name = name;

        // Only the last dot counts: "clip.tar.gz" gives "gz", which maps to Unknow, and "video."
        // gives an empty extension, also Unknow.
        int posDot = name.lastIndexOf('.');
        if (posDot >= 0) {
            fileType = FileType.get(name.substring(posDot + 1));
        }
    }

    public FileInfo(int index, String filePathAndName) {
        // Returns early on null or empty input, leaving id 0, name and path null, and type Unknow.
        if (TextUtils.isEmpty(filePathAndName)) {
            return;
        }
        id = index;

        // "/sdcard/a.mp4" gives name "a.mp4"; path keeps the whole string, the file that getFile
        // and getInputStream open, as with the other constructor.
        int posSlash = filePathAndName.lastIndexOf('/');
        path = filePathAndName;
        if (posSlash < 0) {
            name = filePathAndName;
        } else {
            name = filePathAndName.substring(posSlash + 1);
        }

        int posDot = name.lastIndexOf('.');
        if (posDot >= 0) {
            fileType = FileType.get(name.substring(posDot + 1));
        }
    }

    public File getFile() {
        return new File(path);
    }

    public FileInputStream getInputStream() {
        File file = new File(path);
        // Returns null both when the file is missing and when opening it fails, so callers must
        // check for null before reading.
        if (!file.exists()) {
            return null;
        }

        try {
            return new FileInputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getMIME() {
        // With the default type Unknow this yields application/octet-stream.
        return fileType.MIME();
    }

    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("type")
    private FileType fileType = FileType.Unknow;

    @Expose
    @SerializedName("size")
    private long size;

    private String path;
}
