// Alias of androidx.appcompat.app.AlertDialog: holds the Builder alias `d.a`, which maps the letters the app calls.
package g.b.k;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

public class d {

    public static class a extends AlertDialog.Builder {

        public a(Context context) { super(context); }

        public a b(CharSequence title) { setTitle(title); return this; }

        public a a(CharSequence message) { setMessage(message); return this; }

        public a a(int iconId) { setIcon(iconId); return this; }

        public a b(int textId, DialogInterface.OnClickListener listener) { setPositiveButton(textId, listener); return this; }

        public a a(int textId, DialogInterface.OnClickListener listener) { setNegativeButton(textId, listener); return this; }

        public a b(View view) { setView(view); return this; }

        public AlertDialog c() { return show(); }
    }
}
