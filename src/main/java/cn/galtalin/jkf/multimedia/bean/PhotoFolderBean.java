package cn.galtalin.jkf.multimedia.bean;

/**
 * A folder of photos for the folder sheet: its path (null for "all photos"), the path of its
 * newest photo as cover, its display name and its photo count.
 */
public class PhotoFolderBean {

    public String folderPath;
    public String coverPath;
    public String name;
    public int count;

    public PhotoFolderBean(String folderPath, String coverPath, String name, int count) {
        this.folderPath = folderPath;
        this.coverPath = coverPath;
        this.name = name;
        this.count = count;
    }

    public String getName() {
        return name;
    }
}
