/*
 * Adds colored views to an activity's decor view so that they sit behind a translucent status bar
 * and, where one exists, a translucent navigation bar. The constructor works out translucency from
 * the theme attributes and the window flags, asks SystemBarConfig for bar sizes and placement,
 * then adds each needed view, hidden, with a semi-transparent black background. Callers must set
 * any translucent window flag before constructing, then call show() to reveal the status view and
 * applyPrimaryTint() to recolor it. Below KitKat both flags stay false, so no view is added and
 * both methods do nothing.
 */
package com.f.tint;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.res.TypedArray;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import torleria.icons.curve.R;

import java.lang.reflect.Method;

/**
 * Tints the system bars on KitKat by placing colored views behind the
 * translucent status and navigation bars.
 */
public final class SystemBarTint {

    /**
     * Holds the qemu.hw.mainkeys system property, read once when the class loads; it stays null
     * below KitKat or if the reflective lookup throws anything.
     */
    static String mainKeysProp = null;

    static {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                // android.os.SystemProperties is not public API, so its static get(String) is
                // reached through reflection and invoked with a null receiver.
                Class<?> systemProperties = Class.forName("android.os.SystemProperties");
                Method method = systemProperties.getDeclaredMethod("get", String.class);
                method.setAccessible(true);
                mainKeysProp = (String) method.invoke(null, //static method
                        "qemu.hw.mainkeys");
            } catch (Throwable e) {
                mainKeysProp = null;
            }
        }
    }

    private final SystemBarConfig config;
    private boolean visible;
    private boolean translucentStatus;
    private boolean translucentNavigation;
    private View statusBarView;
    private View navBarView;
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public SystemBarTint(Activity activity) {
        Window win = activity.getWindow();
        ViewGroup decorViewGroup = (ViewGroup) win.getDecorView();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // check theme attrs
            int[] attrs = {
                    android.R.attr.windowTranslucentStatus,
                    android.R.attr.windowTranslucentNavigation
            };
            // The getBoolean indices follow the attrs array order: 0 is windowTranslucentStatus
            // and 1 is windowTranslucentNavigation, and both default to false when unset.
            TypedArray a = activity.obtainStyledAttributes(attrs);
            try {
                translucentNavigation = a.getBoolean(1, false);
                translucentStatus = a.getBoolean(0, false);
            } finally {
                a.recycle();
            }

            // check window flags
            WindowManager.LayoutParams winParams = win.getAttributes();
            int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            // OR-ing in the window flags means either the theme or a flag set in code turns
            // translucency on; ApplyActivity relies on this by setting FLAG_TRANSLUCENT_STATUS
            // before constructing.
            translucentStatus |= (winParams.flags & bits) != 0;
            bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
            translucentNavigation |= (winParams.flags & bits) != 0;
        }

        // The config is built from the unadjusted flags; the navigation flag is cleared only
        // afterwards, when the config reports no navigation bar.
        config = new SystemBarConfig(activity, translucentStatus, translucentNavigation);

        if (!config.hasNavigationBar) {
            translucentNavigation = false;
        }
        if (translucentStatus) {
            statusBarView = new View(activity);
            // android:layout_height="getStatusBarHeight()"
            // android:layout_width="match_parent"
            // android:layout_gravity="top"
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, config.statusBarHeight);
            params.gravity = Gravity.TOP;
            // With the navigation bar on the side, the right margin keeps the status view from
            // running under it; for example, a 48-pixel-wide bar gives a 48-pixel margin.
            if (translucentNavigation && !config.isNavigationAtBottom()) {
                params.rightMargin = config.navigationBarWidth;
            }
            statusBarView.setLayoutParams(params);
            statusBarView.setBackgroundColor(0x99000000);
            // Starts hidden; show() is what makes it visible.
            statusBarView.setVisibility(View.GONE);
            decorViewGroup.addView(statusBarView);
        }
        if (translucentNavigation) {
            navBarView = new View(activity);
            FrameLayout.LayoutParams params;
            // A bottom bar gets a full-width strip of the bar's height; otherwise it gets a
            // full-height strip of the bar's width, pinned to the right.
            if (config.isNavigationAtBottom()) {
                params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, config.navigationBarHeight);
                params.gravity = Gravity.BOTTOM;
            } else {
                params = new FrameLayout.LayoutParams(config.navigationBarWidth, FrameLayout.LayoutParams.MATCH_PARENT);
                params.gravity = Gravity.RIGHT;
            }
            navBarView.setLayoutParams(params);
            navBarView.setBackgroundColor(0x99000000);
            navBarView.setVisibility(View.GONE);
            decorViewGroup.addView(navBarView);
        }
    }

    /**
     * Shows the status bar tint (if applicable).
     */
    public final void show() {
        visible = true;

        // statusBarView exists exactly when translucentStatus is true, since the constructor fixes
        // both, so this check also guards against a null view.
        if (translucentStatus) {
            statusBarView.setVisibility(View.VISIBLE);
        }
    }

    public final void applyPrimaryTint() {
        if (translucentStatus) {
            // Replaces the initial semi-transparent black with the primaryDark color resource.
            statusBarView.setBackgroundResource(R.color.primaryDark);
        }
    }
}
