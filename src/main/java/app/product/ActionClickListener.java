package app.product;

import android.view.View;

/**
 * One listener class serves many product pages. The action picks which fragment class the target
 * is cast to and which method receives the argument.
 */
public final class ActionClickListener implements View.OnClickListener {

    public final int action;
    public final ProductPageFragment4 target;

    public final String argument;

    /**
     * The target's class must match the action. A mismatch only fails later, when onClick's cast
     * throws ClassCastException on the first click.
     */
    public ActionClickListener(ProductPageFragment4 target, String argument, int action) {
        this.action = action;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void onClick(View v) {
        // Actions 0 to 12 each expect one specific fragment class, so action and target must
        // always be created as a pair.
        switch (this.action) {
            case 0: {
                ProductPageFragment2 fragment = (ProductPageFragment2) this.target;
                @SuppressWarnings("unused")
                int defaultState = ProductPageFragment2.DEFAULT_STATE;
                fragment.loadProductFromUrl(this.argument);
                break;
            }
            case 1: {
                ProductFragment2 fragment1 = (ProductFragment2) this.target;
                @SuppressWarnings("unused")
                int initialIndex = ProductFragment2.INITIAL_INDEX;
                fragment1.loadProductByUrl(this.argument);
                break;
            }
            case 2: {
                ProductPageFragment11 fragment2 = (ProductPageFragment11) this.target;
                @SuppressWarnings("unused")
                int defaultFlags = ProductPageFragment11.DEFAULT_FLAGS;
                // Unlike the other cases, this one shows a snackbar with the argument instead of
                // loading a product.
                fragment2.showNoConnectionSnackbar(this.argument);
                break;
            }
            case 3: {
                ProductPageFragment15 fragment3 = (ProductPageFragment15) this.target;
                @SuppressWarnings("unused")
                int initialState = ProductPageFragment15.INITIAL_STATE;
                fragment3.loadProductByUrl(this.argument);
                break;
            }
            case 4: {
                ProductPageFragment16 fragment4 = (ProductPageFragment16) this.target;
                @SuppressWarnings("unused")
                int defaultIndex = ProductPageFragment16.DEFAULT_INDEX;
                fragment4.loadProduct(this.argument);
                break;
            }
            case 5: {
                ProductPageFragment fragment5 = (ProductPageFragment) this.target;
                @SuppressWarnings("unused")
                int layoutVersion = ProductPageFragment.LAYOUT_VERSION;
                fragment5.loadProductData(this.argument);
                break;
            }
            case 6: {
                ProductPageFragment5 fragment6 = (ProductPageFragment5) this.target;
                @SuppressWarnings("unused")
                int defaultValue = ProductPageFragment5.DEFAULT_VALUE;
                fragment6.loadProduct(this.argument);
                break;
            }
            case 7: {
                ProductPageFragment9 fragment7 = (ProductPageFragment9) this.target;
                @SuppressWarnings("unused")
                int defaultFlag = ProductPageFragment9.DEFAULT_FLAG;
                fragment7.loadProduct(this.argument);
                break;
            }
            case 8: {
                ProductFragment fragment8 = (ProductFragment) this.target;
                @SuppressWarnings("unused")
                int none = ProductFragment.NONE;
                fragment8.loadProductFromUrl(this.argument);
                break;
            }
            case 9: {
                ProductPageFragment3 fragment9 = (ProductPageFragment3) this.target;
                @SuppressWarnings("unused")
                int stateNone = ProductPageFragment3.STATE_NONE;
                fragment9.fetchProduct(this.argument);
                break;
            }
            case 10: {
                ProductPageFragment6 fragment10 = (ProductPageFragment6) this.target;
                @SuppressWarnings("unused")
                int defaultFlags = ProductPageFragment6.DEFAULT_FLAGS;
                fragment10.fetchProduct(this.argument);
                break;
            }
            case 11: {
                ProductPageFragment10 fragment11 = (ProductPageFragment10) this.target;
                @SuppressWarnings("unused")
                int initialState = ProductPageFragment10.INITIAL_STATE;
                fragment11.fetchProduct(this.argument);
                break;
            }
            case 12: {
                ProductPageFragment14 fragment12 = (ProductPageFragment14) this.target;
                @SuppressWarnings("unused")
                int defaultPosition = ProductPageFragment14.DEFAULT_POSITION;
                fragment12.loadProduct(this.argument);
                break;
            }
            // Every action outside 0 to 12, including negative values, lands here and requires a
            // ProductFragmentThird target.
            default: {
                ProductFragmentThird fragment13 = (ProductFragmentThird) this.target;
                @SuppressWarnings("unused")
                int initialState = ProductFragmentThird.INITIAL_STATE;
                fragment13.fetchProduct(this.argument);
                break;
            }
        }
    }
}
