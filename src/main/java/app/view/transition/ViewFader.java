/*
 * Fades views in or out through their ViewPropertyAnimator and sets the final visibility when the
 * animation ends. crossFade brings one view to the front while the other is made fully transparent
 * and then GONE.
 */
package app.view.transition;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class ViewFader {

    public static void animateVisibility(final View view, final int visibility, final float alpha, int duration) {
        // When showing, the view starts from alpha 0 and fades to the given alpha. Otherwise it is
        // made VISIBLE first so the fade to 0 can be seen, and it gets the requested visibility
        // only at the end.
        final boolean isVisible = visibility == View.VISIBLE;
        if (isVisible)
            view.setAlpha(0);
        view.setVisibility(View.VISIBLE);
        view.animate()
                .setDuration(duration)
                .alpha(isVisible ? alpha : 0)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        view.setVisibility(visibility);
                    }
                });
    }

    public static void crossFade(View visibleView, final View hiddenView) {
        visibleView.setAlpha(0);
        visibleView.setVisibility(View.VISIBLE);
        visibleView.bringToFront();

        // Clearing the listener stops an end listener left from an earlier fade-out from hiding
        // this view once its fade-in ends.
        visibleView.animate().alpha(1).setDuration(200)
                .setListener(null);

        // A zero duration makes the view transparent at once, and the end listener then sets it to
        // GONE.
        hiddenView.animate().alpha(0).setDuration(0)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        hiddenView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
    }
}
