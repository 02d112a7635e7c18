// Stand-in for the billing plan-details listener (not served).
package h.b.a.a;

import java.util.List;

public interface j_2 {

    void a(int responseCode, List<h_2> details);
}
