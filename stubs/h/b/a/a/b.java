// Stand-in for the billing client (not served): a local store that answers unpaid.
// It connects at once, offers the plans of catalogue.properties beside it, and knows only the
// purchases a test added with addPurchase. It makes no key and signs nothing.
package h.b.a.a;

import android.app.Activity;
import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

public class b {

    private static final List<f_2> PURCHASES = new ArrayList<>();

    private final g_2 purchasesListener;
    private boolean ready;

    b(g_2 purchasesListener) {
        this.purchasesListener = purchasesListener;
    }

    public static b_2 a(Context context) {
        return new b_2();
    }

    /** Adds a purchase the store will report (tests only). */
    public static synchronized void addPurchase(f_2 purchase) {
        PURCHASES.add(purchase);
    }

    /** Forgets every purchase added with addPurchase. */
    public static synchronized void clearPurchases() {
        PURCHASES.clear();
    }

    private static synchronized List<f_2> purchases() {
        return new ArrayList<>(PURCHASES);
    }

    /** Start connection: connects at once. */
    public void a(d listener) {
        ready = true;
        listener.a(0);
    }

    /** Is ready. */
    public boolean b() {
        return ready;
    }

    /** End connection. */
    public void a() {
        ready = false;
    }

    /** Is feature supported: 0 for subscriptions, -2 (not supported) otherwise. */
    public int a(String feature) {
        return "subscriptions".equals(feature) ? 0 : -2;
    }

    /** Query purchases. */
    public f_2.a b(String type) {
        return new f_2.a(purchases());
    }

    /** Query plan details: the requested SKUs found in the catalogue, in requested order. */
    public void a(i_2 params, j_2 listener) {
        Properties catalogue = loadCatalogue();
        List<h_2> found = new ArrayList<>();
        for (String sku : params.skus) {
            if (catalogue.getProperty(sku + ".title") != null) {
                found.add(new h_2(sku,
                        catalogue.getProperty(sku + ".title"),
                        catalogue.getProperty(sku + ".description", ""),
                        catalogue.getProperty(sku + ".price", ""),
                        catalogue.getProperty(sku + ".details", "")));
            }
        }
        listener.a(0, found);
    }

    /** Purchase flow: succeeds only for a SKU a test added a purchase for, else billing unavailable (3). */
    public int a(Activity activity, e params) {
        String sku = params.details == null ? null : params.details.c();
        f_2 match = null;
        for (f_2 purchase : purchases()) {
            if (purchase.e() != null && purchase.e().equals(sku)) {
                match = purchase;
            }
        }
        int code = match != null ? 0 : 3;
        if (purchasesListener != null) {
            purchasesListener.a(code, match != null ? Collections.singletonList(match) : null);
        }
        return code;
    }

    private static Properties loadCatalogue() {
        Properties catalogue = new Properties();
        try (InputStream in = b.class.getResourceAsStream("catalogue.properties")) {
            if (in == null) {
                throw new IllegalStateException("catalogue.properties is missing beside h.b.a.a.b");
            }
            catalogue.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("catalogue.properties could not be read", e);
        }
        return catalogue;
    }

    /** Client builder. */
    public static class b_2 {

        private g_2 listener;

        b_2() {
        }

        public b_2 a(g_2 listener) {
            this.listener = listener;
            return this;
        }

        public b a() {
            return new b(listener);
        }
    }
}
