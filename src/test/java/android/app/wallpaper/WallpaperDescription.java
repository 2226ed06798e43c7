package android.app.wallpaper; /** Test-only: lets Robolectric 4.18.1's WallpaperManager shadow load on SDK 35, which lacks this SDK 36 class. */ public final class WallpaperDescription {}
