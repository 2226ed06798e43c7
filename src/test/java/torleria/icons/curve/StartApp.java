/*
 * Starts the app as a user would and records what its first screen shows. The HTTP server and the
 * licensing binder are set up before the launcher activity, so requests made at startup find them.
 * After five seconds of main-looper time, the decor view and any dialog showing over it are drawn
 * into one bitmap, and their visible texts are written beside it.
 */
package torleria.icons.curve;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.vending.licensing.LicensingService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.time.Duration;

/**
 * The README's start command (not one of the tests): boots ThemeApp, launches the activity that
 * the manifest names as the launcher, with the wallpaper stand-in server on localhost and the
 * licensing stand-in answering the licensing intent (as the store app would on a device), lets the
 * main looper run, and leaves target/start/screen.png and target/start/texts.txt.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestSupport {

    @Test
    public void start() throws Exception {
        WallpaperServer server = new WallpaperServer();
        // Started by hand because here it is not a class rule; the finally block stops it even if
        // a step throws.
        server.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            Intent licensing = new Intent("com.android.vending.licensing.ILicensingService").setPackage("com.android.vending");
            // bindService for this intent gets the binder of a LicensingService created here, so
            // the app's license check is answered in-process.
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(licensing,
                    new ComponentName("com.android.vending", LicensingService.class.getName()),
                    Robolectric.buildService(LicensingService.class).create().get().onBind(licensing));
            // The launcher activity is taken from the manifest rather than named in code.
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
            // Five seconds let posted and delayed startup work run, including results posted back
            // to the main thread.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

            View screen = activity.getWindow().getDecorView();
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The bitmap takes the decor view's size after layout. The NATIVE graphics mode makes
            // draw calls produce real pixels.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // Areas the screen leaves transparent come out white in the PNG.
            canvas.drawColor(Color.WHITE);
            screen.draw(canvas);
            File out = new File("target/start");
            out.mkdirs();
            try (PrintWriter texts = new PrintWriter(new File(out, "texts.txt"), "UTF-8")) {
                texts.println("Screen: " + launcher.getName());
                collectTexts(screen, texts);
                if (dialog != null && dialog.isShowing()) {
                    View window = dialog.getWindow().getDecorView();
                    // The fill goes over the whole screen image before the dialog is drawn,
                    // setting the dialog apart from it.
                    canvas.drawColor(0x99000000);
                    // Centres the dialog. For example, a 1080 px screen with a 900 px dialog
                    // shifts it 90 px right.
                    canvas.translate((bitmap.getWidth() - window.getWidth()) / 2f, (bitmap.getHeight() - window.getHeight()) / 2f);
                    window.draw(canvas);
                    texts.println("Dialog:");
                    collectTexts(window, texts);
                }
            }
            try (FileOutputStream png = new FileOutputStream(new File(out, "screen.png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
            }
        } finally {
            server.stop();
        }
    }

    private static void collectTexts(View view, PrintWriter texts) {
        // An invisible or gone view is skipped with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and other TextView subclasses count too; empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
