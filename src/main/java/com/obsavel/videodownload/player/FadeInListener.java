/*
 * Animator listener that makes its view VISIBLE as the animation starts, so a fade-in from zero
 * alpha also works on a view left GONE.
 */
package com.obsavel.videodownload.player;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class FadeInListener extends AnimatorListenerAdapter {
    public final View view;

    public FadeInListener(View view) {
        this.view = view;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        super.onAnimationStart(animator);
        view.setVisibility(View.VISIBLE);
    }
}
