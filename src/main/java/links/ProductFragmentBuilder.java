/*
 * Collects a product page's arguments in a Bundle through setters, then build picks the page
 * fragment class from the configured layout and attaches the bundle. Several setters are aliases
 * that write the same key as another. Setters can be called in any order before build; a later
 * call for the same key replaces the earlier value, as Bundle puts do.
 */
package links;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;

import app.product.ProductFragment;
import app.product.ProductFragment2;
import app.product.ProductFragment3;
import app.product.ProductFragmentThird;
import app.product.ProductPageFragment;
import app.product.ProductPageFragment10;
import app.product.ProductPageFragment11;
import app.product.ProductPageFragment12;
import app.product.ProductPageFragment13;
import app.product.ProductPageFragment14;
import app.product.ProductPageFragment15;
import app.product.ProductPageFragment16;
import app.product.ProductPageFragment17;
import app.product.ProductPageFragment2;
import app.product.ProductPageFragment3;
import app.product.ProductPageFragment4;
import app.product.ProductPageFragment5;
import app.product.ProductPageFragment6;
import app.product.ProductPageFragment7;
import app.product.ProductPageFragment8;
import app.product.ProductPageFragment9;
import config.AppConfig;
import nl.galnolix.galnolix.app.model.gson.startup.ProductPageStyle;

/**
 * Makes the product page in the layout that the start-up setting productPage.pageLayout names
 * (PRODUCT_PAGE_n shows fragment_productpage_n), with the arguments collected here: "productId",
 * "productUrl", "productEAN" or "loadedProduct".
 */
public class ProductFragmentBuilder {

    /**
     * Stripped from the style's enum name before the switch, so PRODUCT_PAGE_7 is looked up as
     * "7".
     */
    private static final String STYLE_PREFIX = "PRODUCT_PAGE_";

    /**
     * Filled by the setters and passed as is to setArguments; build does not clear it, so building
     * twice passes the same Bundle object to both fragments.
     */
    public final Bundle arguments = new Bundle();

    public void setProductId(long productId) {
        arguments.putLong("productId", productId);
    }

    /**
     * Alias of setProductId; both write "productId".
     */
    public void setId(long productId) {
        setProductId(productId);
    }

    // What the page shows while the product loads, as the list it was opened from had it.

    public void setImageUrl(String imageUrl) {
        arguments.putString("productImageUrl", imageUrl);
    }

    /**
     * Writes the same "productImageUrl" key as setImageUrl.
     */
    public void setSource(String imageUrl) {
        setImageUrl(imageUrl);
    }

    /**
     * Also writes "productImageUrl", so whichever of setImageUrl, setSource or setOrigin runs last
     * wins.
     */
    public void setOrigin(String imageUrl) {
        setImageUrl(imageUrl);
    }

    public void setBrand(String brand) {
        arguments.putString("productBrand", brand);
    }

    public void setName(String name) {
        arguments.putString("productName", name);
    }

    public void setFullTitle(String fullTitle) {
        arguments.putString("productFullTitle", fullTitle);
    }

    /**
     * Stored as a double, as are the original price and the discount percentage.
     */
    public void setPrice(double price) {
        arguments.putDouble("productPrice", price);
    }

    public void setOriginalPrice(double originalPrice) {
        arguments.putDouble("productOriginalPrice", originalPrice);
    }

    public void setManyPrices(boolean manyPrices) {
        arguments.putBoolean("productIsManyPrices", manyPrices);
    }

    public void setVariants(Parcelable allVariants) {
        arguments.putParcelable("productAllVariants", allVariants);
    }

    /**
     * Alias of setVariants; both write "productAllVariants".
     */
    public void setAllVariants(Parcelable allVariants) {
        setVariants(allVariants);
    }

    public void setLabelName(String labelName) {
        arguments.putString("badgeProductLabelName", labelName);
    }

    public void setLabelColor(int labelColor) {
        arguments.putInt("badgeProductLabelColor", labelColor);
    }

    public void setSale(boolean sale) {
        arguments.putBoolean("badgeIsSale", sale);
    }

    public void setDiscountPercentage(double discountPercentage) {
        arguments.putDouble("badgeDiscountPercentage", discountPercentage);
    }

    /** The page opens with the shared element transition from the tapped image. */
    public void prepare() {
        // Only sets this flag; the page is left to read it.
        arguments.putBoolean("supportSharedTransitionAnim", true);
    }

    public void markFromWishlist() {
        // Sets the same "supportSharedTransitionAnim" flag as prepare and nothing else.
        prepare();
    }

    public Fragment build() {
        // The layout setting is read at build time, not when the builder is made.
        ProductPageFragment4 fragment = create(AppConfig.getProductPageLayout());
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Every class returned here is assignable to ProductPageFragment4, the declared return type.
     */
    private static ProductPageFragment4 create(ProductPageStyle style) {
        // A null style becomes the empty string, which falls through to the default case.
        String layout = style == null ? "" : style.name();
        // Names without the prefix are matched whole; for example PRODUCT_PAGE_D1 becomes "D1" and
        // hits that case.
        layout = layout.startsWith(STYLE_PREFIX) ? layout.substring(STYLE_PREFIX.length()) : layout;
        // Matching is on the remaining text; anything unlisted, such as "1", "13" or "", gets
        // ProductPageFragment.
        switch (layout) {
            case "2": return new ProductPageFragment9();
            case "3": return new ProductPageFragment12();
            case "4": return new ProductFragment3();
            case "5": return new ProductFragment();
            case "6": return new ProductPageFragment3();
            case "7": return new ProductPageFragment6();
            case "8": return new ProductPageFragment10();
            case "9": return new ProductPageFragment14();
            case "10": return new ProductPageFragment7();
            case "11": return new ProductPageFragment8();
            case "12": return new ProductPageFragment13();
            case "14": return new ProductPageFragment17();
            case "15": return new ProductPageFragment2();
            case "16": return new ProductFragment2();
            case "17": return new ProductPageFragment11();
            case "18": return new ProductPageFragment15();
            case "19": return new ProductPageFragment16();
            case "20": return new ProductPageFragment5();
            case "D1": return new ProductFragmentThird();
            default: return new ProductPageFragment();
        }
    }
}
