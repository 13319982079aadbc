/*
 * Holds the list of shared files with a version counter and a URL, serialized by Gson as files,
 * version and url. addFile gives each new entry the current list size as its id, so ids match list
 * positions, and getFile looks entries up by that position. Each change to the list bumps the
 * version.
 */
package cn.galtalin.jkf.fileshare;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class FileShareIndex {
    @Expose
    @SerializedName("files")
    private List<FileInfo> fileList;

    @Expose
    @SerializedName("version")
    private int filesListVersion;

    @Expose
    @SerializedName("url")
    private String supportUrl;

    public FileInfo getFile(int index) {
        // An out-of-range index returns null rather than throwing.
        if (index >= fileList.size() || index < 0) {
            return null;
        }

        return fileList.get(index);
    }

    public void addFile(String filePath, String fileName) {
        FileInfo file = new FileInfo(fileList.size(), filePath, fileName);
        fileList.add(file);

        filesListVersion++;
    }

    public void clearFile() {
        // Clearing an already empty list leaves the version unchanged, so the version moves only
        // when the contents do.
        if (fileList.size() != 0) {
            fileList.clear();

            filesListVersion++;
        }
    }

    public int getVersion() {
        return filesListVersion;
    }

    public void setUrl(String url) {
        this.supportUrl = url;
    }

    public FileShareIndex() {
        super();

        fileList = new ArrayList<>(100);
    }
}
