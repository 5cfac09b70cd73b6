package unnamed;

/**
 * Told how a loaded resource is shown (ImageLoader3 shows it at once, without animation).
 */
public interface ResourceCallback<T> {
}
