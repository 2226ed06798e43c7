package com.f.tint;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;

/**
 * Sizes and position of the system bars, read from the platform's dimension resources, that
 * SystemBarTint needs to place its tint views.
 */
final class SystemBarConfig {

    final int statusBarHeight;
    final int navigationBarHeight;
    final int navigationBarWidth;
    final boolean hasNavigationBar;
    private final boolean inPortrait;
    private final float smallestWidthDp;

    SystemBarConfig(Activity activity, boolean translucentStatus, boolean translucentNavigation) {
        Resources res = activity.getResources();
        Configuration configuration = res.getConfiguration();
        inPortrait = configuration.orientation == Configuration.ORIENTATION_PORTRAIT;
        smallestWidthDp = configuration.smallestScreenWidthDp;
        statusBarHeight = dimension(res, "status_bar_height");
        navigationBarHeight = dimension(res, inPortrait ? "navigation_bar_height" : "navigation_bar_height_landscape");
        navigationBarWidth = dimension(res, "navigation_bar_width");
        // The emulator's qemu.hw.mainkeys property overrides the platform's own setting: "1" means
        // hardware keys, so no navigation bar.
        int showId = res.getIdentifier("config_showNavigationBar", "bool", "android");
        boolean shown = showId != 0 && res.getBoolean(showId);
        if ("1".equals(SystemBarTint.mainKeysProp)) {
            shown = false;
        } else if ("0".equals(SystemBarTint.mainKeysProp)) {
            shown = true;
        }
        hasNavigationBar = shown && navigationBarHeight > 0;
    }

    /**
     * The navigation bar is at the bottom on tablets and in portrait, on the right otherwise.
     */
    boolean isNavigationAtBottom() {
        return smallestWidthDp >= 600 || inPortrait;
    }

    private static int dimension(Resources res, String name) {
        int id = res.getIdentifier(name, "dimen", "android");
        return id == 0 ? 0 : res.getDimensionPixelSize(id);
    }
}
