// Alias of org.apache.commons.lang3.StringUtils: maps the letter the app calls.
package o.b.a.a;

import org.apache.commons.lang3.StringUtils;

public class a {

    public static boolean a(CharSequence s) { return StringUtils.isEmpty(s); }
}
