package unnamed;

/**
 * The density helper under the name these callers import; see DensityUtil2.
 */
public class DisplayUtils extends DensityUtil2 {
}
