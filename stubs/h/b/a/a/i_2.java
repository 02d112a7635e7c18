// Stand-in for the billing plan-details query parameters (not served).
package h.b.a.a;

import java.util.ArrayList;
import java.util.List;

public class i_2 {

    final List<String> skus;

    i_2(List<String> skus) {
        this.skus = skus;
    }

    public static b c() {
        return new b();
    }

    /** Builder. */
    public static class b {

        private List<String> skus = new ArrayList<>();

        b() {
        }

        /** Product type: the stand-in sells subscriptions only. */
        public b a(String type) {
            return this;
        }

        /** SKUs. */
        public b a(List<String> skus) {
            this.skus = new ArrayList<>(skus);
            return this;
        }

        public i_2 a() {
            return new i_2(skus);
        }
    }
}
