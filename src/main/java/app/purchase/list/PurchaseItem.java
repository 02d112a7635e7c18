/*
 * Holds one purchasable product's sku, title, description and price in final fields with getters.
 * PurchaseFragment builds one for each result of its product-details query.
 */
package app.purchase.list;

import h.d.b.b.a.c0.a;

public class PurchaseItem {

    public final String sku;
    public final String title;
    public final String description;
    public final String price;
    public final a details;

    public PurchaseItem(String sku, String title,
                        String description,
                        String price,
                        String details) {
        this.sku = sku;
        this.title = title;
        this.description = description;
        this.price = price;
        this.details = null;
    }

    public String getPrice() {
        return price;
    }

    public String getDescription() {
        return description;
    }

    public a getDetails() {
        return details;
    }

    public String getSku() {
        return sku;
    }

    public String getTitle() {
        return title;
    }
}
