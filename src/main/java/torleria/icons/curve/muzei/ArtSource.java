package torleria.icons.curve.muzei;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.google.android.apps.muzei.api.Artwork;
import com.google.android.apps.muzei.api.RemoteMuzeiArtSource;
import com.nostra13.universalimageloader.utils.IoUtils;

import torleria.icons.curve.R;
import torleria.icons.curve.core.wallpaper.Wallpaper;
import torleria.icons.curve.core.wallpaper.WallpaperCategory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONException;

/**
 * Muzei source that publishes a random wallpaper of the catalog. Muzei calls it on the service's
 * own background thread, so the catalog is fetched right there.
 */
public class ArtSource extends RemoteMuzeiArtSource {

    /**
     * Custom command sent by MuzeiSettings: schedule the next update after the stored interval.
     */
    static final int COMMAND_ID_RESCHEDULE = 1;

    public ArtSource() {
        super("ArtSource");
    }

    @Override
    protected void onCustomCommand(int id) {
        if (id == COMMAND_ID_RESCHEDULE) {
            scheduleNext();
        }
    }

    @Override
    protected void onTryUpdate(int reason) throws RetryException {
        // In Wi-Fi only mode, or with the Wi-Fi only box ticked, wait for Wi-Fi; Muzei retries
        // later and when a network comes up
        if ((MuzeiPreferences.getConnectionMode(this) == 0 || MuzeiPreferences.isWifiOnly(this))
                && !isWifiConnected()) {
            throw new RetryException();
        }

        ArrayList categories;
        try {
            String json = download(getString(R.string.config_wallpaper_manifest_url_xxhdpi));
            categories = new WallpaperCatalog(json).wallpapers;
        } catch (IOException | JSONException e) {
            throw new RetryException(e);
        }
        if (categories == null) {
            throw new RetryException();
        }

        // Every wallpaper; with more than one category each wallpaper is listed twice (its category
        // and "All"), which keeps the choice even
        List<Wallpaper> candidates = new ArrayList<Wallpaper>();
        for (Object category : categories) {
            if (category == null) {
                continue;
            }
            for (Object item : ((WallpaperCategory) category).wallpapers) {
                Wallpaper wallpaper = (Wallpaper) item;
                if (wallpaper.url != null) {
                    candidates.add(wallpaper);
                }
            }
        }

        if (!candidates.isEmpty()) {
            Wallpaper wallpaper = candidates.get(new Random().nextInt(candidates.size()));
            Uri uri = Uri.parse(wallpaper.url);
            publishArtwork(new Artwork.Builder()
                    .title(wallpaper.name)
                    .byline(wallpaper.author)
                    .imageUri(uri)
                    .token(wallpaper.url)
                    .viewIntent(new Intent(Intent.ACTION_VIEW, uri))
                    .build());
        }

        scheduleNext();
    }

    /**
     * Schedules the next update after the interval stored by MuzeiSettings.
     */
    private void scheduleNext() {
        scheduleUpdate(System.currentTimeMillis() + MuzeiPreferences.getRefreshInterval(this));
    }

    private boolean isWifiConnected() {
        NetworkInfo info = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Reads the whole response body as UTF-8; an error status throws IOException.
     */
    private static String download(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        try {
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            IoUtils.copyStream(in, out, null);
            in.close();
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
