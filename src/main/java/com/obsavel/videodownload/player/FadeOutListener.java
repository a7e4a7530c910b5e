/*
 * Animator listener that sets its view GONE once the animation ends, so a faded-out control no
 * longer takes up space or gets touches.
 */
package com.obsavel.videodownload.player;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class FadeOutListener extends AnimatorListenerAdapter {
    public final View view;

    public FadeOutListener(View view) {
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        view.setVisibility(View.GONE);
    }
}
