// Stand-in for a mobile-ads banner size (not served): the placeholder banner has one size.
package h.d.b.b.a;

import android.content.Context;

public class f_2 {

    private f_2() {
    }

    /** Adaptive banner size for this width in dp. */
    public static f_2 a(Context context, int widthDp) {
        return new f_2();
    }
}
