// Stand-in for the crash log (not served): writes to android.util.Log.
package h.d.c.h;

import android.util.Log;

public class c {

    private static final String TAG = "CrashLog";
    private static final c INSTANCE = new c();

    private c() {
    }

    /** The single instance. */
    public static c a() {
        return INSTANCE;
    }

    /** Log a message. */
    public void a(String message) {
        Log.i(TAG, message);
    }

    /** Record a throwable. */
    public void a(Throwable throwable) {
        Log.e(TAG, "recorded", throwable);
    }
}
