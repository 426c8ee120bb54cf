package cyvonex.app.uploadsdk.model;

/**
 * A queued upload: the target name and the local path.
 */
public class UploadFile {
    private String fileName;
    private String uploadLocalPath;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getUploadLocalPath() {
        return uploadLocalPath;
    }

    public void setUploadLocalPath(String uploadLocalPath) {
        this.uploadLocalPath = uploadLocalPath;
    }
}
