/*
 * Shows details for one launcher chosen by name: the name arrives in the launching intent and is
 * matched against a set of parallel string and icon arrays, and the matching index fills the
 * backdrop image, the floating button's icon and a list of cards. The install check through
 * LauncherUtils picks the first card and the button icon; the remaining four cards come from that
 * launcher's about, icon, wallpaper and folder help texts. The cards go to ApplyAdapter for a
 * RecyclerView, and the button's clicks go to ApplyClickListener. On KitKat and below, the status
 * bar is made translucent and tinted through SystemBarTint.
 */
package torleria.icons.curve;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.f.tint.SystemBarTint;
import com.afollestad.materialdialogs.ae;
import torleria.icons.curve.adapter.ApplyAdapter;
import torleria.icons.curve.adapter.ApplyItem;
import torleria.icons.curve.util.AppPrefs;
import torleria.icons.curve.util.LauncherUtils;

import java.util.ArrayList;

public class ApplyActivity extends AppCompatActivity {

    String packageName;
    String appName;
    Boolean installed;

    final ArrayList cards = new ArrayList<>();

    // Dialog theme that matches the chosen app theme
    static int getDialogTheme(ApplyActivity activity) {
        // Returns ae.a when AppPrefs.getTheme reports 0 and ae.b for any other value.
        return AppPrefs.getTheme(activity) == 0 ? ae.a : ae.b;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The theme is applied before super.onCreate and setContentView, so the inflated layout
        // uses it.
        AppPrefs.applyTheme(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply);

        Intent intent = getIntent();
        // extra_name must be present, because it is compared with equals below and a null would
        // throw there.
        appName = intent.getStringExtra("extra_name");
        installed = intent.getBooleanExtra("extra_installed", false);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // setSupportActionBar must come first or getSupportActionBar would return null; the up
        // arrow enabled here is handled in onOptionsItemSelected.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            // on KitKat and below, make the status bar translucent
            // and tint it with the primary dark color

            Window window = getWindow();
            WindowManager.LayoutParams winParams = window.getAttributes();
            int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            // The flag is written before SystemBarTint is built because its constructor reads the
            // window flags; with the flag set, translucentStatus is true and a status view is
            // added, which show() reveals and applyPrimaryTint() colors.
            winParams.flags |= bits;
            window.setAttributes(winParams);

            SystemBarTint tint = new SystemBarTint(this);
            tint.show();
            tint.applyPrimaryTint();

        }

        // Set appname on collapsing toolbar
        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        collapsingToolbarLayout.setTitle(appName);

        // These arrays are parallel: index i in each describes the same launcher, so each must be
        // at least as long as launcher_titles.
        final String[] titles = getResources().getStringArray(R.array.launcher_titles);
        final String[] packages = getResources().getStringArray(R.array.launcher_packages);
        final String[] about = getResources().getStringArray(R.array.launcher_about);
        final String[] icons1 = getResources().getStringArray(R.array.launcher_help_icons);
        final String[] wall = getResources().getStringArray(R.array.launcher_help_wallpaper);
        final String[] folders = getResources().getStringArray(R.array.launcher_help_folders);
        final TypedArray array = getResources().obtainTypedArray(R.array.launcher_icons);
        final ImageView imageView = (ImageView) findViewById(R.id.backdrop);
        FloatingActionButton apply = (FloatingActionButton)findViewById(R.id.fab1);

        int i;
        // Every title equal to appName adds five cards in this order: install status, about,
        // icons, wallpaper, folders. With no match, cards stays empty, packageName stays null and
        // the backdrop is not set.
        for (i=0;i<titles.length;i++) {
            // compare appName to titles[i]
            if (appName.equals(titles[i])) {
                packageName = packages[i];
                // getResourceId returns -1 when the entry at i is not a resource.
                imageView.setImageResource(array.getResourceId(i, -1));
                // Check if launcher is installed
                if(LauncherUtils.getInstallStatus(this, packages[i]).equals(getString(R.string.installed))) {
                    apply.setImageResource(R.drawable.app_ic_drawer_apply_dark);
                    ApplyItem item = new ApplyItem(
                            getResources().getString(R.string.launcher_installed),
                            getResources().getString(R.string.launcher_installed_note));
                    cards.add(item);
                }
                else {
                    apply.setImageResource(R.drawable.app_ic_card_play_download_dark);
                    ApplyItem item = new ApplyItem(
                            getResources().getString(R.string.launcher_notinstalled),
                            getResources().getString(R.string.launcher_notinstalled_note));
                    cards.add(item);
                }
                // Add other cards
                ApplyItem item1 = new ApplyItem(getString(R.string.launcher_card_title2), about[i]);
                cards.add(item1);
                ApplyItem item2 = new ApplyItem(getString(R.string.launcher_card_title3), icons1[i]);
                cards.add(item2);
                ApplyItem item4 = new ApplyItem(getString(R.string.launcher_card_title4), wall[i]);
                cards.add(item4);
                ApplyItem item5 = new ApplyItem(getString(R.string.launcher_card_title5), folders[i]);
                cards.add(item5);
            }
        }

        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mRecyclerView.setHasFixedSize(true);
        // use a linear layout manager
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // specify an adapter
        ApplyAdapter applyAdapter = new ApplyAdapter(this);
        // The adapter's list is cleared and refilled from cards, then notified, before the adapter
        // is attached.
        applyAdapter.items.clear();
        applyAdapter.items.addAll(cards);
        applyAdapter.notifyDataSetChanged();
        mRecyclerView.setAdapter(applyAdapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // The typed array is recycled only after the loop's last getResourceId call.
        array.recycle();

        apply.setOnClickListener(new ApplyClickListener(this));

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home item is the toolbar's up arrow, and finishing closes this screen.
            case android.R.id.home:
                finish();
                return true;
            default:
                // Other items fall through to the default handling.
                return super.onOptionsItemSelected(item);
        }
    }

}
