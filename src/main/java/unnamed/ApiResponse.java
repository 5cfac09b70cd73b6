/*
 * Response holder that adds a file, raw bytes, a token and an expiry value on top of BaseResponse
 * fields.
 */
package unnamed;

import java.io.File;

public class ApiResponse extends BaseResponse{

    private File file;
    private byte[] data;
    private String token;
    private long expiresIn;
    public File getFile() {
        return file;
    }
    public void setFile(File file) {
        this.file = file;
    }
    public String getToken() {
        return token;
    }
    public void setToken(String token) {
        this.token = token;
    }
    /**
     * The expiry can only be read here; this class offers no setter for it.
     */
    public long getExpiresIn() {
        return expiresIn;
    }
    /**
     * Returns the stored array reference itself, so changes by the caller show up in this
     * response.
     */
    public byte[] getData() {
        return data;
    }
    public void setData(byte[] data) {
        this.data = data;
    }

}
