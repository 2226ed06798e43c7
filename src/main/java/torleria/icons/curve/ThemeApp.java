package torleria.icons.curve;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.a.c;

import com.e.a.b.e_2;
import com.e.a.b.f_2;
import com.e.a.b.g_2;

import torleria.icons.curve.core.icon.DatabaseHelper;
import torleria.icons.curve.core.icon.IconLoadTask;
import torleria.icons.curve.core.icon.IconManager;
import torleria.icons.curve.muzei.ArtSource;
import torleria.icons.curve.util.ColumnPrefs;
import torleria.icons.curve.util.FontOverride;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HttpContext;

/**
 * Application subclass that sets up crash reporting, the image cache directory, fonts, analytics,
 * the wallpaper manifest request, the icon database and the image loader, all in onCreate.
 */
public class ThemeApp extends c {

    private File cacheDir;
    protected static f_2 imageLoader = f_2.a();
    private static Context appContext;
    private final String tag = "ThemeApp";

    public ThemeApp() {
        super();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        //Initialize Fabric with its kits
        b.a.a.a.i fabricBuilder = new b.a.a.a.i(this);
        // The kits array may only be set once on this builder; a second assignment throws rather
        // than replacing the kits.
        if (fabricBuilder.b != null) {
            throw new IllegalStateException("Kits already set.");
        } else {
            fabricBuilder.b = new b.a.a.a.p[]{ new com.b.a.a_2()};
            fabricBuilder.f = false;
            if (fabricBuilder.c == null) {
                fabricBuilder.c = b.a.a.a.a.c.w.a();
            }
            if (fabricBuilder.d == null) {
                fabricBuilder.d = new Handler(Looper.getMainLooper());
            }
            if (fabricBuilder.e == null) {
                if (fabricBuilder.f) {
                    fabricBuilder.e = new b.a.a.a.e();
                } else {
                    fabricBuilder.e = new b.a.a.a.e((byte) 0);
                }
            }
            if (fabricBuilder.h == null) {
                fabricBuilder.h = fabricBuilder.a.getPackageName();
            }
            if (fabricBuilder.i == null) {
                fabricBuilder.i = b.a.a.a.l.d;
            }
            Map map;
            if (fabricBuilder.b == null) {
                map = new HashMap();
            } else {
                // Kits are keyed in a map, so the same kit passed twice is registered once.
                map = b.a.a.a.f.a(Arrays.asList(fabricBuilder.b));
            }
            b.a.a.a.a.b.y deps = new b.a.a.a.a.b.y(fabricBuilder.a, fabricBuilder.h, fabricBuilder.g, map.values());
            b.a.a.a.f fabric = new b.a.a.a.f(fabricBuilder.a, map, fabricBuilder.c, fabricBuilder.d, fabricBuilder.e,
                    fabricBuilder.f, fabricBuilder.i, deps);
            b.a.a.a.f.a(fabric);

        }

        // The static context must be assigned before loadWallpaperManifest and getDatabase run,
        // because both read it instead of taking a parameter.
        appContext = getApplicationContext();
        Context context = appContext;
        File file = null;
        String storagePath = appContext.getResources().getString(R.string.main_external_storage_folder)
                + "/" + appContext.getResources().getString(R.string.theme_external_storage_folder)
                + "/" + appContext.getResources().getString(R.string.cache_external_storage_folder);
        // External storage is used only when it is mounted and the permission check passes;
        // otherwise file stays null and the internal cache directory is used.
        if ("mounted".equals(Environment.getExternalStorageState())
                && com.e.a.c.h.a(context)) {
            file = new File(
                    Environment.getExternalStorageDirectory(), storagePath);
        }
        // If the external folder neither exists nor can be created, fall back to internal cache so
        // the disk cache always has a directory.
        if (file == null || !file.exists() && !file.mkdirs()) {
            file = context.getCacheDir();
        }
        cacheDir = file;

        //Change iconpack fonts
        FontOverride.replaceFont(this, "DEFAULT", "Roboto-Light.ttf");
        FontOverride.replaceFont(this, "DEFAULT_BOLD", "Roboto-Regular.ttf");
        FontOverride.replaceFont(this, "MONOSPACE", "Roboto-Light.ttf");
        FontOverride.replaceFont(this, "SANS_SERIF", "Roboto-Light.ttf");
        FontOverride.replaceFont(this, "SERIF", "Roboto-Light.ttf");

        // Analytics must be initialized exactly once here; a second call throws, and
        // WallpaperFullActivity.onStart fails if this has not run.
        AnalyticsTrackers.initialize2(this);

        loadWallpaperManifest();

        //If first run, load the database
        Boolean prefs = ColumnPrefs.isDatabaseCreated(appContext);

        Intent intentget = new Intent(this, ArtSource.class);
        intentget.setAction("com.google.android.apps.muzei.api.action.HANDLE_COMMAND");
        intentget.putExtra("com.google.android.apps.muzei.api.extra.COMMAND_ID", 1001);
        // The art source service is started on every launch, not only on first run.
        this.startService(intentget);

        // The database is opened only when preferences say it has not been created yet; opening it
        // through the helper creates it.
        if (!prefs) {
            getDatabase();
        }

        //Initialize image loader
        Context context1 = getApplicationContext();
        // The loader is configured only once per process; a set configuration is left as is.
        if (!(imageLoader.b != null)) {
            e_2 options = new e_2();
            options.g = true;
            options.h = true;
            options.i = true;
            options.j = com.e.a.b.a.e.a;
            Bitmap.Config config = Bitmap.Config.ARGB_8888;
            // This branch can never run because the config is a constant, but it keeps the
            // builder's own null check.
            if (config == null) {
                throw new IllegalArgumentException("bitmapConfig can't be null");
            } else {
                options.k.inPreferredConfig = config;
                options.b = R.drawable.app_ic_wallpaper_placeholder;
                options.c = R.drawable.app_ic_wallpaper_placeholder;
                com.e.a.b.i configBuilder = new com.e.a.b.i(context1);
                if (configBuilder.c != null || configBuilder.d != null) {
                    com.e.a.c.e.c("threadPoolSize(), threadPriority() and tasksProcessingOrder() calls can overlap taskExecutor() and taskExecutorForCachedImages() calls.");
                }
                // The two thread pool sizes are both 3; setting them after an explicit executor
                // only logs a warning, it does not fail.
                configBuilder.g = 3;
                if (configBuilder.c != null || configBuilder.d != null) {
                    com.e.a.c.e.c("threadPoolSize(), threadPriority() and tasksProcessingOrder() calls can overlap taskExecutor() and taskExecutorForCachedImages() calls.");
                }
                configBuilder.h_3 = 3;
                com.e.a.a.a.a.b_2 diskCache = new com.e.a.a.a.a.b_2(cacheDir);
                if (configBuilder.l > 0 || configBuilder.m > 0) {
                    com.e.a.c.e.c("diskCache(), diskCacheSize() and diskCacheFileCount calls overlap each other");
                }
                if (configBuilder.p != null) {
                    com.e.a.c.e.c("diskCache() and diskCacheFileNameGenerator() calls overlap each other");
                }
                // The disk cache writes to cacheDir, so images land in external storage when
                // available, else in the app's internal cache.
                configBuilder.o = diskCache;
                com.e.a.a.a.b.c fileNameGenerator = new com.e.a.a.a.b.c();
                if (configBuilder.o != null) {
                    // This warning always fires because the disk cache was just set above; it is
                    // only logged.
                    com.e.a.c.e.c("diskCache() and diskCacheFileNameGenerator() calls overlap each other");
                }
                configBuilder.p = fileNameGenerator;
                int priority = com.e.a.b.a.h.a;
                if (configBuilder.c != null || configBuilder.d != null) {
                    com.e.a.c.e.c("threadPoolSize(), threadPriority() and tasksProcessingOrder() calls can overlap taskExecutor() and taskExecutorForCachedImages() calls.");
                }
                configBuilder.j = priority;
                configBuilder.t = true;
                configBuilder.s = options.a();

                f_2 loader = f_2.a();
                // Fill in defaults for everything that was not set above
                if (configBuilder.c == null) {
                    // Default executors are built from the pool sizes and priority set above.
                    configBuilder.c = com.e.a.b.a_2.a(configBuilder.g, configBuilder.h_3, configBuilder.j);
                } else {
                    configBuilder.e = true;
                }
                if (configBuilder.d == null) {
                    configBuilder.d = com.e.a.b.a_2.a(configBuilder.g, configBuilder.h_3, configBuilder.j);
                } else {
                    configBuilder.f = true;
                }
                // A default disk cache is built only when none was set; here one always was, so
                // this is skipped.
                if (configBuilder.o == null) {
                    if (configBuilder.p == null) {
                        configBuilder.p = new com.e.a.a.a.b.b_2();
                    }
                    configBuilder.o = com.e.a.b.a_2.a(configBuilder.b, configBuilder.p, configBuilder.l, configBuilder.m);
                }
                if (configBuilder.n == null) {
                    Context builderContext = configBuilder.b;
                    int memoryCacheSize = configBuilder.k;
                    // A memory cache size of 0 means one eighth of the app heap, e.g. a 64 MB
                    // memory class gives 64 * 1048576 / 8 = 8388608 bytes.
                    if (memoryCacheSize == 0) {
                        ActivityManager activityManager = (ActivityManager) builderContext.getSystemService("activity");
                        int memoryClass = activityManager.getMemoryClass();
                        // 0x100000: the app asked for a large heap
                        if (Build.VERSION.SDK_INT >= 11
                                && (builderContext.getApplicationInfo().flags & 0x100000) != 0) {
                            memoryClass = activityManager.getLargeMemoryClass();
                        }
                        memoryCacheSize = memoryClass * 1048576 / 8;
                    }
                    configBuilder.n = new com.e.a.a.b.a.b_2(memoryCacheSize);
                }
                if (configBuilder.i) {
                    configBuilder.n = new com.e.a.a.b.a.a_2(configBuilder.n, new com.e.a.c.g());
                }
                if (configBuilder.q == null) {
                    Context builderContext = configBuilder.b;
                    configBuilder.q = new com.e.a.b.d.a_2(builderContext);
                }
                if (configBuilder.r == null) {
                    boolean loggingEnabled = configBuilder.t;
                    configBuilder.r = new com.e.a.b.b.a_2(loggingEnabled);
                }
                if (configBuilder.s == null) {
                    configBuilder.s = new e_2().a();
                }
                loader.a(new g_2(configBuilder, (byte) 0));
            }
        }

        //Load the icons in the background
        Context iconContext = appContext;
        // Icons load on a background task holding the application context, so the task does not
        // keep an activity alive.
        IconManager.loadTask = new IconLoadTask();
        IconManager.loadTask.context = iconContext;
        IconManager.loadTask.execute(new Void[0]);
    }


    /**
     * Starts an asynchronous request for the wallpaper list and returns without waiting; results
     * go to WallpaperListHandler.
     */
    public static void loadWallpaperManifest() {
        Context context = appContext;
        String url = context.getResources().getString(R.string.config_wallpaper_manifest_url_xxhdpi);
        WallpaperListHandler handler = new WallpaperListHandler();
        com.c.a.a.a_2 asyncClient = new com.c.a.a.a_2();
        String s = com.c.a.a.a_2.a(asyncClient.e, url);
        HttpUriRequest httprequest = new com.c.a.a.j(s);
        DefaultHttpClient client = asyncClient.a;
        HttpContext ctx = asyncClient.b;
        // The handler refuses to be used for async delivery when it was created off a looper
        // thread, so this must be called from the main thread.
        if(handler.a() && !handler.b()) {
            throw new IllegalArgumentException("Synchronous ResponseHandler used in AsyncHttpClient. You should create your response handler in a looper thread or use SyncHttpClient instead.");
        } else {
            handler.a(httprequest.getAllHeaders());
            handler.a(httprequest.getURI());
            com.c.a.a.f asyncRequest = new com.c.a.a.f(client, ctx, httprequest, handler);
            asyncClient.c.submit(asyncRequest);
            new com.c.a.a.s(asyncRequest);
        }
    }

    /**
     * Returns a readable handle from the shared helper; callers must not use it before onCreate
     * has set appContext.
     */
    public static SQLiteDatabase getDatabase() {
        Context context = appContext;
        DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        return db;
    }

    public static Context getAppContext() {
        return appContext;
    }

}
