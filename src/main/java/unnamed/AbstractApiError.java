/*
 * Abstract base for API errors; the constructor accepts an error string but keeps no state from
 * it.
 */
package unnamed;

public abstract class AbstractApiError {

    public AbstractApiError(String errorStr) {
    }
}
