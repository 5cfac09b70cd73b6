package unnamed;

/**
 * Base of an API call's result: the HTTP status it came with.
 */
public class BaseResponse {
    private int statusCode;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }
}
