package unnamed;

/**
 * The density helper under the name these callers import; see DensityUtil.
 */
public class DpUtil extends DensityUtil {
}
