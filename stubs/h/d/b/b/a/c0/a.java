// Stand-in for a mobile-ads type (not served): empty, used only as a field type.
package h.d.b.b.a.c0;

public class a {
}
