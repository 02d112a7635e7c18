// Stand-in for the mobile-ads interstitial (not served): loads at once, and showing closes at once.
package h.d.b.b.a;

import android.content.Context;

public class k_2 {

    private c listener;
    private boolean loaded;

    public k_2(Context context) {
    }

    /** Ad unit id: the stand-in serves none. */
    public void a(String adUnitId) {
    }

    /** Load: loaded at once. */
    public void a(e request) {
        loaded = true;
        if (listener != null) {
            listener.d();
        }
    }

    /** Is loading. */
    public boolean c() {
        return false;
    }

    /** Is loaded. */
    public boolean b() {
        return loaded;
    }

    /** Listener. */
    public void a(c listener) {
        this.listener = listener;
    }

    /** Show: used up, and reported closed at once. */
    public void d() {
        loaded = false;
        if (listener != null) {
            listener.a();
        }
    }
}
