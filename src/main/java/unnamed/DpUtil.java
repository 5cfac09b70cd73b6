package unnamed;

/**
 * The density helper under the name these callers import; see DensityUtil2.
 */
public class DpUtil extends DensityUtil2 {
}
