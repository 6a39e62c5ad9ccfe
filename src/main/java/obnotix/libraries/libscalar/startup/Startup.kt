package obnotix.libraries.libscalar.startup

import obnotix.libraries.libscalar.catalog.ScaleCatalog

/** Builds the scale catalogue ahead of its first use. */
fun initialize() {
    ScaleCatalog.getCatalog()
}
