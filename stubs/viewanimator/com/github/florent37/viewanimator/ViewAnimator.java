/*
 * Stand-in for the ViewAnimator library (com.github.florent37.viewanimator), which no registry
 * serves: only what SplashActivity calls, animate(view).bounceIn().duration(ms).start(), playing a
 * real bounce-in of the view's scale and alpha with the platform's animators.
 */
package com.github.florent37.viewanimator;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

public class ViewAnimator {
    private final View view;
    private final AnimatorSet set = new AnimatorSet();

    private ViewAnimator(View view) {
        this.view = view;
    }

    public static ViewAnimator animate(View view) {
        return new ViewAnimator(view);
    }

    public ViewAnimator bounceIn() {
        set.playTogether(
                ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f, 1f, 1f),
                ObjectAnimator.ofFloat(view, View.SCALE_X, 0.3f, 1.05f, 0.9f, 1f),
                ObjectAnimator.ofFloat(view, View.SCALE_Y, 0.3f, 1.05f, 0.9f, 1f));
        return this;
    }

    public ViewAnimator duration(long millis) {
        set.setDuration(millis);
        return this;
    }

    public void start() {
        set.start();
    }
}
