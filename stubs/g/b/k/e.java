// Alias of androidx.appcompat.app.AppCompatActivity: maps the letters the app calls.
package g.b.k;

import androidx.appcompat.app.AppCompatActivity;

import g.l.d.m_2;

public class e extends AppCompatActivity {

    public m_2 j() { return new m_2(getSupportFragmentManager()); }
}
