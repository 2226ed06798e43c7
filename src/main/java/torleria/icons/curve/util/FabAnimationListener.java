/*
 * Listens to the view Animation that FabScrollBehavior uses to hide the button below API 14, and
 * keeps the behavior's animating flag true while it runs. When it ends, the listener clears the
 * flag and sets the button GONE, so the button stays hidden after the animation.
 */
package torleria.icons.curve.util;

import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.view.animation.Animation;

final class FabAnimationListener implements Animation.AnimationListener {
    final FabScrollBehavior behavior;
    final FloatingActionButton fab;

    FabAnimationListener(FabScrollBehavior context,
                         FloatingActionButton button) {
        behavior = context;
        fab = button;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        behavior.animating = true;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        behavior.animating = false;
        fab.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {

    }
}
