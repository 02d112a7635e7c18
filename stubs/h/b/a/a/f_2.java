// Stand-in for a billing purchase (not served): a plain value read from its JSON.
package h.b.a.a;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class f_2 {

    private final String originalJson;
    private final String signature;
    private final String sku;
    private final long purchaseTime;

    public f_2(String originalJson, String signature) {
        this.originalJson = originalJson;
        this.signature = signature;
        try {
            JSONObject json = new JSONObject(originalJson);
            this.sku = json.optString("productId");
            this.purchaseTime = json.optLong("purchaseTime");
        } catch (JSONException e) {
            throw new IllegalArgumentException("purchase JSON cannot be read: " + originalJson, e);
        }
    }

    /** Signed JSON. */
    public String a() {
        return originalJson;
    }

    /** Purchase time in ms. */
    public long b() {
        return purchaseTime;
    }

    /** Signature. */
    public String d() {
        return signature;
    }

    /** SKU. */
    public String e() {
        return sku;
    }

    /** Result of a purchases query. */
    public static class a {

        private final List<f_2> purchases;

        a(List<f_2> purchases) {
            this.purchases = purchases;
        }

        /** The purchases. */
        public List<f_2> a() {
            return purchases;
        }
    }
}
