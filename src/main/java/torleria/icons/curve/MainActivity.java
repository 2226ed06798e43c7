/*
 * Hosts a navigation drawer and one fragment container, and swaps the screen shown in that
 * container. replaceFragment and replaceFragmentWithoutScroll commit each new fragment and then
 * store the drawer index, the title and the scroll setting. updateFabs then picks the one floating
 * button that fits that title. Incoming intents go through handleIntent from both onCreate and
 * onNewIntent. A search-suggestion view either sends the icon back or shows it in a dialog, a
 * wallpaper request shows a loading placeholder before the wallpaper list, and a pick request
 * opens the icon list in picker mode. State is shared through static fields here and in
 * WallpaperStore, IconSection, IconPickerState and WallpaperMode. The ReportWriter callbacks must
 * run in order: prepare shows a progress dialog, and appendTo closes it and mails the icon
 * request.
 */
package torleria.icons.curve;

import android.app.Activity;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.ae;
import com.afollestad.materialdialogs.f;
import com.afollestad.materialdialogs.k;
import com.crashlytics.android.Crashlytics;
import com.f.tint.SystemBarTint;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.google.android.gms.analytics.HitBuilders;

import torleria.icons.curve.core.icon.IconPickerState;
import torleria.icons.curve.core.icon.IconSection;
import torleria.icons.curve.core.icon.IconSender;
import torleria.icons.curve.core.wallpaper.ConnectionChecker;
import torleria.icons.curve.core.wallpaper.WallpaperCategory;
import torleria.icons.curve.core.wallpaper.WallpaperStore;
import torleria.icons.curve.core.wallpaper.WallpaperMode;
import torleria.icons.curve.dialog.IconLoadTask;
import torleria.icons.curve.dialog.ProgressDialogFragment;
import torleria.icons.curve.fragments.HomeFragment;
import torleria.icons.curve.fragments.IconsFragment;
import torleria.icons.curve.fragments.LoadingFragment;
import torleria.icons.curve.fragments.ReportWriter;
import torleria.icons.curve.fragments.RequestFragment;
import torleria.icons.curve.fragments.WallpaperFragment;
import torleria.icons.curve.fragments.WallpaperRetryFragment;
import torleria.icons.curve.util.AppPrefs;
import torleria.icons.curve.util.FabScrollBehavior;
import torleria.icons.curve.util.BuildChecker;

import java.util.ArrayList;

/**
 * Listens for clicks on the home floating button. It also serves as the ReportWriter for the icon
 * request: prepare is expected before appendTo, because appendTo looks up the dialog that prepare
 * added under the tag DIALOG_ICON.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener, ReportWriter {

    public Toolbar toolbar;
    public DrawerLayout drawerLayout;
    public NavigationView navigationView;
    ProgressBar progressSpinner;
    ActionBar actionBar;
    CoordinatorLayout coordinatorLayout;
    AppBarLayout appBarLayout;
    FloatingActionButton contactFab;
    FloatingActionButton homeFab;
    FloatingActionButton requestFab;

    /**
     * Static, so it lives beyond one activity instance. The home button fills it with the first
     * wallpaper category, onSaveInstanceState stores it under listCacheKey, and onCreate reads it
     * back when the activity is recreated.
     */
    public static WallpaperCategory wallpaperCache;

    private FragmentManager fragmentManager;
    /**
     * Sent as the screen name on the analytics tracker in onCreate, and as the event label in
     * onStart.
     */
    private final String logTag = "MainActivity";
    private final String listCacheKey = "list_cache";

    /**
     * True while the current screen lets the toolbar scroll away. It is saved with the instance
     * state so onRestoreInstanceState can set the same toolbar flags again.
     */
    boolean scrollFlagsEnabled;
    /**
     * Index of the drawer menu item that matches the current screen. 0 is home, 2 is wallpapers
     * and 3 is icons. 99 marks the retry screen, which has no menu entry, so it must never be
     * passed to menu.getItem.
     */
    int selectedMenuItem;
    /**
     * Used only by postDelayedTask. The 3-second loading delays use delayHandler instead.
     */
    Handler handler;
    private Handler delayHandler;
    private String stateSelectedKey, stateSelectedTitleKey, stateSelectedCollapseKey;

    /**
     * Raw list copied from WallpaperStore.categories. Its elements are cast to WallpaperCategory
     * when read.
     */
    public ArrayList wallpapers;

    /**
     * Set in onCreate. Used as the Context for the connection check and for the no-connection
     * dialog.
     */
    public static Activity currentActivity;


    /**
     * The handlers and the saved-state keys are set up at construction, before onCreate runs. Each
     * Handler binds to the looper of the thread that builds the activity.
     */
    public MainActivity() {
        fragmentManager = getSupportFragmentManager();
        handler = new Handler();
        delayHandler = new Handler();
        stateSelectedKey = "state_selected";
        stateSelectedTitleKey = "state_selected_title";
        stateSelectedCollapseKey = "state_selected_collapse";
    }

    /**
     * Posts the delayed task on the main handler after a short delay
     */
    void postDelayedTask() {
        // MainDelayedRunnable runs on the main looper 150 ms later, after the current drawer
        // selection has been handled.
        handler.postDelayed(new MainDelayedRunnable(this), 150L);
    }

    /**
     * Runs before every drawer selection: the drawer closes shortly after, through postDelayedTask.
     */
    static void prepareNavigation(MainActivity activity) {
        activity.postDelayedTask();
    }

    static void closeDrawer(MainActivity activity) {
        activity.drawerLayout.closeDrawers();
    }

    @Override
    protected void onCreate(Bundle savedInstance) {

        // Load preferences (themes, etc)
        int themeType = getResources().getInteger(R.integer.themetype);
        // Any themetype other than 0 maps to theme 1; for example, a resource value of 2 stores
        // theme 1.
        if (themeType == 0) {
            AppPrefs.setTheme(this, 0);
        } else {
            AppPrefs.setTheme(this, 1);
        }
        // Applied before super.onCreate and setContentView, because a theme set later does not
        // restyle views that were already inflated.
        AppPrefs.applyTheme(this);

        super.onCreate(savedInstance);
        setContentView(R.layout.activity_main);
        // Tracker
        AnalyticsTrackers.getInstance().getTracker(ItemType.APP).set("&cd", logTag);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        actionBar = getSupportActionBar();

        // The drawer icon replaces the up arrow. onOptionsItemSelected opens the drawer when that
        // button is pressed.
        if(actionBar != null) {
            actionBar.setHomeAsUpIndicator(R.drawable.app_ic_drawer_menu);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Only on API 19 and below: the status bar is made translucent, and SystemBarTint paints
        // it with the primary colour.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT){
            Window window = getWindow();
            // Translucent status bar
            WindowManager.LayoutParams winParams = window.getAttributes();
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            // OR-ing keeps every window flag already set and adds only the translucent status
            // flag.
            winParams.flags |= bits;
            window.setAttributes(winParams);
            SystemBarTint systemBarTint = new SystemBarTint(this);
            systemBarTint.show();
            systemBarTint.applyPrimaryTint();
        }

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        navigationView = (NavigationView) findViewById(R.id.navigation_view);
        // Every drawer selection goes through MainNavigationListener, which holds this activity.
        navigationView.setNavigationItemSelectedListener(new MainNavigationListener(this));
        progressSpinner = (ProgressBar) findViewById(R.id.base_progressSpinner);
        homeFab = (FloatingActionButton) findViewById(R.id.fab_home);
        requestFab = (FloatingActionButton) findViewById(R.id.fab_request);
        contactFab = (FloatingActionButton) findViewById(R.id.fab_contact);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.main_content);
        appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        // Starts false because the first screen is home, and home pins the toolbar.
        scrollFlagsEnabled = false;

        currentActivity = this;

        // A null bundle means a fresh start. On recreation the fragment manager restores the
        // container fragment itself, so only the saved fields are read back here.
        if (savedInstance == null) {
            fragmentManager.beginTransaction()
                    .replace(R.id.container, new HomeFragment(), "home")
                    .commit();
            // Show the home fab
            homeFab.setVisibility(View.VISIBLE);
            // Set the title
            actionBar.setTitle(getString(R.string.drawer_home));
            // Disallow scrolling when on home fragment
            AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) toolbar.getLayoutParams();
            // Flags 0 keep the toolbar fixed while the home content scrolls.
            params.setScrollFlags(0);
            // Click listener
            homeFab.setOnClickListener(this);
            // Scroll-aware positioning
            CoordinatorLayout.LayoutParams mParams = (CoordinatorLayout.LayoutParams) homeFab.getLayoutParams();
            // Home is the only screen whose button gets FabScrollBehavior. updateFabs sets it
            // again on home and removes it on every other title.
            mParams.setBehavior(new FabScrollBehavior());
            // Show changelog if the user hasn't seen it already
            int lastVersion = BuildChecker.checkBuildUpdated(this,
                    getSharedPreferences(getResources().getString(R.string.theme_title), 0));
            // Only a result of 0 opens the changelog. Both image loader caches are emptied before
            // the dialog is built.
            if (lastVersion == 0) {
                ImageLoader changeLog = ImageLoader.getInstance();
                changeLog.clearDiskCache();
                changeLog.clearMemoryCache();
                // Create the dialog, set content/views
                f dialog = new k(this).a(R.string.changelog)
                        .e(R.layout.dialog_changelog)
                        .c(getResources().getString(R.string.close))
                        .f(getDialogTheme())
                        .h();
                // Inject markup to WebView
                WebView webView = (WebView) dialog.g().findViewById(R.id.webview);
                webView.getSettings();
                int theme = AppPrefs.getTheme(this);
                // With a transparent page background, the dialog's own themed background shows
                // behind the HTML.
                webView.setBackgroundColor(getResources().getColor(R.color.transparent));
                // Color-aware dialog
                if (theme == 0) {
                    webView.loadUrl("file:///android_asset/changelog_light.html");
                } else {
                    webView.loadUrl("file:///android_asset/changelog_dark.html");
                }
                // Add icons to the grid
                int columnCount = getResources().getInteger(R.integer.column_count_icon_dialog);
                GridView iconList = (GridView) dialog.g().findViewById(R.id.icon_grid);
                // The column count comes from resources, and STRETCH_COLUMN_WIDTH spreads the
                // leftover width across those columns.
                iconList.setNumColumns(columnCount);
                iconList.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
                // The task gets the grid and the dialog, plus this activity as a field, before
                // execute starts it.
                IconLoadTask iconsTask = new IconLoadTask(iconList, dialog);
                iconsTask.activity = this;
                iconsTask.execute();
                dialog.show();
            }
        } else {
            // Bundle.get returns null for a missing key, so the cache stays null when none was
            // saved. getInt falls back to 0, the home index.
            wallpaperCache = (WallpaperCategory) savedInstance.get(listCacheKey);
            selectedMenuItem = savedInstance.getInt(stateSelectedKey);
        }
        // Check if the app was licensed
        Intent intent = getIntent();
        // The extra defaults to 0, so only an explicit value of 1 shows the licensed toast.
        int licensedValue = intent.getIntExtra("LICENSED", 0);
        if (licensedValue == 1) {
            Toast.makeText(this, getString(R.string.licensed), Toast.LENGTH_LONG).show();
        }
        // Check for Intents
        handleIntent(getIntent());
    }

    @Override
    public void onStart() {
        // Runs on every start, including each return from the background, so one "open" event is
        // sent per start.
        super.onStart();
        // Get an Analytics tracker to report app starts
        AnalyticsTrackers.getInstance().getTracker(ItemType.APP).send(new HitBuilders.EventBuilder("UX", "open")
                .setLabel(logTag)
                .build());
    }

    @Override
    public void onResume() {
        // Runs on every return to the foreground, not only after creation.
        super.onResume();
        // Ensure the theme is properly applied
        AppPrefs.applyTheme(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstance) {
        // Keep a cache of the wallpaper in case the device is killed
        if (wallpaperCache != null) {
            // Skipped when the cache is null, so a later restore reads null for this key. The cast
            // in onCreate relies on the stored object being a WallpaperCategory.
            savedInstance.putSerializable(listCacheKey, wallpaperCache);
        }
        // The title is saved as text because onRestoreInstanceState uses it for two things: the
        // action bar title and the choice of floating button.
        savedInstance.putString(stateSelectedTitleKey, String.valueOf(actionBar.getTitle()));
        savedInstance.putInt(stateSelectedKey, selectedMenuItem);
        savedInstance.putBoolean(stateSelectedCollapseKey, scrollFlagsEnabled);
        super.onSaveInstanceState(savedInstance);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstance) {
        // Called after onStart, so it runs after onCreate and overrides the index onCreate read.
        // It defaults to 0 when the key is missing.
        super.onRestoreInstanceState(savedInstance);
        selectedMenuItem = savedInstance.getInt(stateSelectedKey, 0);
        actionBar.setTitle(savedInstance.getString(stateSelectedTitleKey, "Home"));
        // updateFabs compares the title with the drawer strings. The fallback "Home" only shows
        // the home button if it equals the drawer_home string.
        updateFabs((String) savedInstance.getString(stateSelectedTitleKey, "Home"));
        Menu menu = navigationView.getMenu();
        // Icon Picker Mode is not listed under menu items
        // Check for != 99 prevents IndexOutOfBounds crash
        if (selectedMenuItem != 99) {
            // Menu indexes start at 0. For example, a saved value of 2 checks the third drawer
            // entry.
            MenuItem item = menu.getItem(selectedMenuItem);
            item.setChecked(true);
        }
        // Restore the scroll flags for collapsing toolbar
        scrollFlagsEnabled = savedInstance.getBoolean(stateSelectedCollapseKey);
        // Share layout for both conditions
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) toolbar.getLayoutParams();
        // Uses the same two cases as replaceFragment, so a restored screen scrolls exactly as it
        // did when it was first opened.
        if (scrollFlagsEnabled) {
            params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
                    | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);
        } else {
            params.setScrollFlags(0);
        }
    }

    @Override
    public void onBackPressed() {
        // Check for an open drawer
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            // When the drawer is open, back only closes it and does nothing else.
            drawerLayout.closeDrawers();
            return;
        }
        // Launch the home fragment
        if (selectedMenuItem != 0) {
            // Home is opened as non-collapsible with index 0, which resets selectedMenuItem so the
            // next back press exits.
            replaceFragment(new HomeFragment(), "home", false, 0, getString(R.string.drawer_home));
            Menu menu = navigationView.getMenu();
            MenuItem item = menu.getItem(0);
            item.setChecked(true);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Replace fragment and collapse the AppBar
     *
     * @param fragment
     * @param tag
     * @param collapsable
     * @param menuId
     * @param title
     */
    public final void replaceFragment(Fragment fragment, String tag,
                                        boolean collapsable, int menuId, String title) {

        // Prepare fragment transition
        FragmentTransaction transaction = super.getSupportFragmentManager().beginTransaction();
        // Stored so that onSaveInstanceState can persist it and onRestoreInstanceState can restore
        // the matching toolbar flags.
        scrollFlagsEnabled = collapsable;
        // Replace removes whatever fragment is in the container. The tag lets the fragment be
        // found later with findFragmentByTag.
        transaction.replace(R.id.container, fragment, tag);

        try {
            // If the commit fails, the exception is reported and the app bar, title and buttons
            // stay as they are.
            transaction.commit();
        } catch (Exception ex) {
            // commit throws IllegalStateException when it is called after the activity state has
            // been saved. The early return keeps the old title, index and buttons in step with the
            // fragment still on screen.
            Crashlytics.logException(ex);
            return;
        }

        // Get AppBar layout
        CoordinatorLayout.LayoutParams coordinatorParams = (CoordinatorLayout.LayoutParams)
                appBarLayout.getLayoutParams();
        // Get Toolbar layout
        AppBarLayout.LayoutParams toolbarParams = (AppBarLayout.LayoutParams)
                toolbar.getLayoutParams();
        // Collapse the AppBar when replacing fragments
        AppBarLayout.Behavior mBehaviour = (AppBarLayout.Behavior) coordinatorParams.getBehavior();
        // Reached only after a successful commit. The behaviour is read from the app bar's
        // coordinator layout params, so the app bar must carry an AppBarLayout.Behavior, or the
        // cast or the call fails.
        mBehaviour.onNestedFling(coordinatorLayout, appBarLayout, null, 0, -1000, true);

        // Set the Toolbars scroll flags
        if (collapsable) {
            // SCROLL lets the toolbar slide off with the content, and ENTER_ALWAYS brings it back
            // on any downward scroll. Flags 0 pin it.
            toolbarParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
                    | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);
        } else {
            toolbarParams.setScrollFlags(0);
        }
        // Set the menu title and enable icon
        selectedMenuItem = menuId;
        actionBar.setTitle(title);
        // Buttons are chosen by title, so the title must be one of the drawer strings for any
        // button to appear.
        updateFabs(title);
    }

    /**
     * Does the same commit and title bookkeeping as replaceFragment, but leaves the app bar's
     * position and the toolbar's scroll flags untouched. Only the collapsable value is stored, and
     * a later state restore applies the matching flags.
     */
    public final void replaceFragmentWithoutScroll(Fragment fragment, String tag,
                                                     boolean collapsable, int menuId, String title) {

        // Prepare fragment transition
        FragmentTransaction transaction = super.getSupportFragmentManager().beginTransaction();
        scrollFlagsEnabled = collapsable;
        transaction.replace(R.id.container, fragment, tag);

        try {
            // A failed commit is reported, and the title and buttons stay as they are.
            transaction.commit();
        } catch (Exception ex) {
            Crashlytics.logException(ex);
            return;
        }

        // Set the menu title and enable icon
        selectedMenuItem = menuId;
        actionBar.setTitle(title);
        updateFabs(title);
    }

    /**
     * Shows at most one of the three buttons, chosen by an exact match of the title with a drawer
     * string. The home button always receives a new FabScrollBehavior or loses it. For example,
     * the title "Loading" matches none of the strings, so all three buttons are hidden.
     */
    private void updateFabs(String title) {
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams)
                homeFab.getLayoutParams();
        FabScrollBehavior scrollAwareBehavior = new FabScrollBehavior();
        if (title.equals(getString(R.string.drawer_home))) {
            layoutParams.setBehavior(scrollAwareBehavior);
            requestFab.setVisibility(View.GONE);
            contactFab.setVisibility(View.GONE);
            homeFab.setVisibility(View.VISIBLE);
            homeFab.setImageResource(R.drawable.home_fab_icon);
            // Only the home button is given this activity as its click listener here, which is why
            // onClick handles just fab_home.
            homeFab.setOnClickListener(this);
        } else if (title.equals(getString(R.string.drawer_request))) {
            layoutParams.setBehavior(null);
            homeFab.setVisibility(View.GONE);
            contactFab.setVisibility(View.GONE);
            requestFab.setVisibility(View.VISIBLE);
            requestFab.setImageResource(R.drawable.request_fab_icon);
        } else if (title.equals(getString(R.string.drawer_contact))) {
            layoutParams.setBehavior(null);
            homeFab.setVisibility(View.GONE);
            requestFab.setVisibility(View.GONE);
            contactFab.setVisibility(View.VISIBLE);
            contactFab.setImageResource(R.drawable.contact_fab_icon);
        } else {
            layoutParams.setBehavior(null);
            requestFab.setVisibility(View.GONE);
            homeFab.setVisibility(View.GONE);
            contactFab.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Only fab_home has a case; clicks from other views fall through and do nothing.
        switch (view.getId()) {
            case R.id.fab_home:
                // Check for connectivity
                if (!ConnectionChecker.isConnected(currentActivity)) {
                    AnalyticsTrackers.getInstance().getTracker(ItemType.APP).send(new HitBuilders.EventBuilder("Event", "open")
                            .setLabel("No Connection")
                            .build());
                    showNoConnectionDialog();
                    return;
                } else {

                    // A null list opens the retry screen under index 99, which
                    // onRestoreInstanceState skips when checking a menu item.
                    if (WallpaperStore.categories == null){
                        Fragment fragment = new WallpaperRetryFragment();
                        replaceFragment(fragment, "retry", false, 99, getString(R.string.retry));
                    } else {

                        Fragment fragment = new WallpaperFragment();
                        Bundle fragArgs = new Bundle();
                        // Always takes the first category, so get(0) needs at least one category
                        // in the list. The choice is also kept in wallpaperCache so it survives in
                        // the saved state.
                        wallpapers = WallpaperStore.categories;
                        wallpaperCache = (WallpaperCategory) wallpapers.get(0);
                        // The category's wallpapers go into the fragment arguments as a
                        // Serializable under the key WallpaperFrag_data.
                        fragArgs.putSerializable("WallpaperFrag_data", wallpaperCache.wallpapers);
                        fragment.setArguments(fragArgs);
                        // Launch the fragment
                        replaceFragment(fragment, "wallpaper", true, 2, getString(R.string.drawer_wallpaper));
                        // Set the menu item selected
                        Menu menu = navigationView.getMenu();
                        // replaceFragment has just set selectedMenuItem to 2, so the third drawer
                        // entry is checked.
                        MenuItem item = menu.getItem(selectedMenuItem);
                        item.setChecked(true);
                    }
                    break;
                }

        }
    }

    /**
     * Informs user of lack of internet
     */
    final void showNoConnectionDialog() {
        // Built on currentActivity and styled by getDialogTheme. RetryDialogCallback receives this
        // activity.
        f dialog = new k(currentActivity).a(getString(R.string.noconnection))
                .b(getString(R.string.noconnection_msg))
                .c(R.string.okay)
                .a(new RetryDialogCallback(this))
                .f(getDialogTheme())
                .h();
        dialog.show();
    }

    /**
     * Theme 0 returns the first constant and any other value returns the second, the same
     * light/dark split the changelog page uses.
     */
    final int getDialogTheme() {
        int theme = AppPrefs.getTheme(this);
        if (theme == 0) {
            return ae.a;
        } else {
            return ae.b;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Runs when an intent reaches the activity while it already exists, so new intents follow
        // the same routing as the one given at launch.
        handleIntent(intent);
    }
    /**
     * Handle link to open icons for viewing
     * @param intent
     */
    private void handleIntent(Intent intent) {

        // Read once here and checked against null below, because an intent may carry no action.
        final String action = intent.getAction();
        // From Suggested Icons Implementation
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri data = intent.getData();
            // The intent data is the URI of the chosen search suggestion. The query returns its
            // row, and the first row is read.
            Cursor cursor = managedQuery(data, null, null, null, null);

            // In picker mode the icon id is sent back through IconSender and no dialog opens. A
            // null cursor sends nothing.
            if (IconPickerState.enabled) {
                if (cursor!= null) {
                    cursor.moveToFirst();
                    // getColumnIndexOrThrow throws IllegalArgumentException when the suggestion
                    // row has no icon column.
                    Integer icon = cursor.getInt(cursor.getColumnIndexOrThrow(
                            SearchManager.SUGGEST_COLUMN_ICON_1));
                    String iconText = String.valueOf(icon);
                    IconSender.send(this, icon);
                }
            } else {
                // Any exception from reading the cursor or building the dialog ends in the
                // snackbar below instead of a crash.
                try {
                    cursor.moveToFirst();
                    Integer icon = cursor.getInt(cursor.getColumnIndexOrThrow(
                            SearchManager.SUGGEST_COLUMN_ICON_1));
                    String iconName =
                            cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1));
                    // Create the dialog, set content/views
                    f dialog = new k(this)
                            .e(R.layout.dialog_icon)
                            .f(getDialogTheme())
                            .c(R.string.close)
                            .a(new DialogDismissCallback(this))
                            .h();
                    // Set the icon
                    View customView = dialog.g();
                    TextView iconTitle = (TextView) customView.findViewById(R.id.icon_name);
                    ImageView iconImage = (ImageView) customView.findViewById(R.id.icon);
                    iconTitle.setText(iconName);
                    // The icon column holds a drawable resource id, which is set directly on the
                    // image view.
                    iconImage.setImageResource(icon);
                    // Show the dialog
                    dialog.show();
                } catch (Exception ex){
                    // Icon couldn't be loaded, fail gracefully
                    Snackbar.make(findViewById(android.R.id.content), getString(R.string.icon_dialog_not_found), Snackbar.LENGTH_LONG).show();
                }
            }
        }

        // Both modes are cleared on every intent, after the view branch above has read
        // IconPickerState.enabled. The pick branch below enables picker mode again only when it
        // shows the icons at once.
        WallpaperMode.picking =  false;
        IconPickerState.setEnabled(false);

        // Intent from using the Android stock Wallpaper picker
        // action = "android.intent.action.SET_WALLPAPER"
        if(action !=null && action.equalsIgnoreCase(Intent.ACTION_SET_WALLPAPER)) {
            // Check for connectivity
            if (!ConnectionChecker.isConnected(this)) {
                showNoConnectionDialog();
            } else {
                showWallpapersAfterLoading();
            }
        }

        // Intent from launcher icon pickers
        // action = "com.novalauncher.THEME" - Nova
        if(action !=null && (action.equalsIgnoreCase(Intent.ACTION_GET_CONTENT)
                || action.equalsIgnoreCase(Intent.ACTION_PICK)
                || action.equalsIgnoreCase("org.adw.launcher.icons.ACTION_PICK_ICON")
                || action.equalsIgnoreCase("com.novalauncher.THEME"))) {

            // The icon list is not built yet, so a placeholder shows for 3 seconds before
            // IconsFragmentRunnable runs. This branch does not enable picker mode itself.
            if (IconSection.sections == null) {
                // Delay load the fragment by 3s with a placeholder
                Fragment fragment = new LoadingFragment();
                // The title "Loading" hides every floating button, and index 0 makes the next back
                // press leave the activity.
                replaceFragmentWithoutScroll(fragment, "loading", false, 0, "Loading");
                delayHandler.postDelayed(new IconsFragmentRunnable(this), 3000);
            } else {

                // Load the icons fragment
                Fragment fragment = new IconsFragment();
                // Launch the fragment
                replaceFragmentWithoutScroll(fragment, "icons", true, 3, getString(R.string.drawer_icons));
                // Set the menu item selected
                Menu menu = navigationView.getMenu();
                // replaceFragmentWithoutScroll has set the index to 3, so the fourth drawer entry
                // is checked.
                MenuItem item = menu.getItem(selectedMenuItem);
                item.setChecked(true);
                // Switch to icon picker mode
                IconPickerState.setEnabled(true);
            }
        }
    }

    /**
     * Shows the loading placeholder, then the wallpaper list, or Retry while the list is missing.
     */
    public final void showWallpapersAfterLoading() {
        // Delay load the fragment by 3s with a placeholder
        Fragment fragment = new LoadingFragment();
        // Index 0 with the title "Loading" means a back press during the wait leaves the activity,
        // and no floating button shows.
        replaceFragmentWithoutScroll(fragment, "loading", false, 0, "Loading");
        // WallpaperFragmentRunnable runs on delayHandler 3000 ms after the placeholder is
        // committed.
        delayHandler.postDelayed(new WallpaperFragmentRunnable(this), 3000);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Clearing the menu each time it is prepared leaves the toolbar with only the drawer
        // button.
        menu.clear();
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            // The home button opens the drawer from the start edge and reports the event as
            // handled.
            case android.R.id.home:
                drawerLayout.openDrawer(GravityCompat.START);
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * Shows the progress dialog
     */
    @Override
    public final void prepare() {
        // The tag DIALOG_ICON is how appendTo finds this dialog later. The null check skips the
        // outside-touch setting when no dialog exists yet.
        ProgressDialogFragment dialogFragment = new ProgressDialogFragment();
        dialogFragment.show(fragmentManager, "DIALOG_ICON");
        if (dialogFragment.getDialog() != null) {
            dialogFragment.getDialog().setCanceledOnTouchOutside(false);
        }
    }

    /**
     * Sends the icon request by e-mail
     * @param stringBuilder
     */
    @Override
    public final void appendTo(StringBuilder stringBuilder) {
        // Dismiss the progress dialog
        ProgressDialogFragment dialogFragment = (ProgressDialogFragment)
                fragmentManager.findFragmentByTag("DIALOG_ICON");
        // Null when no dialog was added under that tag. In that case mailing goes ahead without a
        // dismiss.
        if (dialogFragment != null) {
            dialogFragment.progressDialog.dismiss();
        }
        // Create the intent
        final Intent emailIntent = new Intent(Intent.ACTION_SEND);
        // Built from the device name and the Android release: a device value d with release 9
        // gives d-9.zip. The file is then looked up by this name in
        // RequestFragment.reportDirectory.
        String zipName = Build.DEVICE + "-" + Build.VERSION.RELEASE + ".zip";
        Uri uri = Uri.parse("file://" + RequestFragment.reportDirectory + "/" + zipName);
        // Build the email intent
        String[] recipients = new String[] {getString(R.string.app_email)};
        emailIntent.setType("application/zip");
        emailIntent.putExtra(Intent.EXTRA_STREAM, uri);
        emailIntent.putExtra(Intent.EXTRA_EMAIL, recipients);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Icon Request for " + getString(R.string.app_name));
        emailIntent.putExtra(Intent.EXTRA_TEXT, stringBuilder.toString());
        // NEW_TASK starts the chooser as its own task.
        emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Run the intent in a try/catch
        try {
            // When no app handles a zip ACTION_SEND, ActivityNotFoundException is caught; it is
            // logged to Crashlytics and a snackbar tells the user.
            startActivity(Intent.createChooser(emailIntent, "Send mail..."));
        } catch (ActivityNotFoundException ex) {
            // Log the error and tell user
            Crashlytics.getInstance().core.logException(ex);
            Snackbar.make(findViewById(android.R.id.content), getString(R.string.system_no_email_client), Snackbar.LENGTH_LONG).show();
        }
    }
}
