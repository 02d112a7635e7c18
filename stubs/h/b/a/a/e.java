// Stand-in for the billing purchase-flow parameters (not served).
package h.b.a.a;

public class e {

    final h_2 details;

    e(h_2 details) {
        this.details = details;
    }

    public static b i() {
        return new b();
    }

    /** Builder. */
    public static class b {

        private h_2 details;

        b() {
        }

        public b a(h_2 details) {
            this.details = details;
            return this;
        }

        public e a() {
            return new e(details);
        }
    }
}
