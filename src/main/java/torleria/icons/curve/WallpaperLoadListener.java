package torleria.icons.curve;

import android.graphics.Bitmap;
import android.support.v7.graphics.Palette;
import android.view.View;
import android.widget.ProgressBar;

import com.daimajia.a.a.d_2;
import com.e.a.b.f.c;
import com.e.a.b.f_2;
import com.getbase.floatingactionbutton.FloatingActionButton;

import torleria.icons.curve.util.DensityUtils;

import java.io.File;

/**
 * Loads the full wallpaper and keeps a copy scaled for the device's screen.
 */
final class WallpaperLoadListener extends c {
	final WallpaperFullActivity activity;
	final f_2 imageLoader;
	final FloatingActionButton applyButton;
	final FloatingActionButton backButton;
	final FloatingActionButton saveButton;

	WallpaperLoadListener(WallpaperFullActivity wallpaperFullActivity, f_2 imageLoader1, FloatingActionButton applyButton, FloatingActionButton closeButton, FloatingActionButton saveButton){
		super();
		this.activity = wallpaperFullActivity;
		this.imageLoader = imageLoader1;
		this.applyButton = applyButton;
		this.backButton = closeButton;
		this.saveButton = saveButton;
	}

	@Override
	public final void a(String view) {
        // A cached file on disk means the image loads without a download, so no progress dialog is
        // shown.
        File imageFile = f_2.a().c().a(view);
        File cacheFile = null;
        if(imageFile != null && imageFile.exists()) {
            cacheFile = imageFile;
        }
        if(cacheFile == null) {
			// The downloading flag tells the completion callback that the dialog exists and must
			// be dismissed.
			activity.downloading = true;
            activity.loadingDialog = new com.afollestad.materialdialogs.k(activity).a(R.string.wallpaper_dialog_downloading).d(R.string.cancel).e(R.layout.dialog_loading_full).a(new ApplyWallpaperCallback(this)).f().f(activity.getDialogTheme()).h();
			((ProgressBar) activity.loadingDialog.g().findViewById(R.id.progressHorizontal)).setProgress(0);
			activity.loadingDialog.show();
        }

    }
 
	@Override
    public final void a(com.e.a.b.a.b_2 failReason) {
        // Failures are not reported to the user; the dialog, if shown, stays open.
        failReason.a.name();
    }
 
	@Override
    public final void a(View view, Bitmap loadedImage) {

		if (activity.downloading) {
			activity.loadingDialog.dismiss();
			activity.downloading = false;
		}

		// Button colours are picked asynchronously and may change after the fade-in starts.
		Palette.generateAsync(loadedImage, new PaletteColorListener(this));
		final int MAX_SCREEN_WIDTH = activity.getResources().getInteger(R.integer.wall_max_width);
		final int MAX_SCREEN_HEIGHT = activity.getResources().getInteger(R.integer.wall_max_height);

		final int TARGET_SCREEN_WIDTH_XXHDPI = activity.getResources().getInteger(R.integer.wall_large_width);
		final int TARGET_SCREEN_HEIGHT_XXHDPI = activity.getResources().getInteger(R.integer.wall_large_height);
		final int TARGET_SCREEN_WIDTH_XHDPI = activity.getResources().getInteger(R.integer.wall_medium_width);
		final int TARGET_SCREEN_HEIGHT_XHDPI = activity.getResources().getInteger(R.integer.wall_medium_height);
		final int TARGET_SCREEN_WIDTH_HDPI = activity.getResources().getInteger(R.integer.wall_small_width);
		final int TARGET_SCREEN_HEIGHT_HDPI = activity.getResources().getInteger(R.integer.wall_small_height);

		activity.originalBitmap = loadedImage;

		// Branches are checked in order, so for large or xlarge at xxhdpi the earlier branch wins
		// and the later xxhdpi checks are never reached.
		if (DensityUtils.getScreenSize(activity).equalsIgnoreCase("small") && (DensityUtils.getDensity(activity).equalsIgnoreCase("hdpi")
				|| DensityUtils.getDensity(activity).equalsIgnoreCase("mdpi"))) {
			activity.targetWidth = TARGET_SCREEN_WIDTH_HDPI;
			activity.targetHeight = TARGET_SCREEN_HEIGHT_HDPI;
			activity.scaledBitmap = WallpaperFullActivity.cropToFit(activity.originalBitmap, TARGET_SCREEN_WIDTH_HDPI, TARGET_SCREEN_HEIGHT_HDPI);
		} else if (DensityUtils.getScreenSize(activity).equalsIgnoreCase("normal") && (DensityUtils.getDensity(activity).equalsIgnoreCase("hdpi")
				|| DensityUtils.getDensity(activity).equalsIgnoreCase("mdpi"))) {
			activity.targetWidth = TARGET_SCREEN_WIDTH_HDPI;
			activity.targetHeight = TARGET_SCREEN_HEIGHT_HDPI;
			activity.scaledBitmap = WallpaperFullActivity.cropToFit(activity.originalBitmap, TARGET_SCREEN_WIDTH_HDPI, TARGET_SCREEN_HEIGHT_HDPI);
		} else if (DensityUtils.getScreenSize(activity).equalsIgnoreCase("normal") && (DensityUtils.getDensity(activity).equalsIgnoreCase("xhdpi"))) {
			activity.targetWidth = TARGET_SCREEN_WIDTH_XHDPI;
			activity.targetHeight = TARGET_SCREEN_HEIGHT_XHDPI;
			activity.scaledBitmap = WallpaperFullActivity.cropToFit(activity.originalBitmap, TARGET_SCREEN_WIDTH_XHDPI, TARGET_SCREEN_HEIGHT_XHDPI);
		} else if (DensityUtils.getScreenSize(activity).equalsIgnoreCase("normal") && (DensityUtils.getDensity(activity).equalsIgnoreCase("xxhdpi"))) {
			activity.targetWidth = TARGET_SCREEN_WIDTH_XXHDPI;
			activity.targetHeight = TARGET_SCREEN_HEIGHT_XXHDPI;
			activity.scaledBitmap = WallpaperFullActivity.cropToFit(activity.originalBitmap, TARGET_SCREEN_WIDTH_XXHDPI, TARGET_SCREEN_HEIGHT_XXHDPI);
		} else if (DensityUtils.getScreenSize(activity).equalsIgnoreCase("normal") && (DensityUtils.getDensity(activity).equalsIgnoreCase("xxxhdpi"))) {
			// For xxxhdpi and any unmatched combination the original bitmap is kept unscaled and
			// the maximum size is the target.
			activity.targetWidth = MAX_SCREEN_WIDTH;
			activity.targetHeight = MAX_SCREEN_HEIGHT;
			activity.scaledBitmap = activity.originalBitmap;
		} else if (DensityUtils.getScreenSize(activity).equalsIgnoreCase("large") && (DensityUtils.getDensity(activity).equalsIgnoreCase("hdpi"))) {
			activity.targetWidth = TARGET_SCREEN_WIDTH_XHDPI;
			activity.targetHeight = TARGET_SCREEN_HEIGHT_XHDPI;
			activity.scaledBitmap = WallpaperFullActivity.cropToFit(activity.originalBitmap, TARGET_SCREEN_WIDTH_XHDPI, TARGET_SCREEN_HEIGHT_XHDPI);
		} else if (DensityUtils.getScreenSize(activity).equalsIgnoreCase("large") && (DensityUtils.getDensity(activity).equalsIgnoreCase("xxhdpi") || DensityUtils.getDensity(activity).equalsIgnoreCase("xhdpi"))) {
			activity.targetWidth = TARGET_SCREEN_WIDTH_XXHDPI;
			activity.targetHeight = TARGET_SCREEN_HEIGHT_XXHDPI;
			activity.scaledBitmap = WallpaperFullActivity.cropToFit(activity.originalBitmap, TARGET_SCREEN_WIDTH_XXHDPI, TARGET_SCREEN_HEIGHT_XXHDPI);
		} else if (DensityUtils.getScreenSize(activity).equalsIgnoreCase("large") && (DensityUtils.getDensity(activity).equalsIgnoreCase("xxxhdpi") || DensityUtils.getDensity(activity).equalsIgnoreCase("xxhdpi"))) {
			activity.targetWidth = MAX_SCREEN_WIDTH;
			activity.targetHeight = MAX_SCREEN_HEIGHT;
			activity.scaledBitmap = activity.originalBitmap;
		} else if (DensityUtils.getScreenSize(activity).equalsIgnoreCase("xlarge") && (DensityUtils.getDensity(activity).equalsIgnoreCase("hdpi"))) {
			activity.targetWidth = TARGET_SCREEN_WIDTH_XHDPI;
			activity.targetHeight = TARGET_SCREEN_HEIGHT_XHDPI;
			activity.scaledBitmap = WallpaperFullActivity.cropToFit(activity.originalBitmap, TARGET_SCREEN_WIDTH_XHDPI, TARGET_SCREEN_HEIGHT_XHDPI);
		} else if (DensityUtils.getScreenSize(activity).equalsIgnoreCase("xlarge") && (DensityUtils.getDensity(activity).equalsIgnoreCase("xxhdpi") || DensityUtils.getDensity(activity).equalsIgnoreCase("xhdpi"))) {
			activity.targetWidth = TARGET_SCREEN_WIDTH_XXHDPI;
			activity.targetHeight = TARGET_SCREEN_HEIGHT_XXHDPI;
			activity.scaledBitmap = WallpaperFullActivity.cropToFit(activity.originalBitmap, TARGET_SCREEN_WIDTH_XXHDPI, TARGET_SCREEN_HEIGHT_XXHDPI);
		} else if (DensityUtils.getScreenSize(activity).equalsIgnoreCase("xlarge") && (DensityUtils.getDensity(activity).equalsIgnoreCase("xxxhdpi") || DensityUtils.getDensity(activity).equalsIgnoreCase("xxhdpi"))) {
			activity.targetWidth = MAX_SCREEN_WIDTH;
			activity.targetHeight = MAX_SCREEN_HEIGHT;
			activity.scaledBitmap = activity.originalBitmap;
		}else{
			activity.targetWidth = MAX_SCREEN_WIDTH;
			activity.targetHeight = MAX_SCREEN_HEIGHT;
			activity.scaledBitmap = activity.originalBitmap;
		}
		d_2 fadein = com.daimajia.a.a.c_2.a(com.daimajia.a.a.b_2.FadeIn);
		// Fade in lasts 500 milliseconds.
		fadein.c = 500L;
		fadein.a(WallpaperFullActivity.wallpaperView);
	}
}
