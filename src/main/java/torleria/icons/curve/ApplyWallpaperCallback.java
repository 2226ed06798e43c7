/*
 * Callback for the download dialog: its b method dismisses that dialog, cancels the pending
 * display into the wallpaper view and finishes the wallpaper activity.
 */
package torleria.icons.curve;

final class ApplyWallpaperCallback extends com.afollestad.materialdialogs.l {
	final WallpaperLoadListener parent;

	ApplyWallpaperCallback(WallpaperLoadListener wallpaperLoadListenerObj){
		super();
		this.parent = wallpaperLoadListenerObj;
	}

	@Override
	public final void b(com.afollestad.materialdialogs.f materialDialog) {
		super.b(materialDialog);
		materialDialog.dismiss();
		parent.imageLoader.cancelDisplayTask(parent.activity.wallpaperView);
		parent.activity.finish();
	}
}
