package iie.dcs.securecore.data;

/** Name and size of a file of an application, as SKF_GetFileInfo fills it in. */
public class FileAttribute {
    private String fileName;
    private long fileSize;

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }
}
