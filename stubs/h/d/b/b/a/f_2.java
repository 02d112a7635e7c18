// Stand-in for a mobile-ads banner size (not served): keeps the width in dp.
package h.d.b.b.a;

import android.content.Context;

public class f_2 {

    private final int widthDp;

    private f_2(int widthDp) {
        this.widthDp = widthDp;
    }

    /** Adaptive banner size for this width in dp. */
    public static f_2 a(Context context, int widthDp) {
        return new f_2(widthDp);
    }
}
