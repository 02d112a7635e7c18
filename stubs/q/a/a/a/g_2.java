// Stand-in for one showcase onboarding prompt (not served): a translucent overlay over the
// activity's screen with the prompt's text and a dismiss button.
package q.a.a.a;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

public class g_2 {

    private final Activity activity;
    CharSequence text;
    CharSequence dismissText;
    Integer colour;
    boolean dismissOnTouch;
    int delayMs;
    String showOnceKey;
    f_2 sequence;
    private FrameLayout overlay;

    g_2(Activity activity) {
        this.activity = activity;
    }

    /** Shows after the delay; a prompt already shown under its show-once key is skipped. */
    void show() {
        if (showOnceKey != null && f_2.prefs(activity).getBoolean(showOnceKey, false)) {
            finished();
            return;
        }
        new Handler(Looper.getMainLooper()).postDelayed(this::attach, delayMs);
    }

    private void attach() {
        ViewGroup parent = activity.findViewById(android.R.id.content);
        if (parent == null) {
            parent = (ViewGroup) activity.getWindow().getDecorView();
        }
        int background = colour != null ? colour : Color.BLACK;
        int padding = Math.round(24 * activity.getResources().getDisplayMetrics().density);

        overlay = new FrameLayout(activity);
        overlay.setBackgroundColor((background & 0x00FFFFFF) | 0xCC000000);
        overlay.setClickable(true);
        if (dismissOnTouch) {
            overlay.setOnClickListener(v -> dismiss());
        }

        TextView textView = new TextView(activity);
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(18);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(padding, padding, padding, padding);
        overlay.addView(textView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        Button button = new Button(activity);
        button.setText(dismissText != null ? dismissText : "OK");
        button.setOnClickListener(v -> dismiss());
        FrameLayout.LayoutParams buttonParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        buttonParams.bottomMargin = padding * 2;
        overlay.addView(button, buttonParams);

        parent.addView(overlay, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Removes the overlay, remembers the show-once key and tells the sequence. */
    void dismiss() {
        if (overlay == null) {
            return;
        }
        if (overlay.getParent() instanceof ViewGroup) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
        }
        overlay = null;
        if (showOnceKey != null) {
            f_2.prefs(activity).edit().putBoolean(showOnceKey, true).apply();
        }
        finished();
    }

    private void finished() {
        if (sequence != null) {
            sequence.showNext();
        }
    }

    /** Builder. */
    public static class d {

        private final g_2 prompt;

        public d(Activity activity) {
            prompt = new g_2(activity);
        }

        /** Target view (the overlay covers the whole screen, so it is not used). */
        public d a(View target) {
            return this;
        }

        /** Text. */
        public d a(CharSequence text) {
            prompt.text = text;
            return this;
        }

        /** Dismiss text. */
        public d b(CharSequence dismissText) {
            prompt.dismissText = dismissText;
            return this;
        }

        /** Background colour (a sequence's config colour takes its place). */
        public d b(int colour) {
            prompt.colour = colour;
            return this;
        }

        /** Dismiss on touch anywhere. */
        public d a(boolean dismissOnTouch) {
            prompt.dismissOnTouch = dismissOnTouch;
            return this;
        }

        /** Delay in ms. */
        public d a(int delayMs) {
            prompt.delayMs = delayMs;
            return this;
        }

        /** Render over the navigation bar (the overlay stays in the content view). */
        public d b() {
            return this;
        }

        /** Show-once key. */
        public d a(String showOnceKey) {
            prompt.showOnceKey = showOnceKey;
            return this;
        }

        /** Build. */
        public g_2 a() {
            return prompt;
        }

        /** Build and show (only once when a show-once key is set). */
        public g_2 c() {
            prompt.show();
            return prompt;
        }
    }
}
