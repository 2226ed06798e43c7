package torleria.icons.curve.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.crashlytics.android.Crashlytics;
import com.nostra13.universalimageloader.utils.IoUtils;

import torleria.icons.curve.R;
import torleria.icons.curve.adapter.AppItem;
import torleria.icons.curve.adapter.IconListAdapter;
import torleria.icons.curve.adapter.OnItemClickListener;
import torleria.icons.curve.util.AppFilterLoader;
import torleria.icons.curve.util.LauncherAppLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Lists the installed apps the icon pack does not cover yet, each checked at first. The request
 * button zips an appfilter.xml and the icons of the checked apps into reportDirectory and hands
 * the list to the activity, which mails it.
 */
public final class RequestFragment extends Fragment implements OnItemClickListener, View.OnClickListener {

    /**
     * Folder of the request files; MainActivity attaches the zip from here. Set in onCreate.
     */
    public static String reportDirectory;

    private IconListAdapter iconListAdapter;
    private ProgressBar progressBar;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        reportDirectory = new File(Environment.getExternalStorageDirectory(),
                getString(R.string.main_external_storage_folder) + "/"
                        + getString(R.string.theme_external_storage_folder) + "/Request").getPath();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_request, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        iconListAdapter = new IconListAdapter(getActivity());
        iconListAdapter.listener = this;
        recyclerView.setAdapter(iconListAdapter);
        progressBar = (ProgressBar) view.findViewById(R.id.request_progress);
        getActivity().findViewById(R.id.fab_request).setOnClickListener(this);
        new LoadTask(getActivity().getApplicationContext()).execute();
    }

    /**
     * Checks or unchecks the tapped app.
     */
    @Override
    public final void onItemClick(int position) {
        AppItem item = (AppItem) iconListAdapter.items.get(position);
        item.checked = !item.checked;
        iconListAdapter.notifyItemChanged(position);
    }

    /**
     * The request button: sends the checked apps, or an empty request when none is checked.
     */
    @Override
    public final void onClick(View view) {
        ReportWriter reportWriter = (ReportWriter) getActivity();
        reportWriter.prepare();
        ArrayList checkedApps = new ArrayList();
        for (Object item : iconListAdapter.items) {
            if (((AppItem) item).checked) {
                checkedApps.add(item);
            }
        }
        new SendTask(reportWriter, checkedApps).execute();
    }

    /**
     * Loads the app filter and the uncovered apps once per process (both loaders append to static
     * lists), then shows them.
     */
    private final class LoadTask extends AsyncTask<Void, Void, Void> {

        private final Context context;

        LoadTask(Context context) {
            this.context = context;
        }

        @Override
        protected Void doInBackground(Void... params) {
            if (AppFilterLoader.getComponents().isEmpty()) {
                AppFilterLoader.loadAppFilter(context);
            }
            if (LauncherAppLoader.getLauncherApps().isEmpty()) {
                LauncherAppLoader.loadLauncherApps(context);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            iconListAdapter.items.clear();
            iconListAdapter.items.addAll(LauncherAppLoader.getLauncherApps());
            iconListAdapter.notifyDataSetChanged();
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Writes appfilter.xml and one PNG per app, zips them into reportDirectory as
     * DEVICE-RELEASE.zip, deletes the loose files and passes the app list to the ReportWriter.
     */
    private static final class SendTask extends AsyncTask<Void, Void, StringBuilder> {

        private final ReportWriter reportWriter;
        private final ArrayList apps;

        SendTask(ReportWriter reportWriter, ArrayList apps) {
            this.reportWriter = reportWriter;
            this.apps = apps;
        }

        @Override
        protected StringBuilder doInBackground(Void... params) {
            StringBuilder text = new StringBuilder();
            StringBuilder appFilter = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
            for (Object app : apps) {
                AppItem item = (AppItem) app;
                String component = item.packageName + "/" + item.className;
                appFilter.append("    <item component=\"ComponentInfo{").append(component)
                        .append("}\" drawable=\"").append(drawableName(item)).append("\" />\n");
                text.append(item.title).append("\n").append(component).append("\n\n");
            }
            appFilter.append("</resources>\n");

            File directory = new File(reportDirectory);
            directory.mkdirs();
            ArrayList files = new ArrayList();
            try {
                File appFilterFile = new File(directory, "appfilter.xml");
                try (OutputStream out = new FileOutputStream(appFilterFile)) {
                    out.write(appFilter.toString().getBytes("UTF-8"));
                }
                files.add(appFilterFile);
                for (Object app : apps) {
                    AppItem item = (AppItem) app;
                    File iconFile = new File(directory, drawableName(item) + ".png");
                    try (OutputStream out = new FileOutputStream(iconFile)) {
                        toBitmap(item.icon).compress(Bitmap.CompressFormat.PNG, 100, out);
                    }
                    files.add(iconFile);
                }
                File zipFile = new File(directory, Build.DEVICE + "-" + Build.VERSION.RELEASE + ".zip");
                try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(zipFile))) {
                    for (Object file : files) {
                        zip.putNextEntry(new ZipEntry(((File) file).getName()));
                        try (InputStream in = new FileInputStream((File) file)) {
                            IoUtils.copyStream(in, zip, null);
                        }
                        zip.closeEntry();
                    }
                }
            } catch (IOException e) {
                // The request still goes out, as text only or with a partial archive.
                Crashlytics.getInstance().core.logException(e);
            }
            for (Object file : files) {
                ((File) file).delete();
            }
            return text;
        }

        @Override
        protected void onPostExecute(StringBuilder text) {
            reportWriter.appendTo(text);
        }

        /**
         * Lower-case drawable name made from the app title, e.g. "Google Maps" gives google_maps.
         */
        private static String drawableName(AppItem item) {
            return item.title.toLowerCase(Locale.ENGLISH).replaceAll("[^a-z0-9]+", "_");
        }

        /**
         * Draws a copy of the icon, so the drawable shown in the list keeps its bounds.
         */
        private static Bitmap toBitmap(Drawable icon) {
            Drawable.ConstantState state = icon.getConstantState();
            Drawable drawable = state != null ? state.newDrawable() : icon;
            // Drawables without a size of their own, such as colours, are drawn at 192 px.
            int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : 192;
            int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : 192;
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
            return bitmap;
        }
    }
}
