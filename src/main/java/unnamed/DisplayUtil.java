package unnamed;

/**
 * The density helper under the name these callers import; see DensityUtil2.
 */
public class DisplayUtil extends DensityUtil2 {
}
