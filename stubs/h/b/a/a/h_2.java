// Stand-in for billing plan details (not served): a plain value.
package h.b.a.a;

public class h_2 {

    private final String sku;
    private final String title;
    private final String description;
    private final String price;
    private final String details;

    /**
     * The fields are taken as given, whereas the library builds plan details from one JSON string.
     */
    public h_2(String sku, String title, String description, String price, String details) {
        this.sku = sku;
        this.title = title;
        this.description = description;
        this.price = price;
        this.details = details;
    }

    /** Price. */
    public String a() {
        return price;
    }

    /** Description. */
    public String b() {
        return description;
    }

    /** SKU. */
    public String c() {
        return sku;
    }

    /** Title. */
    public String d() {
        return title;
    }

    /** Details. */
    public String e() {
        return details;
    }
}
