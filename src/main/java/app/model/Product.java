/*
 * Full product detail model that extends the list-level Recommendation with descriptions, images,
 * options, variants, specifications, categories and a delivery time frame. Its list fields start
 * as empty lists. CREATOR and writeToParcel both go through JsonParcel. The description helpers
 * share plainText, so the length count and the truncated WebView page measure the same text.
 */
package app.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;
import android.text.TextUtils;
import app.data.ProductCategory;
import app.data.StockMessages;
import java.util.ArrayList;
import java.util.Random;
import nl.galnolix.galnolix.app.model.JsonParcel;
import product.ProductOption;

public class Product extends Recommendation implements Parcelable {
    private String shortDescription;
    private String description;
    private String websiteUrl;
    private int numberOfReviews;
    private ArrayList<ProductImage> images = new ArrayList<>();
    private ArrayList<ProductOption> options = new ArrayList<>();
    private ArrayList<ProductVariant> variants = new ArrayList<>();
    private ArrayList<Recommendation> recommendations = new ArrayList<>();
    private ArrayList<Specification> specifications = new ArrayList<>();
    private ArrayList<ProductCategory> productCategories = new ArrayList<>();
    private StockMessages deliveryTimeFrame;

    public String getShortDescription() {
        return shortDescription;
    }

    public String getDescription() {
        return description;
    }

    public String getWebsiteUrl() {
        return websiteUrl;
    }

    public int getNumberOfReviews() {
        return numberOfReviews;
    }

    public ArrayList<ProductImage> getImages() {
        return images;
    }

    public ArrayList<ProductOption> getOptions() {
        return options;
    }

    public ArrayList<ProductVariant> getVariants() {
        return variants;
    }

    public ArrayList<Recommendation> getRecommendations() {
        return recommendations;
    }

    public ArrayList<Specification> getSpecifications() {
        return specifications;
    }

    public ArrayList<ProductCategory> getProductCategories() {
        return productCategories;
    }

    public StockMessages getDeliveryTimeFrame() {
        return deliveryTimeFrame;
    }

    public static final Parcelable.Creator<Product> CREATOR = JsonParcel.creator(Product.class);

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        JsonParcel.write(dest, this);
    }


    /** The price shown: including or excluding VAT as the shop and customer want it. */
    public double getPrice() {
        // Delegates to the inherited getPriceRespectVat, the same call Recommendation.getPrice
        // makes, so this override gives the same value.
        return getPriceRespectVat();
    }

    /** Length of the description's text without its HTML tags. */
    public int getDescriptionLength() {
        // Uses the same plainText as the truncation below, so a caller comparing this length with
        // maxLength decides exactly as getHTMLDescriptionFormatted will cut.
        return description == null ? 0 : plainText(description).length();
    }

    /**
     * The description as an HTML page for a WebView. With maxLength above 0 the text is cut to
     * that many characters, tags dropped, and ends in an ellipsis.
     */
    public String getHTMLDescriptionFormatted(Context context, int maxLength) {
        String body = description == null ? "" : description;
        // When shortened, the text is plain and HTML-escaped. For example, maxLength 5 with
        // "<p>Hello world</p>" gives "Hello&hellip;", and text within the limit is escaped whole
        // with no ellipsis. With maxLength 0 or less the raw HTML, images included, is kept.
        if (maxLength > 0) {
            String text = plainText(body);
            body = text.length() > maxLength ? TextUtils.htmlEncode(text.substring(0, maxLength).trim()) + "&hellip;" : TextUtils.htmlEncode(text);
        }
        // The black colour resource is masked to its RGB bits and printed as six hex digits, so
        // 0xFF000000 becomes #000000, which is the form the CSS color below takes.
        String color = String.format("#%06X", 0xFFFFFF & context.getResources().getColor(android.R.color.black, null));
        // The viewport meta tag and the img max-width rule keep wide description images within the
        // WebView's width.
        return "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><style>body{margin:0;padding:0;color:"
                + color + ";}img{max-width:100%;height:auto;}</style></head><body>" + body + "</body></html>";
    }

    private static String plainText(String html) {
        // Tags become spaces rather than nothing, so words from adjacent elements stay apart:
        // "a</p><p>b" gives "a b". &nbsp; is replaced before decoding because the non-breaking
        // space it would decode to is not matched by \s. fromHtml then decodes the remaining
        // entities, and runs of whitespace collapse to one space.
        String stripped = html.replaceAll("<[^>]*>", " ").replaceAll("&nbsp;", " ");
        return Html.fromHtml(stripped).toString().replaceAll("\\s+", " ").trim();
    }

    /** One of the product's categories, picked at random, or null when it has none. */
    public ProductCategory getRandomProductCategory() {
        if (productCategories == null || productCategories.isEmpty()) return null;
        // Each call makes a new Random, so repeated calls may return different categories.
        // Bounding by size keeps the index in range.
        return productCategories.get(new Random().nextInt(productCategories.size()));
    }

    /** A name and value row of the product's specifications. */
    public static class Specification implements Parcelable {
        private String name;
        private String value;

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }

        /**
         * Parcelled like Product, through JsonParcel on both sides.
         */
        public static final Parcelable.Creator<Specification> CREATOR = JsonParcel.creator(Specification.class);

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            JsonParcel.write(dest, this);
        }
    }
}
