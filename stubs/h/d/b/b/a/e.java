// Stand-in for a mobile-ads request (not served): carries nothing.
package h.d.b.b.a;

public class e {

    e() {
    }

    /** Builder. */
    public static class a {

        public e a() {
            return new e();
        }
    }
}
