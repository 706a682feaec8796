package unnamed;

public class FileInfo {
    private String name;// 文件夹名称
    private String path;// 文件夹路径
    private String fileName;// 文件名称
    private int index;

    public String getPath() {
        return path;
    }
    public void setPath(String path) {
        this.path = path;
        // A path without "/" makes pos -1, so the whole path is used.
        int pos = this.path.lastIndexOf("/");
        // The result drops the slash: "/sdcard/a.jpg" gives "a.jpg".
        this.fileName = this.path.substring(pos + 1);// 获取文件名称
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getFileName() {
        return fileName;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
