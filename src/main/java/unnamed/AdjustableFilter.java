package unnamed;

/**
 * A GL filter whose strength can be set (ImageGLRenderer passes its intensity to it).
 */
public interface AdjustableFilter extends ImageFilter {

    void setIntensity(float intensity);
}
