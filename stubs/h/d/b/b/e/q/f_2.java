// Stand-in for the play-services collection helper (not served).
package h.d.b.b.e.q;

import java.util.Collection;

public class f_2 {

    /** Null or empty. */
    public static boolean a(Collection<?> c) {
        return c == null || c.isEmpty();
    }
}
