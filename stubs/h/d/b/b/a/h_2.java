// Stand-in for the mobile-ads banner view (not served): a plain dark-grey bar saying "Ad".
package h.d.b.b.a;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class h_2 extends TextView {

    private c listener;
    private f_2 adSize;

    public h_2(Context context) {
        super(context);
        int height = Math.round(50 * context.getResources().getDisplayMetrics().density);
        setText("Ad");
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.DKGRAY);
        setGravity(Gravity.CENTER);
        setHeight(height);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
    }

    /** The placeholder serves no ad unit. */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(c listener) {
        this.listener = listener;
    }

    public f_2 getAdSize() {
        return adSize;
    }

    public void setAdSize(f_2 adSize) {
        this.adSize = adSize;
    }

    /** Load: reports loaded at once. */
    public void a(e request) {
        if (listener != null) {
            listener.d();
        }
    }

    /** Resume. */
    public void c() {
    }

    /** Destroy. */
    public void a() {
        listener = null;
    }
}
