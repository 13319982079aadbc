/*
 * Message body asking to play a shared file, naming it by id, name, URL and numeric file type,
 * plus the index version it refers to. Gson writes the version under the key "indexver".
 * indexVersion starts at -1, so an unset version stays distinct from a real index version of 0 or
 * more.
 */
package cn.galtalin.jkf.fileshare;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FilePlayMessageContent {
    @Expose
    @SerializedName("fileId")
    private int fileId;

    @Expose
    @SerializedName("fileName")
    private String fileName;

    @Expose
    @SerializedName("url")
    private String url;

    /**
     * A plain int; FileType.get(int) maps it back to an enum constant, giving Unknow for any code
     * it does not know.
     */
    @Expose
    @SerializedName("fileType")
    private int fileType;

    @Expose
    @SerializedName("indexver")
    private long indexVersion = -1;

    public int getFileId() {
        return fileId;
    }

    public String getFileName() {
        return fileName;
    }

    public int getFileType() {
        return fileType;
    }

    public long getIndexVersion() {
        return indexVersion;
    }

    public String getUrl() {
        return url;
    }

    public void setFileId(int fileId) {
        this.fileId = fileId;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public void setIndexVersion(long indexVersion) {
        this.indexVersion = indexVersion;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
