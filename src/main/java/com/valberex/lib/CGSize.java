/*
 * Holds a mutable width and height pair as floats, compared by value through equals.
 */
package com.valberex.lib;

public class CGSize {
    
    public float width;
    public float height;

    public CGSize(float width, float height) {
        this.width = width;
        this.height = height;
    }
    
    @Override
    public boolean equals(Object o) {
        // Compares with ==, so 0 and -0 count as equal while a NaN field never matches.
        boolean result = false;
        
        if (o instanceof CGSize) {
            CGSize cgSize = (CGSize) o;
            if (width == cgSize.width && height == cgSize.height) {
                result = true;
            }
        }
        
        return result;
    }
}
