// Stand-in for the showcase onboarding sequence (not served): shows its prompts one after
// another and, when the last is dismissed, remembers its id in SharedPreferences.
package q.a.a.a;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

public class f_2 {

    static final String PREFS = "onboarding_prompts";

    private final Activity activity;
    private final String id;
    private final List<g_2> prompts = new ArrayList<>();
    private k_2 config;
    private int next;

    public f_2(Activity activity, String id) {
        this.activity = activity;
        this.id = id;
    }

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Already shown (completed before). */
    public boolean a() {
        return prefs(activity).getBoolean(id, false);
    }

    /** Config; its colour, when set, is the background of every prompt. */
    public void a(k_2 config) {
        this.config = config;
    }

    /** Add a prompt. */
    public void a(g_2 prompt) {
        prompts.add(prompt);
    }

    /** Start, unless already shown. */
    public void d() {
        if (a()) {
            return;
        }
        next = 0;
        showNext();
    }

    /** Called by a prompt when it is dismissed (or skipped). */
    void showNext() {
        if (next < prompts.size()) {
            g_2 prompt = prompts.get(next++);
            prompt.sequence = this;
            if (config != null && config.colour != null) {
                prompt.colour = config.colour;
            }
            prompt.show();
        } else {
            prefs(activity).edit().putBoolean(id, true).apply();
        }
    }
}
