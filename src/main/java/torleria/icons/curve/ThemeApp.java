/*
 * Application startup that runs once per process: it sets up crash reporting, picks a disk cache
 * folder, overrides system fonts, creates the analytics singleton, requests the wallpaper list,
 * sends a command to the art source service, opens the icon database on first run, configures the
 * shared image loader and starts the icon load. Order matters: appContext is stored before any
 * static helper runs, and cacheDir is chosen before the disk cache is built on it.
 */
package torleria.icons.curve;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.multidex.MultiDexApplication;

import com.crashlytics.android.Crashlytics;
import com.loopj.android.http.AsyncHttpClient;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import torleria.icons.curve.core.icon.DatabaseHelper;
import torleria.icons.curve.core.icon.IconLoadTask;
import torleria.icons.curve.core.icon.IconManager;
import torleria.icons.curve.muzei.ArtSource;
import torleria.icons.curve.util.ColumnPrefs;
import torleria.icons.curve.util.TypefaceOverride;

import io.fabric.sdk.android.DefaultLogger;
import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.InitializationCallback;
import io.fabric.sdk.android.Kit;
import io.fabric.sdk.android.services.common.IdManager;
import io.fabric.sdk.android.services.concurrency.PriorityThreadPoolExecutor;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class ThemeApp extends MultiDexApplication {

    /**
     * Disk cache folder for the image loader: the external themed cache folder when usable, else
     * the app's internal cache.
     */
    private File cacheDir;
    /**
     * Shared loader singleton; the isInited guard in onCreate keeps it from being configured
     * twice.
     */
    protected static ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Null until onCreate assigns it; the static helpers below depend on it.
     */
    private static Context appContext;
    private final String tag = "ThemeApp";

    public ThemeApp() {
        super();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        //Initialize Fabric with its kits
        Fabric.Builder fabricBuilder = new Fabric.Builder(this);
        // A fresh builder should carry no kits, so finding some stops startup with an exception.
        if (fabricBuilder.kits != null) {
            throw new IllegalStateException("Kits already set.");
        } else {
            fabricBuilder.kits = new Kit[]{ new Crashlytics()};
            fabricBuilder.debuggable = false;
            if (fabricBuilder.threadPoolExecutor == null) {
                // Each missing builder setting gets a default: a priority thread pool, a
                // main-looper handler, a logger, the package name as app identifier and the empty
                // init callback.
                fabricBuilder.threadPoolExecutor = PriorityThreadPoolExecutor.create();
            }
            if (fabricBuilder.handler == null) {
                fabricBuilder.handler = new Handler(Looper.getMainLooper());
            }
            // With debuggable set false above, the logger is built through the byte constructor,
            // not the default one.
            if (fabricBuilder.logger == null) {
                if (fabricBuilder.debuggable) {
                    fabricBuilder.logger = new DefaultLogger();
                } else {
                    fabricBuilder.logger = new DefaultLogger((byte) 0);
                }
            }
            if (fabricBuilder.appIdentifier == null) {
                fabricBuilder.appIdentifier = fabricBuilder.context.getPackageName();
            }
            if (fabricBuilder.initializationCallback == null) {
                fabricBuilder.initializationCallback = InitializationCallback.EMPTY;
            }
            Map map;
            if (fabricBuilder.kits == null) {
                map = new HashMap();
            } else {
                // The kit map built from the Crashlytics kit feeds both the id manager and the
                // Fabric instance.
                map = Fabric.getKitMap(Arrays.asList(fabricBuilder.kits));
            }
            IdManager deps = new IdManager(fabricBuilder.context, fabricBuilder.appIdentifier,
                    fabricBuilder.appInstallIdentifier, map.values());
            Fabric fabric = new Fabric(fabricBuilder.context, map, fabricBuilder.threadPoolExecutor, fabricBuilder.handler,
                    fabricBuilder.logger, fabricBuilder.debuggable, fabricBuilder.initializationCallback, deps);
            // Registers the built instance as the process-wide Fabric.
            Fabric.setFabric(fabric);

        }

        // Assigned before anything below, since loadWallpaperManifest, getDatabase and the icon
        // task read it.
        appContext = getApplicationContext();
        Context context = appContext;
        File file = null;
        String storagePath = appContext.getResources().getString(R.string.main_external_storage_folder)
                + "/" + appContext.getResources().getString(R.string.theme_external_storage_folder)
                + "/" + appContext.getResources().getString(R.string.cache_external_storage_folder);
        // External storage is used only when it is mounted and write permission is granted;
        // otherwise file stays null.
        if ("mounted".equals(Environment.getExternalStorageState())
                && context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            file = new File(
                    Environment.getExternalStorageDirectory(), storagePath);
        }
        // Falls back to the internal cache when no external path was chosen, or when the folder is
        // missing and cannot be created.
        if (file == null || !file.exists() && !file.mkdirs()) {
            file = context.getCacheDir();
        }
        cacheDir = file;

        //Change iconpack fonts
        TypefaceOverride.overrideTypeface(this, "DEFAULT", "Roboto-Light.ttf");
        TypefaceOverride.overrideTypeface(this, "DEFAULT_BOLD", "Roboto-Regular.ttf");
        TypefaceOverride.overrideTypeface(this, "MONOSPACE", "Roboto-Light.ttf");
        TypefaceOverride.overrideTypeface(this, "SANS_SERIF", "Roboto-Light.ttf");
        TypefaceOverride.overrideTypeface(this, "SERIF", "Roboto-Light.ttf");

        // Must run once per process: a second call throws, and getInstance throws before the
        // first.
        AnalyticsTrackers.initialize(this);

        loadWallpaperManifest();

        //If first run, load the database
        Boolean prefs = ColumnPrefs.isDatabaseCreated(appContext);

        // Sends command id 1001 to the art source service through the Muzei command action.
        Intent intentget = new Intent(this, ArtSource.class);
        intentget.setAction("com.google.android.apps.muzei.api.action.HANDLE_COMMAND");
        intentget.putExtra("com.google.android.apps.muzei.api.extra.COMMAND_ID", 1001);
        this.startService(intentget);

        // The database is opened only when the prefs report it not yet created; the returned
        // handle is not kept.
        if (!prefs) {
            getDatabase();
        }

        //Initialize image loader
        Context context1 = getApplicationContext();
        if (!imageLoader.isInited()) {
            // Views reset before loading, images are cached in memory and on disk without scaling,
            // decode as ARGB_8888, and empty or failed URIs show the placeholder.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .resetViewBeforeLoading(true)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .imageScaleType(ImageScaleType.NONE)
                    .bitmapConfig(Bitmap.Config.ARGB_8888)
                    .showImageForEmptyUri(R.drawable.app_ic_wallpaper_placeholder)
                    .showImageOnFail(R.drawable.app_ic_wallpaper_placeholder)
                    .build();
            // The disk cache writes to cacheDir, so images land in external storage when
            // available, else in the app's internal cache. A file name generator set after the
            // disk cache only logs a warning.
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context1)
                    .threadPoolSize(3)
                    .threadPriority(3)
                    .diskCache(new UnlimitedDiskCache(cacheDir))
                    .diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
                    .tasksProcessingOrder(QueueProcessingType.FIFO)
                    .writeDebugLogs()
                    .defaultDisplayImageOptions(options)
                    .build();
            imageLoader.init(config);
        }

        //Load the icons in the background
        Context iconContext = appContext;
        // The task is stored on IconManager and given its context before execute, so the
        // background work can reach it.
        IconManager.loadTask = new IconLoadTask();
        IconManager.loadTask.context = iconContext;
        IconManager.loadTask.execute(new Void[0]);
    }


    /**
     * Reads the manifest URL from resources and fetches it asynchronously into
     * WallpaperListHandler; appContext must already be set.
     */
    public static void loadWallpaperManifest() {
        Context context = appContext;
        String url = context.getResources().getString(R.string.config_wallpaper_manifest_url_xxhdpi);
        WallpaperListHandler handler = new WallpaperListHandler();
        // The handler delivers on the looper of the thread that created it, so this is called
        // from the main thread.
        new AsyncHttpClient().get(url, handler);
    }

    /**
     * Returns a readable database from the helper singleton; appContext must already be set.
     */
    public static SQLiteDatabase getDatabase() {
        Context context = appContext;
        DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        return db;
    }

    /**
     * Null if called before onCreate.
     */
    public static Context getAppContext() {
        return appContext;
    }

}
