/*
 * Full-screen wallpaper viewer: it reads the Wallpaper passed in the intent, wires apply, save and
 * close buttons, and either shows a no-connection dialog or hands the wallpaper URL to the shared
 * image loader with WallpaperLoadListener and WallpaperProgressListener. WallpaperLoadListener
 * writes back into this activity's package-private fields (dialog, downloading flag, bitmaps,
 * target size), so these fields are state shared with it. cropToFit is the static helper that
 * listener uses to scale a bitmap to cover a target size and trim the extra height.
 */
package torleria.icons.curve;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import torleria.icons.curve.core.wallpaper.ConnectionChecker;
import torleria.icons.curve.core.wallpaper.Wallpaper;
import torleria.icons.curve.core.wallpaper.WallpaperScale;
import torleria.icons.curve.util.AppPrefs;

import java.io.File;

import uk.co.senab.photoview.PhotoView;

public class WallpaperFullActivity extends AppCompatActivity {

    /**
     * Target view for the image loader; the load listener fades it in and the dialog callback
     * cancels its display.
     */
    PhotoView wallpaperView;
    /**
     * Wallpaper folder under external storage, built from three resource folder names.
     */
    File wallpaperFile;
    Wallpaper wallpaperData;
    /**
     * Bitmap as loaded; scaledBitmap is its cropToFit copy sized to targetWidth by targetHeight,
     * or the same bitmap on the densest screens.
     */
    Bitmap originalBitmap;
    Bitmap scaledBitmap;
    int targetWidth;
    int targetHeight;
    /**
     * Exists only while downloading is true, that is, when the image was not found in the disk
     * cache.
     */
    com.afollestad.materialdialogs.f loadingDialog;
    Boolean downloading = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate and setContentView so the views are inflated
        // with it.
        AppPrefs.applyTheme(this);
        super.onCreate(savedInstanceState);
        wallpaperFile = new File(Environment.getExternalStorageDirectory(), super.getResources()
                .getString(R.string.main_external_storage_folder)
                + "/" + super.getResources().getString(R.string.theme_external_storage_folder)
                + "/" + super.getResources().getString(R.string.wallpaper_external_storage_folder));
        setContentView(R.layout.activity_wallpaper_full);

        FloatingActionButton apply = (FloatingActionButton) findViewById(R.id.fab_apply);
        apply.setIcon(R.drawable.app_ic_menu_set_as);
        apply.setOnClickListener(new WallpaperApplyClickListener(this));

        FloatingActionButton save = (FloatingActionButton) findViewById(R.id.fab_save);
        save.setIcon(R.drawable.app_ic_menu_save);
        save.setOnClickListener(new WallpaperSaveClickListener(this));

        FloatingActionButton close = (FloatingActionButton) findViewById(R.id.fab_back);
        close.setIcon(R.drawable.app_ic_menu_exit);
        close.setOnClickListener(new CloseActivityClickListener(this));

        //Show the themed wallpaper
        wallpaperView = (PhotoView) findViewById(R.id.wp_image);
        wallpaperView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Read from the launching intent under the same key onSaveInstanceState writes.
        wallpaperData = (Wallpaper) getIntent().getSerializableExtra("wallpaper_activity_data");
        assert wallpaperData != null;

        //Check for connection
        if (!ConnectionChecker.isConnected(this)) {
            new com.afollestad.materialdialogs.k(this)
                    .a(getString(R.string.noconnection))
                    .b(getString(R.string.noconnection_msg))
                    .c(R.string.okay)
                    .a(new NoConnectionCallback(this))
                    .f(getDialogTheme())
                    .h()
                    .show();
        } else {
            ImageLoader imageLoader = ImageLoader.getInstance();
            String wallpaperUrl = wallpaperData.url;
            PhotoView wallpaperView1 = wallpaperView;
            WallpaperLoadListener listener = new WallpaperLoadListener(this, imageLoader, apply, close, save);
            WallpaperProgressListener listener1 = new WallpaperProgressListener(this);
            // Null display options leave the loader's defaults set in ThemeApp in force.
            imageLoader.displayImage(wallpaperUrl, new ImageViewAware(wallpaperView1), null, listener, listener1);
        }

    }

    final int getDialogTheme() {
        int theme = AppPrefs.getTheme(this);
        return theme == 0 ? com.afollestad.materialdialogs.ae.a : com.afollestad.materialdialogs.ae.b;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("wallpaper_activity_data", wallpaperData);
        // The bitmap stays out: a high resolution one would overflow the saved state, and the
        // image loader's cache brings it back.
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Get tracker.
        Tracker t = AnalyticsTrackers.getInstance().getTracker(ItemType.APP);

        String screenName = "wallpaperfull";

        t.send(new HitBuilders.EventBuilder("UX", "open")
            .setLabel(screenName)
            .build());
    }

    /**
     * Scales the bitmap, keeping its aspect ratio, until it covers width by height, then trims
     * extra height around the center. The width is matched first: for 2000x4000 into 1080x1920,
     * ratW is -46 percent, giving 1080x2160. Only if that height falls short is the scale raised
     * by the missing height percentage. The result can stay wider than width, since no width trim
     * happens.
     */
    static Bitmap cropToFit(Bitmap bitmap, int width, int height) {

        int curWidth = bitmap.getWidth();
        int curHeight = bitmap.getHeight();

        // grow the bitmap until it covers both the target width and height
        float ratW = (float) ((width - curWidth) / (float) curWidth) * 100;

        // Height after the same percentage change as the width, so the aspect ratio holds.
        float newHeight = (float) curHeight
                + ((float) (ratW * curHeight) / (float) 100);
        float newWidth = width;
        // Width match left the height short: for 1000x500 into 500x1000, ratW of -50 gives
        // 500x250, so ratH is 150 - 50 = 100 percent and the result becomes 2000x1000.
        if (newHeight < height) {
            float ratH = (float) ((height - newHeight) / (float) curHeight) * 100 + ratW;
            newHeight = (float) curHeight
                    + ((float) (ratH * curHeight) / (float) 100);
            newWidth = (float) curWidth
                    + ((float) (ratH * curWidth) / (float) 100);
        }
        // Truncation to int can leave a dimension one pixel below the exact scaled value.
        int dstWidth = (int) newWidth;
        int dstHeight = (int) newHeight;
        int scale_preference = WallpaperScale.FIT;
        int originalWidth = bitmap.getWidth();
        int originalHeight = bitmap.getHeight();
        Rect oldRect;
        if (scale_preference == WallpaperScale.CROP) {
            // crop
            float dst = (float) dstWidth / (float) dstHeight;
            if ((float) originalWidth / (float) originalHeight > dst) {
                int cropWidth = (int) (originalHeight * dst);
                int dx = (originalWidth - cropWidth) / 2;
                oldRect = new Rect(dx, 0, cropWidth + dx, originalHeight);
            } else {
                int cropHeight = (int) (originalWidth / dst);
                int dy = (originalHeight - cropHeight) / 2;
                oldRect = new Rect(0, dy, originalWidth, cropHeight + dy);
            }
        } else {
            // The whole source is scaled into the destination rectangle.
            oldRect = new Rect(0, 0, originalWidth, originalHeight);
        }

        bitmap.getWidth();
        bitmap.getHeight();
        Rect newRect = new Rect(0, 0, dstWidth, dstHeight);

        Bitmap output = Bitmap.createBitmap(newRect.width(), newRect.height(),
                Bitmap.Config.ARGB_8888);

        // draw bitmap
        new Canvas(output).drawBitmap(bitmap, oldRect, newRect, new Paint(Paint.FILTER_BITMAP_FLAG));

        // Centered trim of the extra height; after the width-first pass the width already equals
        // width, so the x offset is zero. In the 2000x4000 example the 1080x2160 result is cut
        // from y 120 to 1080x1920.
        if (output.getHeight() > height) {
            output = Bitmap.createBitmap(output,
                    (output.getWidth() - width) / 2,
                    (output.getHeight() - height) / 2, width,
                    height);
        }

        return output;
    }

}
