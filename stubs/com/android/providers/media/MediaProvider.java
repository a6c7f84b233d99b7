// Stand-in for the device's media store provider (authority "media"), which Robolectric lacks: images only, in SQLite.
package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import java.io.File;
import java.net.URLConnection;

/**
 * Image rows under content://media/external/images/media and .../media/&lt;id&gt;, kept in an
 * in-memory database, so each provider instance starts empty. Queries run as written, and a first
 * projection column "DISTINCT x" makes the query distinct. Inserts fill what the media scanner
 * would read from the file.
 */
public class MediaProvider extends ContentProvider {
    private static final String AUTHORITY = "media";

    private static final String TABLE = "images";
    private static final String DATA = "_data";
    private static final String BUCKET = "bucket_display_name";
    private static final String SIZE = "_size";
    /** The platform's name, MediaStore.Images.ImageColumns.DATE_TAKEN, has no underscore. */
    private static final String DATE_TAKEN = "datetaken";
    private static final String DATE_ADDED = "date_added";
    private static final String MIME_TYPE = "mime_type";
    private static final String DISTINCT_PREFIX = "DISTINCT ";
    private static final int IMAGES = 1;
    private static final int IMAGE_ID = 2;

    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // Only the external volume is matched. A uri on the internal volume, such as
        // MediaStore.Images.Media.INTERNAL_CONTENT_URI, throws IllegalArgumentException here,
        // while the device's provider serves it.
        MATCHER.addURI(AUTHORITY, "external/images/media", IMAGES);
        MATCHER.addURI(AUTHORITY, "external/images/media/#", IMAGE_ID);
    }

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new DatabaseHelper(getContext());
        return true;
    }

    @Override
    public String getType(Uri uri) {
        switch (match(uri)) {
            case IMAGES:
                return "vnd.android.cursor.dir/image";
            default:
                return "vnd.android.cursor.item/image";
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        int match = match(uri);
        boolean distinct = false;
        String[] columns = projection;
        if (projection != null && projection.length > 0 && projection[0] != null
                && projection[0].regionMatches(true, 0, DISTINCT_PREFIX, 0, DISTINCT_PREFIX.length())) {
            distinct = true;
            columns = projection.clone();
            columns[0] = projection[0].substring(DISTINCT_PREFIX.length()).trim();
        }
        Where where = new Where(uri, match, selection, selectionArgs);
        Cursor cursor = helper.getReadableDatabase().query(distinct, TABLE, columns,
                where.selection, where.args, null, null, sortOrder, null);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    /**
     * Only the directory uri takes inserts. When _data names a file, the missing
     * bucket_display_name, _size, datetaken and mime_type come from it; date_added is now.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (match(uri) != IMAGES) {
            throw new IllegalArgumentException("Cannot insert into " + uri);
        }
        ContentValues row = values == null ? new ContentValues() : new ContentValues(values);
        String data = row.getAsString(DATA);
        if (data != null) {
            File file = new File(data);
            File parent = file.getParentFile();
            if (!row.containsKey(BUCKET) && parent != null) {
                row.put(BUCKET, parent.getName());
            }
            if (!row.containsKey(SIZE)) {
                row.put(SIZE, file.length());
            }
            if (!row.containsKey(DATE_TAKEN)) {
                row.put(DATE_TAKEN, file.lastModified());
            }
            if (!row.containsKey(MIME_TYPE)) {
                row.put(MIME_TYPE, URLConnection.guessContentTypeFromName(file.getName()));
            }
        }
        if (!row.containsKey(DATE_ADDED)) {
            row.put(DATE_ADDED, System.currentTimeMillis() / 1000);
        }
        long id = helper.getWritableDatabase().insert(TABLE, null, row);
        if (id < 0) {
            return null;
        }
        Uri itemUri = ContentUris.withAppendedId(uri, id);
        getContext().getContentResolver().notifyChange(itemUri, null);
        return itemUri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        Where where = new Where(uri, match(uri), selection, selectionArgs);
        int count = helper.getWritableDatabase().delete(TABLE, where.selection, where.args);
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        Where where = new Where(uri, match(uri), selection, selectionArgs);
        int count = helper.getWritableDatabase().update(TABLE, values, where.selection, where.args);
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    private static int match(Uri uri) {
        int match = MATCHER.match(uri);
        if (match == UriMatcher.NO_MATCH) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return match;
    }

    /**
     * The caller's selection, with "_id = ?" added for an item uri; the id goes in as an argument.
     */
    private static final class Where {
        final String selection;
        final String[] args;

        Where(Uri uri, int match, String selection, String[] selectionArgs) {
            if (match != IMAGE_ID) {
                this.selection = selection;
                this.args = selectionArgs;
                return;
            }
            String id = uri.getLastPathSegment();
            if (selection == null || selection.trim().isEmpty()) {
                this.selection = "_id = ?";
                this.args = new String[]{id};
            } else {
                this.selection = "_id = ? AND (" + selection + ")";
                int extra = selectionArgs == null ? 0 : selectionArgs.length;
                String[] all = new String[1 + extra];
                all[0] = id;
                if (extra > 0) {
                    System.arraycopy(selectionArgs, 0, all, 1, extra);
                }
                this.args = all;
            }
        }
    }

    private static final class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            // a null name keeps the database in memory
            super(context, null, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The table has only these seven columns. A projection, selection or sort that names
            // another platform image column, such as _display_name, width or height, fails with an
            // SQLiteException here, while the device's provider has those columns.
            db.execSQL("CREATE TABLE " + TABLE + " ("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + DATA + " TEXT, "
                    + BUCKET + " TEXT, "
                    + SIZE + " INTEGER, "
                    + DATE_TAKEN + " INTEGER, "
                    + DATE_ADDED + " INTEGER, "
                    + MIME_TYPE + " TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
