/*
 * Renders exactly as SimpleFilter does and differs only in the filter name it sets.
 */
package unnamed;

public class SharpnessFilter extends SimpleFilter {
    public SharpnessFilter(){
        setFilterName("Sharpness");
    }
}
