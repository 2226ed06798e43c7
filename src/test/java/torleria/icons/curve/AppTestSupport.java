package torleria.icons.curve;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import torleria.icons.curve.core.icon.IconPickerState;
import torleria.icons.curve.core.wallpaper.WallpaperStore;

/**
 * Base of the app's Robolectric tests. Robolectric boots ThemeApp again for every test in one
 * process, so what a real process sets once (the analytics singleton, the image loader) is reset
 * after each test, with the app's other process-wide state.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {

    @After
    public void resetProcessState() throws Exception {
        Field instance = AnalyticsTrackers.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        ImageLoader.getInstance().destroy();
        WallpaperStore.categories = null;
        WallpaperStore.previews = null;
        IconPickerState.setEnabled(false);
    }

    /** Runs the main looper until the condition holds, while background work goes on. */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("condition not met in time", condition.getAsBoolean());
    }
}
