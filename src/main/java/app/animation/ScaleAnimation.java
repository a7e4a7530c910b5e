/*
 * Builds an entrance animation that scales a view from startScale up to full size on both X and Y.
 * It returns two 300 ms decelerating animators to the adapter library's BaseAnimation caller.
 */
package app.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.chad.library.adapter.base.animation.BaseAnimation;

public final class ScaleAnimation implements BaseAnimation {
    public final float startScale;

    @Override
    public Animator[] animators(final View view) {
        // Grow from startScale to full size on both axes
        final ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", startScale, 1.0f);
        scaleX.setDuration(300);
        scaleX.setInterpolator(new DecelerateInterpolator());

        final ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", startScale, 1.0f);
        scaleY.setDuration(300);
        scaleY.setInterpolator(new DecelerateInterpolator());

        return new Animator[]{scaleX, scaleY};
    }

    /**
     * The only constructor fixes startScale at 0.5, so every item starts at half its laid-out
     * size.
     */
    public ScaleAnimation() {
        startScale = 0.5f;
    }
}
