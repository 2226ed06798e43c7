package torleria.icons.curve.core.icon;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import torleria.icons.curve.util.ColumnPrefs;

/**
 * Opens the icon database that backs the search suggestions. It is created on first use with one
 * row per icon of the six sections: _id, name and drawable (the drawable resource id).
 */
public final class DatabaseHelper extends SQLiteOpenHelper {

    static final String TABLE_ICONS = "icons";
    static final String COLUMN_ID = "_id";
    static final String COLUMN_NAME = "name";
    static final String COLUMN_DRAWABLE = "drawable";

    private static final String DATABASE_NAME = "icons.db";
    private static final int DATABASE_VERSION = 1;

    private static DatabaseHelper instance;

    private final Context context;

    private DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    /**
     * Returns the helper of the application context, making a new one when that context changes
     * (a new application, for example in each Robolectric test).
     */
    public static synchronized DatabaseHelper getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.context != appContext) {
            instance = new DatabaseHelper(appContext);
        }
        return instance;
    }

    /**
     * Creates the icons table, fills it from the section arrays (names that are no drawable are
     * skipped) and records in the preferences that the database exists.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_ICONS + " ("
                + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COLUMN_NAME + " TEXT NOT NULL, "
                + COLUMN_DRAWABLE + " INTEGER NOT NULL)");
        Resources resources = context.getResources();
        for (int array : IconLoadTask.SECTION_ARRAYS) {
            for (String name : resources.getStringArray(array)) {
                int resId = resources.getIdentifier("drawable/" + name, null, context.getPackageName());
                if (resId != 0) {
                    ContentValues values = new ContentValues();
                    values.put(COLUMN_NAME, name);
                    values.put(COLUMN_DRAWABLE, resId);
                    db.insert(TABLE_ICONS, null, values);
                }
            }
        }
        ColumnPrefs.setDatabaseCreated(context, true);
    }

    /**
     * There is only version 1, so there is nothing to upgrade.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
