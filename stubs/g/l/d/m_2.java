// Alias of androidx.fragment.app.FragmentManager: wraps it and maps the letters the app calls.
package g.l.d;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class m_2 {

    public final FragmentManager manager;

    public m_2(FragmentManager manager) { this.manager = manager; }

    public t b() { return new t(manager.beginTransaction()); }

    public Fragment b(String tag) { return manager.findFragmentByTag(tag); }
}
