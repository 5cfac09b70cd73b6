package unnamed;

import java.io.File;

/**
 * A photo to upload to Renren: caption and either the bytes or the file.
 */
public class PhotoUploadParams {
    private String caption;
    private byte[] data;
    private File file;

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getCaption() {
        return caption;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }
}
