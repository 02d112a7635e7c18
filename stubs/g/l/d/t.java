// Alias of androidx.fragment.app.FragmentTransaction: wraps it and maps the letters the app calls.
package g.l.d;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

public class t {

    public final FragmentTransaction transaction;

    public t(FragmentTransaction transaction) { this.transaction = transaction; }

    public t a(int containerId, Fragment fragment, String tag) { transaction.add(containerId, fragment, tag); return this; }

    public t a(int containerId, Fragment fragment) { transaction.replace(containerId, fragment); return this; }

    public t a(String name) { transaction.addToBackStack(name); return this; }

    public int a() { return transaction.commit(); }
}
