// Stand-in for the star rating bar (not served): the framework RatingBar does the work.
package com.iarcuschin.simpleratingbar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.RatingBar;

public class SimpleRatingBar extends RatingBar {

    /** Rating change listener. */
    public interface e {
        void a(SimpleRatingBar bar, float rating, boolean fromUser);
    }

    private e listener;
    private float ratingAtDown;

    public SimpleRatingBar(Context context) {
        super(context);
    }

    public SimpleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Forwards the user's changes (fromUser true); the animation reports its own. */
    public void setOnRatingBarChangeListener(e listener) {
        this.listener = listener;
        RatingBar.OnRatingBarChangeListener forward = (bar, rating, fromUser) -> {
            if (fromUser && this.listener != null) {
                this.listener.a(this, rating, true);
            }
        };
        super.setOnRatingBarChangeListener(forward);
    }

    /** Like the library, a released touch reports the rating as the user's even when it is unchanged. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            ratingAtDown = getRating();
        }
        boolean handled = super.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP && getRating() == ratingAtDown && listener != null) {
            listener.a(this, getRating(), true);
        }
        return handled;
    }

    public c getAnimationBuilder() {
        return new c();
    }

    /** Animation builder: animates the rating to a target. */
    public class c {

        private float target = getNumStars();
        private long durationMs = 1000L;
        private Interpolator interpolator;

        /** Target rating. */
        public c a(float rating) {
            target = rating;
            return this;
        }

        /** Duration in ms. */
        public c a(long ms) {
            durationMs = ms;
            return this;
        }

        public c a(Interpolator interpolator) {
            this.interpolator = interpolator;
            return this;
        }

        /** Start: reports each change to the listener with fromUser false. */
        public void a() {
            ValueAnimator animator = ValueAnimator.ofFloat(getRating(), target);
            animator.setDuration(durationMs);
            if (interpolator != null) {
                animator.setInterpolator(interpolator);
            }
            animator.addUpdateListener(animation -> {
                setRating((Float) animation.getAnimatedValue());
                if (listener != null) {
                    listener.a(SimpleRatingBar.this, getRating(), false);
                }
            });
            animator.start();
        }
    }
}
