/*
 * Tracks the property animation FabScrollBehavior uses to hide the button, keeping the behavior's
 * animating flag true while it runs.
 */
package torleria.icons.curve.util;

import android.support.v4.view.ViewPropertyAnimatorListener;
import android.view.View;

final class FabHideAnimationListener implements ViewPropertyAnimatorListener {
    final FabScrollBehavior behavior;

    FabHideAnimationListener(FabScrollBehavior context) {
        behavior = context;
    }

    @Override
    public final void onAnimationStart(View view) {
        behavior.animating = true;
    }

    @Override
    public final void onAnimationCancel(View view) {
        // A cancelled hide only clears the flag; the view keeps its visibility.
        behavior.animating = false;
    }

    @Override
    public final void onAnimationEnd(View view) {
        behavior.animating = false;
        view.setVisibility(View.GONE);
    }


}
