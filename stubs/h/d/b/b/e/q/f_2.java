// The play-services collection helper under the letters BillingManager's purchase query calls;
// the rest of the app calls the served CollectionUtils (play-services-basement) itself.
package h.d.b.b.e.q;

import java.util.Collection;

public class f_2 {

    /** Null or empty. */
    public static boolean a(Collection<?> c) {
        return c == null || c.isEmpty();
    }
}
