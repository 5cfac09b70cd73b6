package unnamed;

/**
 * The density helper under the name these callers import; see DensityUtil.
 */
public class DisplayUtils extends DensityUtil {
}
