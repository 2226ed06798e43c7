package torleria.icons.curve.core.icon;

import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * Read-only provider of the icon search suggestions. Both the suggestion query and a single icon
 * (the suggestion's intent data) answer the columns _id, suggest_text_1 (name), suggest_icon_1
 * (drawable id) and suggest_intent_data (content://torleria.icons.curve.icons/icons/_id).
 */
public final class IconSuggestionProvider extends ContentProvider {

    static final String AUTHORITY = "torleria.icons.curve.icons";

    private static final int SEARCH_SUGGEST = 1;
    private static final int ICON = 2;

    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // The search text comes as the last path segment, or as the first selection argument
        uriMatcher.addURI(AUTHORITY, SearchManager.SUGGEST_URI_PATH_QUERY, SEARCH_SUGGEST);
        uriMatcher.addURI(AUTHORITY, SearchManager.SUGGEST_URI_PATH_QUERY + "/*", SEARCH_SUGGEST);
        uriMatcher.addURI(AUTHORITY, "icons/#", ICON);
    }

    private static final String SELECT_SUGGESTIONS = "SELECT "
            + DatabaseHelper.COLUMN_ID + ", "
            + DatabaseHelper.COLUMN_NAME + " AS " + SearchManager.SUGGEST_COLUMN_TEXT_1 + ", "
            + DatabaseHelper.COLUMN_DRAWABLE + " AS " + SearchManager.SUGGEST_COLUMN_ICON_1 + ", "
            + "'content://" + AUTHORITY + "/icons/' || " + DatabaseHelper.COLUMN_ID
            + " AS " + SearchManager.SUGGEST_COLUMN_INTENT_DATA
            + " FROM " + DatabaseHelper.TABLE_ICONS;

    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * Answers the icons whose name contains the search text (ignoring case), or the one icon of an
     * icons/_id uri; projection, selection and sortOrder are not used.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        SQLiteDatabase db = DatabaseHelper.getInstance(getContext()).getReadableDatabase();
        switch (uriMatcher.match(uri)) {
            case SEARCH_SUGGEST:
                String text = "";
                if (uri.getPathSegments().size() > 1) {
                    text = uri.getLastPathSegment();
                } else if (selectionArgs != null && selectionArgs.length > 0 && selectionArgs[0] != null) {
                    text = selectionArgs[0];
                }
                // % and _ in the text are matched literally
                String pattern = "%" + text.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_") + "%";
                return db.rawQuery(SELECT_SUGGESTIONS + " WHERE " + DatabaseHelper.COLUMN_NAME
                        + " LIKE ? ESCAPE '\\' ORDER BY " + DatabaseHelper.COLUMN_NAME, new String[]{pattern});
            case ICON:
                return db.rawQuery(SELECT_SUGGESTIONS + " WHERE " + DatabaseHelper.COLUMN_ID + " = ?",
                        new String[]{uri.getLastPathSegment()});
            default:
                throw new IllegalArgumentException("Unknown uri: " + uri);
        }
    }

    /**
     * No type, so a VIEW intent on an icon uri still matches MainActivity's filter, which names
     * no MIME type.
     */
    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
