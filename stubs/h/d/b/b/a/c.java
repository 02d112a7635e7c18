// Stand-in for the mobile-ads listener (not served): override what you need.
package h.d.b.b.a;

public abstract class c {

    /** Closed. */
    public void a() {
    }

    /** Failed to load. */
    public void a(int errorCode) {
    }

    /** Loaded. */
    public void d() {
    }
}
