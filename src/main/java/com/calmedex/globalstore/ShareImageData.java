package com.calmedex.globalstore;

/**
 * The image being shared: its JPEG bytes in memory, or the file it was saved to, and its MIME
 * type. unnamed.ShareImageSource reads it for the posting screen.
 */
public class ShareImageData {
    private static final ShareImageData instance = new ShareImageData();

    private String filename;
    private boolean inMemory;
    private byte[] data;
    private String type;

    public static ShareImageData getInstance() {
        return instance;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getFilename() {
        return filename;
    }

    public void setInMemory(boolean inMemory) {
        this.inMemory = inMemory;
    }

    public boolean isInMemory() {
        return inMemory;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void reset() {
        filename = null;
        inMemory = false;
        data = null;
        type = null;
    }
}
