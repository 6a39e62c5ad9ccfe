/*
 * Builds the catalog through CatalogBuilder on the first getCatalog call and returns that same map
 * on every later call.
 */
package obnotix.libraries.libscalar.catalog;

import java.util.List;
import java.util.Map;

import obnotix.libraries.libscalar.scale.Scale;

public final class ScaleCatalog {
    private static Map<Category, List<Scale>> catalog;

    public static Map<Category, List<Scale>> getCatalog() {
        if (catalog == null) {
            CatalogBuilder builder = new CatalogBuilder();
            catalog = builder.buildCatalog();
        }
        return catalog;
    }


    /**
     * Constant names must match CatalogBuilder's category strings exactly, because they are
     * resolved with valueOf.
     */
    public enum Category {
        Basic,
        Modes,
        Ethnic,
        Genre
    }
}
