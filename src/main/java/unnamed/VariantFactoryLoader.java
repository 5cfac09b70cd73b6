/*
 * Creates a new IVariantFactory on each call by reflectively instantiating the class named "rp",
 * the same lookup as AdVariantFacade's private loadFactory. If that fails it prints the stack
 * trace and returns null.
 */
package unnamed;

import com.brinedor.fotovariant.abstractor.IVariantFactory;

public class VariantFactoryLoader {
    public static IVariantFactory createFactory() {
        try {
            return (IVariantFactory) Class.forName("rp").getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
