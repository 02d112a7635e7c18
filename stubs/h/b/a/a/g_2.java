// Stand-in for the billing purchases listener (not served).
package h.b.a.a;

import java.util.List;

public interface g_2 {

    void a(int responseCode, List<f_2> purchases);
}
