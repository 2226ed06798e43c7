/*
 * Robolectric test that application start-up has set the image loader cache, replaced the default
 * fonts, created an analytics tracker, sent ArtSource a Muzei command, created the column
 * database, and then loaded the icon sections and wallpaper catalog in the background.
 */
package torleria.icons.curve;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Typeface;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.ClassRule;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import torleria.icons.curve.core.icon.IconSection;
import torleria.icons.curve.core.wallpaper.WallpaperCategory;
import torleria.icons.curve.core.wallpaper.WallpaperStore;
import torleria.icons.curve.muzei.ArtSource;
import torleria.icons.curve.util.ColumnPrefs;

public class AppStartTest extends AppTestSupport {
    /**
     * A JUnit class rule, so one instance spans every test of the class.
     */
    @ClassRule
    public static final WallpaperServer server = new WallpaperServer();

    @Test
    public void onCreateSetsUpTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        // The image loader caches in the internal cache: external storage is not writable here
        assertTrue(ImageLoader.getInstance().isInited());
        assertEquals(app.getCacheDir(), ImageLoader.getInstance().getDiskCache().getDirectory());
        // The default fonts are replaced by the asset fonts
        assertNotSame(Typeface.defaultFromStyle(Typeface.NORMAL), Typeface.DEFAULT);
        assertNotSame(Typeface.create("serif", Typeface.NORMAL), Typeface.SERIF);
        assertNotNull(AnalyticsTrackers.getInstance().getTracker(ItemType.APP));
        // Start-up is expected to have started the art source service with the Muzei
        // HANDLE_COMMAND action.
        Intent command = shadowOf(app).getNextStartedService();
        assertEquals(ArtSource.class.getName(), command.getComponent().getClassName());
        assertEquals("com.google.android.apps.muzei.api.action.HANDLE_COMMAND", command.getAction());
        assertEquals(1001, command.getIntExtra("com.google.android.apps.muzei.api.extra.COMMAND_ID", 0));
        assertTrue(ColumnPrefs.isDatabaseCreated(app));
        // The icon sections and the wallpaper catalog arrive in the background
        waitFor(() -> IconSection.sections != null && WallpaperStore.categories != null);
        // Six icon sections are expected, the second one starting with the calendar drawable.
        assertEquals(6, IconSection.sections.size());
        assertEquals(R.drawable.calendar, IconSection.section2.get(0));
        // The catalog is read as three categories with the All category first, and the previews
        // list must have the same size.
        assertEquals("All", ((WallpaperCategory) WallpaperStore.categories.get(0)).name);
        assertEquals(3, WallpaperStore.categories.size());
        assertEquals(3, WallpaperStore.previews.size());
    }
}
