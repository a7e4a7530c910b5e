/*
 * Builds one 400 ms translation animator that slides a view into its laid-out position from one of
 * three directions, chosen by the direction field.
 */
package app.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.chad.library.adapter.base.animation.BaseAnimation;

public final class SlideAnimation implements BaseAnimation {
    // 0: up from the bottom, 1: in from the left, else: in from the right
    public final int direction;

    @Override
    public Animator[] animators(final View view) {
        if (direction == 0) {
            // Starts one measured height below the final spot, so the item rises by exactly its
            // own height. An unmeasured view has height 0 and does not move.
            final ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", view.getMeasuredHeight(), 0f);
            animator.setDuration(400);
            animator.setInterpolator(new DecelerateInterpolator(1.3f));
            return new Animator[]{animator};
        } else if (direction == 1) {
            // Starts a full root-view width to the left, so the item enters from offscreen. The
            // 1.8 factor brakes harder near the end than the vertical case's 1.3.
            final ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", -view.getRootView().getWidth(), 0f);
            animator.setDuration(400);
            animator.setInterpolator(new DecelerateInterpolator(1.8f));
            return new Animator[]{animator};
        } else {
            final ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", view.getRootView().getWidth(), 0f);
            animator.setDuration(400);
            animator.setInterpolator(new DecelerateInterpolator(1.8f));
            return new Animator[]{animator};
        }
    }

    public SlideAnimation(int direction) {
        this.direction = direction;
    }
}
