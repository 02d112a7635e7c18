// Alias of androidx.fragment.app.DialogFragment: maps the letters the app calls.
package g.l.d;

import androidx.fragment.app.DialogFragment;

public class c extends DialogFragment {

    public void a(int style, int theme) { setStyle(style, theme); }

    public void s0() { dismiss(); }

    public void a(m_2 manager, String tag) { show(manager.manager, tag); }

    public int a(t transaction, String tag) { return show(transaction.transaction, tag); }
}
