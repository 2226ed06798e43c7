/*
 * Hides a FloatingActionButton inside a CoordinatorLayout when nested content scrolls down and
 * shows it again on scroll up. From API 14 it scales and fades the button with a view property
 * animation; below that it plays the fab_out or fab_in resource. The animating flag is set and
 * cleared by the two listener classes and blocks a new hide while one is running.
 */
package torleria.icons.curve.util;

import android.os.Build;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

import torleria.icons.curve.R;

@SuppressWarnings("unused")
public final class FabScrollBehavior extends FloatingActionButton.Behavior {
    private static final Interpolator interpolator = new FastOutSlowInInterpolator();
    /**
     * Shared with the two listener classes; a hide starts only while this is false.
     */
    boolean animating = false;

    /**
     * Accepts a purely vertical scroll. Both axes together give 3, not 2, so that case is left to
     * the superclass.
     */
    @Override
    public final boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout,
                                             FloatingActionButton child, View directTargetChild, View target, int nestedScrollAxes) {
        FloatingActionButton fab = (FloatingActionButton) child;
        // 2 is the vertical scroll axis
        return nestedScrollAxes == 2 ||
                super.onStartNestedScroll(coordinatorLayout, fab, directTargetChild, target,
                        nestedScrollAxes);
    }

    @Override
    public final void onNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child,
                                     View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        FloatingActionButton fab = (FloatingActionButton) child;
        super.onNestedScroll(coordinatorLayout, fab, target, dxConsumed, dyConsumed, dxUnconsumed,
                dyUnconsumed);
        // A positive dyConsumed means the content moved down. A hide needs a visible button and no
        // hide already in progress.
        if (dyConsumed > 0 && !animating && fab.getVisibility() == View.VISIBLE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                // User scrolled down and the FAB is currently visible -> hide the FAB
                ViewCompat.animate(fab).scaleX(0)
                        .scaleY(0)
                        .alpha(0.0f)
                        .setInterpolator(interpolator)
                        .withLayer()
                        .setListener(new FabHideAnimationListener(this))
                        .start();

            } else {
                final Animation mAnim = AnimationUtils.loadAnimation(fab.getContext(), R.anim.fab_out);
                mAnim.setInterpolator(interpolator);
                // The 200 ms set here replaces whatever duration the fab_out resource sets.
                mAnim.setDuration(200);
                mAnim.setAnimationListener(new FabAnimationListener(this, fab));
                fab.startAnimation(mAnim);
            }
        } else if (dyConsumed < 0 && fab.getVisibility() != View.VISIBLE) {
            // User scrolled up and the FAB is currently not visible -> show the FAB
            fab.setVisibility(View.VISIBLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                // After a property hide, scale and alpha sit at 0, so this animates them back to
                // 1. The null listener clears FabHideAnimationListener, which is otherwise still
                // attached to the view and would set it GONE again at the end.
                ViewCompat.animate(fab).scaleX(1)
                        .scaleY(1)
                        .alpha(1.0f)
                        .setInterpolator(interpolator)
                        .withLayer()
                        .setListener((ViewPropertyAnimatorListener) null).start();
            } else {

                // Uses the same 200 ms and interpolator as the hide but no listener, since the
                // animating flag guards only hiding.
                final Animation mAnim = AnimationUtils.loadAnimation(fab.getContext(), R.anim.fab_in);
                mAnim.setDuration(200);
                mAnim.setInterpolator(interpolator);
                fab.startAnimation(mAnim);

            }
        }
    }
}
