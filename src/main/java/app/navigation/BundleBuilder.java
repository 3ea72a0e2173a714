package app.navigation;

import links.ProductFragmentBuilder;

/** The product page builder (links.ProductFragmentBuilder) under the name the lists use. */
public class BundleBuilder extends ProductFragmentBuilder {

    /** The product page's arguments, which the lists also fill directly. */
    public final android.os.Bundle bundle = arguments;
}
