/*
 * Image loading listener for the full-screen wallpaper: it shows a download dialog only when the
 * image is missing from the disk cache and closes that dialog on completion or failure. On success
 * it tints the buttons through a palette, picks a target size from the screen size name and
 * density bucket, stores the original and scaled bitmaps on the activity, and fades the view in.
 * State is shared through the activity's fields, with the downloading flag telling both end
 * callbacks whether a dialog exists to dismiss. ApplyWallpaperCallback and PaletteColorListener
 * read this listener's fields back.
 */
package torleria.icons.curve;

import android.graphics.Bitmap;
import android.support.v7.graphics.Palette;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import torleria.icons.curve.util.DensityUtils;

import java.io.File;

/**
 * Loads the full wallpaper and keeps a copy scaled for the device's screen.
 */
final class WallpaperLoadListener extends SimpleImageLoadingListener {
	/**
	 * Activity whose fields this listener fills.
	 */
	final WallpaperFullActivity activity;
	final ImageLoader imageLoader;
	final FloatingActionButton applyButton;
	final FloatingActionButton backButton;
	final FloatingActionButton saveButton;

	/**
	 * The close button is stored as backButton.
	 */
	WallpaperLoadListener(WallpaperFullActivity wallpaperFullActivity, ImageLoader imageLoader1, FloatingActionButton applyButton, FloatingActionButton closeButton, FloatingActionButton saveButton){
		super();
		this.activity = wallpaperFullActivity;
		this.imageLoader = imageLoader1;
		this.applyButton = applyButton;
		this.backButton = closeButton;
		this.saveButton = saveButton;
	}

	/**
	 * Runs before the download; the disk cache lookup decides whether progress is shown.
	 */
	@Override
	public final void onLoadingStarted(String imageUri, View view) {
        File imageFile = ImageLoader.getInstance().getDiskCache().get(imageUri);
        File cacheFile = null;
        // A cache entry whose file is gone counts as not cached.
        if(imageFile != null && imageFile.exists()) {
            cacheFile = imageFile;
        }
        if(cacheFile == null) {
			// Set before the dialog is built so onLoadingComplete and onLoadingFailed know to
			// dismiss it.
			activity.downloading = true;
            // ApplyWallpaperCallback lets the user cancel: it stops the display and closes the
            // activity.
            activity.loadingDialog = new com.afollestad.materialdialogs.k(activity).a(R.string.wallpaper_dialog_downloading).d(R.string.cancel).e(R.layout.dialog_loading_full).a(new ApplyWallpaperCallback(this)).f().f(activity.getDialogTheme()).h();
			((ProgressBar) activity.loadingDialog.g().findViewById(R.id.progressHorizontal)).setProgress(0);
			activity.loadingDialog.show();
        }

    }
 
	@Override
    public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // The dialog, if shown, closes, and so does the screen, with a note of the failure.
        failReason.getType().name();
        // loadingDialog exists only when downloading is true.
        if (activity.downloading) {
            activity.loadingDialog.dismiss();
            activity.downloading = false;
        }
        Toast.makeText(activity, R.string.wallpaper_download_error, Toast.LENGTH_LONG).show();
        activity.finish();
    }
 
	@Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

		// Same guard as on failure; a cached image never showed a dialog.
		if (activity.downloading) {
			activity.loadingDialog.dismiss();
			activity.downloading = false;
		}

		// Palette generation runs asynchronously, so button tints can arrive after the code below
		// has run.
		Palette.generateAsync(loadedImage, new PaletteColorListener(this));
		// Resource sizes: the max size for the densest screens, and large, medium and small
		// targets passed to cropToFit.
		final int MAX_SCREEN_WIDTH = activity.getResources().getInteger(R.integer.wall_max_width);
		final int MAX_SCREEN_HEIGHT = activity.getResources().getInteger(R.integer.wall_max_height);

		final int TARGET_SCREEN_WIDTH_XXHDPI = activity.getResources().getInteger(R.integer.wall_large_width);
		final int TARGET_SCREEN_HEIGHT_XXHDPI = activity.getResources().getInteger(R.integer.wall_large_height);
		final int TARGET_SCREEN_WIDTH_XHDPI = activity.getResources().getInteger(R.integer.wall_medium_width);
		final int TARGET_SCREEN_HEIGHT_XHDPI = activity.getResources().getInteger(R.integer.wall_medium_height);
		final int TARGET_SCREEN_WIDTH_HDPI = activity.getResources().getInteger(R.integer.wall_small_width);
		final int TARGET_SCREEN_HEIGHT_HDPI = activity.getResources().getInteger(R.integer.wall_small_height);

		activity.originalBitmap = loadedImage;

		// Branches are checked in order and the first match wins: a small or normal hdpi or mdpi
		// screen gets the small size, normal xhdpi the medium size, normal xxhdpi the large size,
		// large hdpi the medium size.
		if (DensityUtils.getScreenSizeName(activity).equalsIgnoreCase("small") && (DensityUtils.getDensityBucket(activity).equalsIgnoreCase("hdpi")
				|| DensityUtils.getDensityBucket(activity).equalsIgnoreCase("mdpi"))) {
			activity.targetWidth = TARGET_SCREEN_WIDTH_HDPI;
			activity.targetHeight = TARGET_SCREEN_HEIGHT_HDPI;
			activity.scaledBitmap = WallpaperFullActivity.cropToFit(activity.originalBitmap, TARGET_SCREEN_WIDTH_HDPI, TARGET_SCREEN_HEIGHT_HDPI);
		} else if (DensityUtils.getScreenSizeName(activity).equalsIgnoreCase("normal") && (DensityUtils.getDensityBucket(activity).equalsIgnoreCase("hdpi")
				|| DensityUtils.getDensityBucket(activity).equalsIgnoreCase("mdpi"))) {
			activity.targetWidth = TARGET_SCREEN_WIDTH_HDPI;
			activity.targetHeight = TARGET_SCREEN_HEIGHT_HDPI;
			activity.scaledBitmap = WallpaperFullActivity.cropToFit(activity.originalBitmap, TARGET_SCREEN_WIDTH_HDPI, TARGET_SCREEN_HEIGHT_HDPI);
		} else if (DensityUtils.getScreenSizeName(activity).equalsIgnoreCase("normal") && (DensityUtils.getDensityBucket(activity).equalsIgnoreCase("xhdpi"))) {
			activity.targetWidth = TARGET_SCREEN_WIDTH_XHDPI;
			activity.targetHeight = TARGET_SCREEN_HEIGHT_XHDPI;
			activity.scaledBitmap = WallpaperFullActivity.cropToFit(activity.originalBitmap, TARGET_SCREEN_WIDTH_XHDPI, TARGET_SCREEN_HEIGHT_XHDPI);
		} else if (DensityUtils.getScreenSizeName(activity).equalsIgnoreCase("normal") && (DensityUtils.getDensityBucket(activity).equalsIgnoreCase("xxhdpi"))) {
			activity.targetWidth = TARGET_SCREEN_WIDTH_XXHDPI;
			activity.targetHeight = TARGET_SCREEN_HEIGHT_XXHDPI;
			activity.scaledBitmap = WallpaperFullActivity.cropToFit(activity.originalBitmap, TARGET_SCREEN_WIDTH_XXHDPI, TARGET_SCREEN_HEIGHT_XXHDPI);
		} else if (DensityUtils.getScreenSizeName(activity).equalsIgnoreCase("normal") && (DensityUtils.getDensityBucket(activity).equalsIgnoreCase("xxxhdpi"))) {
			// xxxhdpi keeps the loaded bitmap unscaled, with the max size as target.
			activity.targetWidth = MAX_SCREEN_WIDTH;
			activity.targetHeight = MAX_SCREEN_HEIGHT;
			activity.scaledBitmap = activity.originalBitmap;
		} else if (DensityUtils.getScreenSizeName(activity).equalsIgnoreCase("large") && (DensityUtils.getDensityBucket(activity).equalsIgnoreCase("hdpi"))) {
			activity.targetWidth = TARGET_SCREEN_WIDTH_XHDPI;
			activity.targetHeight = TARGET_SCREEN_HEIGHT_XHDPI;
			activity.scaledBitmap = WallpaperFullActivity.cropToFit(activity.originalBitmap, TARGET_SCREEN_WIDTH_XHDPI, TARGET_SCREEN_HEIGHT_XHDPI);
		} else if (DensityUtils.getScreenSizeName(activity).equalsIgnoreCase("large") && (DensityUtils.getDensityBucket(activity).equalsIgnoreCase("xxhdpi") || DensityUtils.getDensityBucket(activity).equalsIgnoreCase("xhdpi"))) {
			activity.targetWidth = TARGET_SCREEN_WIDTH_XXHDPI;
			activity.targetHeight = TARGET_SCREEN_HEIGHT_XXHDPI;
			activity.scaledBitmap = WallpaperFullActivity.cropToFit(activity.originalBitmap, TARGET_SCREEN_WIDTH_XXHDPI, TARGET_SCREEN_HEIGHT_XXHDPI);
		} else if (DensityUtils.getScreenSizeName(activity).equalsIgnoreCase("large") && (DensityUtils.getDensityBucket(activity).equalsIgnoreCase("xxxhdpi") || DensityUtils.getDensityBucket(activity).equalsIgnoreCase("xxhdpi"))) {
			// Large xxhdpi already matched the branch above, so only large xxxhdpi reaches this
			// one.
			activity.targetWidth = MAX_SCREEN_WIDTH;
			activity.targetHeight = MAX_SCREEN_HEIGHT;
			activity.scaledBitmap = activity.originalBitmap;
		} else if (DensityUtils.getScreenSizeName(activity).equalsIgnoreCase("xlarge") && (DensityUtils.getDensityBucket(activity).equalsIgnoreCase("hdpi"))) {
			activity.targetWidth = TARGET_SCREEN_WIDTH_XHDPI;
			activity.targetHeight = TARGET_SCREEN_HEIGHT_XHDPI;
			activity.scaledBitmap = WallpaperFullActivity.cropToFit(activity.originalBitmap, TARGET_SCREEN_WIDTH_XHDPI, TARGET_SCREEN_HEIGHT_XHDPI);
		} else if (DensityUtils.getScreenSizeName(activity).equalsIgnoreCase("xlarge") && (DensityUtils.getDensityBucket(activity).equalsIgnoreCase("xxhdpi") || DensityUtils.getDensityBucket(activity).equalsIgnoreCase("xhdpi"))) {
			activity.targetWidth = TARGET_SCREEN_WIDTH_XXHDPI;
			activity.targetHeight = TARGET_SCREEN_HEIGHT_XXHDPI;
			activity.scaledBitmap = WallpaperFullActivity.cropToFit(activity.originalBitmap, TARGET_SCREEN_WIDTH_XXHDPI, TARGET_SCREEN_HEIGHT_XXHDPI);
		} else if (DensityUtils.getScreenSizeName(activity).equalsIgnoreCase("xlarge") && (DensityUtils.getDensityBucket(activity).equalsIgnoreCase("xxxhdpi") || DensityUtils.getDensityBucket(activity).equalsIgnoreCase("xxhdpi"))) {
			// As with large screens, xlarge xxhdpi is taken by the branch above, leaving only
			// xlarge xxxhdpi here.
			activity.targetWidth = MAX_SCREEN_WIDTH;
			activity.targetHeight = MAX_SCREEN_HEIGHT;
			activity.scaledBitmap = activity.originalBitmap;
		}else{
			// Any other combination, such as small xhdpi or an unknown name, keeps the original
			// bitmap at the max target size.
			activity.targetWidth = MAX_SCREEN_WIDTH;
			activity.targetHeight = MAX_SCREEN_HEIGHT;
			activity.scaledBitmap = activity.originalBitmap;
		}
		// A 500 ms fade-in once the bitmaps are stored.
		YoYo.AnimationComposer fadein = YoYo.with(Techniques.FadeIn);
		fadein.duration(500L);
		fadein.playOn(activity.wallpaperView);
	}
}
