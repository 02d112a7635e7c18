// Stand-in for the billing connection listener (not served).
package h.b.a.a;

public interface d {

    /** Set up finished with this response code. */
    void a(int responseCode);

    /** Disconnected. */
    void a();
}
