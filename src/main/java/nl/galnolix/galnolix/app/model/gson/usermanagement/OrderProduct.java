/*
 * One line of an order: a product id, name, brand, small image URL, quantity, an availability
 * flag, and a price held both including and excluding VAT. getPriceRespectVat chooses which price
 * to show.
 */
package nl.galnolix.galnolix.app.model.gson.usermanagement;

import nl.galnolix.galnolix.app.model.gson.startup.VatMode;

public class OrderProduct {
    private long id;
    private String name;
    private String brand;
    private String imgUrlSmall;
    private int quantity;
    /**
     * This starts as true, so a new OrderProduct counts as available until set otherwise.
     */
    private boolean available = true;
    private double priceInclVat;
    private double priceExclVat;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getBrand() {
        return brand;
    }

    public String getImgUrlSmall() {
        return imgUrlSmall;
    }

    public int getQuantity() {
        return quantity;
    }

    public boolean isAvailable() {
        return available;
    }

    public double getPriceInclVat() {
        return priceInclVat;
    }

    public double getPriceExclVat() {
        return priceExclVat;
    }


    /**
     * VatMode.respectVat picks between the two prices using the configuration at call time.
     */
    public double getPriceRespectVat() {
        return VatMode.respectVat(priceInclVat, priceExclVat);
    }
}
