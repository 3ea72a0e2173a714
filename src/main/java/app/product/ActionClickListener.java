/*
 * Turns a view click into a call on one of fourteen product fragment types, passing the stored
 * string argument. The integer action picks both the concrete fragment class and the method to
 * call, so one listener class serves many screens. The target is stored as ProductPageFragment4
 * and cast in onClick to the class the action expects. The action and target must therefore be
 * paired correctly when the listener is built.
 */
package app.product;

import android.view.View;

public final class ActionClickListener implements View.OnClickListener {

    /**
     * Chooses the branch of onClick: values 0 to 12 each map to one fixed fragment type and
     * method, and every other value goes to the default branch.
     */
    public final int action;
    /**
     * Stored under the common type ProductPageFragment4 and cast inside onClick, so a target that
     * does not match its action throws ClassCastException only when the view is clicked, not when
     * the listener is built.
     */
    public final ProductPageFragment4 target;

    /**
     * Handed unchanged to whichever fragment method the action selects; nothing here checks it for
     * null or emptiness.
     */
    public final String argument;

    public ActionClickListener(ProductPageFragment4 target, String argument, int action) {
        this.action = action;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void onClick(View v) {
        // Each branch does its cast and call and then breaks, so exactly one fragment method runs
        // per click.
        switch (this.action) {
            case 0: {
                ProductPageFragment2 fragment = (ProductPageFragment2) this.target;
                fragment.loadProductFromUrl(this.argument);
                break;
            }
            case 1: {
                ProductFragment2 fragment1 = (ProductFragment2) this.target;
                fragment1.loadProductByUrl(this.argument);
                break;
            }
            case 2: {
                ProductPageFragment11 fragment2 = (ProductPageFragment11) this.target;
                // Unlike the other branches, this one passes the argument to a snackbar method
                // rather than to a product-loading method.
                fragment2.showNoConnectionSnackbar(this.argument);
                break;
            }
            case 3: {
                ProductPageFragment15 fragment3 = (ProductPageFragment15) this.target;
                fragment3.loadProductByUrl(this.argument);
                break;
            }
            case 4: {
                ProductPageFragment16 fragment4 = (ProductPageFragment16) this.target;
                fragment4.loadProduct(this.argument);
                break;
            }
            case 5: {
                ProductPageFragment fragment5 = (ProductPageFragment) this.target;
                fragment5.loadProductData(this.argument);
                break;
            }
            case 6: {
                ProductPageFragment5 fragment6 = (ProductPageFragment5) this.target;
                fragment6.loadProduct(this.argument);
                break;
            }
            case 7: {
                ProductPageFragment9 fragment7 = (ProductPageFragment9) this.target;
                fragment7.loadProduct(this.argument);
                break;
            }
            case 8: {
                ProductFragment fragment8 = (ProductFragment) this.target;
                fragment8.loadProductFromUrl(this.argument);
                break;
            }
            case 9: {
                ProductPageFragment3 fragment9 = (ProductPageFragment3) this.target;
                fragment9.fetchProduct(this.argument);
                break;
            }
            case 10: {
                ProductPageFragment6 fragment10 = (ProductPageFragment6) this.target;
                fragment10.fetchProduct(this.argument);
                break;
            }
            case 11: {
                ProductPageFragment10 fragment11 = (ProductPageFragment10) this.target;
                fragment11.fetchProduct(this.argument);
                break;
            }
            case 12: {
                ProductPageFragment14 fragment12 = (ProductPageFragment14) this.target;
                fragment12.loadProduct(this.argument);
                break;
            }
            // Every action outside 0 to 12, including negative values, lands here and requires a
            // ProductFragmentThird target.
            default: {
                ProductFragmentThird fragment13 = (ProductFragmentThird) this.target;
                fragment13.fetchProduct(this.argument);
                break;
            }
        }
    }
}
