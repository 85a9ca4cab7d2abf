/*
 * Exposes one SQLite database through content URIs for three tables: music, results and sessions.
 * A static UriMatcher maps each table URI to an int code, and insert, query, update and delete
 * switch on that code to pick the table, throwing IllegalArgumentException for anything
 * unregistered. onCreate opens a writable database once through the nested SQLiteOpenHelper, and
 * every later call runs against that shared db field, so it must have run before any other method.
 * The helper builds the full schema on a fresh install and, on upgrade, adds whatever older schema
 * versions lacked.
 */
package com.melraren.homeworkoutsuite.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

public class DataProvider extends ContentProvider {


    /**
     * Every content URI below and every matcher entry is built from this authority, so it has to
     * match the authority the provider is registered under.
     */
    static final String PROVIDER_AUTHORITIES = "com.example.fiveMinChestAndArms.provider.authorities";

    static final String MUSIC_URL = "content://" + PROVIDER_AUTHORITIES + "/music";
    public static final Uri MUSIC_URI = Uri.parse(MUSIC_URL);

    /**
     * These two column names are concatenated into CREATE_MUSIC_TABLE when the class loads.
     */
    public static String MUSIC_URI_DATA = "Uri";
    public static String MUSIC_NAME = "Name";

    static final String RESULT_URL = "content://" + PROVIDER_AUTHORITIES + "/results";
    public static final Uri RESULT_URI = Uri.parse(RESULT_URL);

    static final String SESSION_URL = "content://" + PROVIDER_AUTHORITIES + "/sessions";
    public static final Uri SESSION_URI = Uri.parse(SESSION_URL);

    static final String MUSIC_TABLE = "music";
    static final String RESULTS_TABLE = "results";
    static final String SESSION_TABLE = "sessions";

    static final int MUSIC_CODE = 0;
    static final int RESULTS_CODE = 1;
    static final int SESSION_CODE = 2;

    static final UriMatcher uriMatcher;

    /**
     * Matches the AUTOINCREMENT primary key that each CREATE statement below declares.
     */
    public static final String _DATA_ID = "_id";

    public static final String RESULT_DATE = "date";
    public static final String RESULT_COUNT = "count";
    public static final String RESULT_NAME = "name";
    public static final String RESULT_COMPLETE = "complete";
    public static final String EXERCISE_ID = "exercise_id";
    public static final String SESSION_ID = "session_id";

    /**
     * Lists the results columns other than _id in a fixed order, so callers can pass it as a
     * projection.
     */
    public static final String[] RESULT_COLUMNS = {
            DataProvider.RESULT_NAME,
            DataProvider.RESULT_DATE,
            DataProvider.RESULT_COUNT,
            DataProvider.RESULT_COMPLETE,
            DataProvider.SESSION_ID,
            DataProvider.EXERCISE_ID
    };

    static final String DATABASE_NAME = "DataProvider";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade with the stored version, while a fresh
     * install goes straight through onCreate at this version.
     */
    static final int DATABASE_VERSION = 3;

    static final String CREATE_MUSIC_TABLE =
            " CREATE TABLE " + MUSIC_TABLE +
                    " (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    MUSIC_NAME + "  TEXT NOT NULL, " +
                    MUSIC_URI_DATA + " EXT NOT NULL);";

    static final String CREATE_RESULTS_TABLE =
            " CREATE TABLE " + RESULTS_TABLE +
                    " (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    RESULT_DATE + " NUMERIC, " +
                    RESULT_COUNT + " INTEGER, " +
                    RESULT_NAME + " TEXT, " +
                    RESULT_COMPLETE + " TEXT, " +
                    SESSION_ID + " INTEGER, " +
                    EXERCISE_ID + " INTEGER" +
                    ");";

    static final String CREATE_SESSION_TABLE =
            " CREATE TABLE " + SESSION_TABLE +
                    " (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    SESSION_ID + " INTEGER" +
                    ");";


    static {
        // With NO_MATCH, match returns -1 for unregistered URIs, which falls into each switch's
        // default branch. Only the bare table paths are registered, so a URI with an appended row
        // id, such as the one insert returns, does not match.
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(PROVIDER_AUTHORITIES, MUSIC_TABLE, MUSIC_CODE);
        uriMatcher.addURI(PROVIDER_AUTHORITIES, RESULTS_TABLE, RESULTS_CODE);
        uriMatcher.addURI(PROVIDER_AUTHORITIES, SESSION_TABLE, SESSION_CODE);
    }

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {

        Context context = getContext();

        DatabaseHelper dbHelper = new DatabaseHelper(context);
        // getWritableDatabase creates or upgrades the database file on first open, so the schema
        // work runs here, during provider initialisation.
        db = dbHelper.getWritableDatabase();

        return db != null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {

        switch (uriMatcher.match(uri)) {

            case MUSIC_CODE:

                long rowId = db.insert(MUSIC_TABLE, null, values);

                // SQLiteDatabase.insert returns -1 on failure. A positive id becomes the result
                // URI, so row 7 in music gives MUSIC_URL followed by "/7".
                if (rowId > 0) {
                    return ContentUris.withAppendedId(MUSIC_URI, rowId);
                }

                break;

            case RESULTS_CODE:

                long results_row_id = db.insert(RESULTS_TABLE, null, values);

                if (results_row_id > 0) {
                    return ContentUris.withAppendedId(RESULT_URI, results_row_id);
                }

                break;

            case SESSION_CODE:

                long session_row_id = db.insert(SESSION_TABLE, null, values);

                if (session_row_id > 0) {
                    return ContentUris.withAppendedId(SESSION_URI, session_row_id);
                }

                break;

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // Reached only when a matched table's insert gave no positive row id, because the
        // unknown-URI case has already thrown.
        throw new SQLException("Failed to add a record into " + uri);
    }


    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

        switch (uriMatcher.match(uri)){
            case MUSIC_CODE:
                qb.setTables(MUSIC_TABLE);
                break;
            case RESULTS_CODE:
                qb.setTables(RESULTS_TABLE);
                break;
            case SESSION_CODE:
                qb.setTables(SESSION_TABLE);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // groupBy and having are null. Projection, selection and sort order pass straight through,
        // and a null projection returns every column of the chosen table.
        return qb.query(
                this.db, projection, selection,
                selectionArgs, null, null, sortOrder);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // The sessions URI has no case here, so deleting from it throws like an unknown URI. The
        // result is the number of rows removed, and a null selection removes all rows of the
        // table.
        int count = 0;


        switch (uriMatcher.match(uri)){

            case MUSIC_CODE:

                count = db.delete(MUSIC_TABLE, selection, selectionArgs);

                break;

            case RESULTS_CODE:

                count = db.delete(RESULTS_TABLE, selection, selectionArgs);

                break;

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {


        // As in delete, only music and results are handled, and the count is the number of rows
        // changed.
        int count = 0;

        switch (uriMatcher.match(uri)) {

            case MUSIC_CODE:

                count = db.update(MUSIC_TABLE, values, selection, selectionArgs);

                break;

            case RESULTS_CODE:

                count = db.update(RESULTS_TABLE, values, selection, selectionArgs);

                break;

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        return count;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * Only the provider's onCreate creates one of these, using the fixed database name and
     * version.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase sqLiteDatabase) {
            // A fresh install gets all three tables with the full current column set, so none of
            // the onUpgrade steps run for it.
            sqLiteDatabase.execSQL(CREATE_MUSIC_TABLE);
            sqLiteDatabase.execSQL(CREATE_RESULTS_TABLE);
            sqLiteDatabase.execSQL(CREATE_SESSION_TABLE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
            // Each version check is independent, so an upgrade from 1 to 3 runs both blocks: it
            // creates sessions, then adds three columns to results. An upgrade from 2 to 3 runs
            // only the ALTER statements.
            if (oldVersion < 2) {
                sqLiteDatabase.execSQL(CREATE_SESSION_TABLE);
            }

            if (oldVersion < 3) {

                sqLiteDatabase.execSQL("ALTER TABLE "
                        + RESULTS_TABLE
                        + " ADD COLUMN "
                        + RESULT_NAME
                        + " TEXT DEFAULT NULL");

                sqLiteDatabase.execSQL("ALTER TABLE "
                        + RESULTS_TABLE
                        + " ADD COLUMN "
                        + RESULT_COMPLETE
                        + " TEXT DEFAULT NULL");

                // Rows that existed before this upgrade get -1 in session_id. In a table built by
                // CREATE_RESULTS_TABLE, rows inserted without that value hold NULL instead, since
                // that statement declares no default.
                sqLiteDatabase.execSQL("ALTER TABLE "
                        + RESULTS_TABLE
                        + " ADD COLUMN "
                        + SESSION_ID
                        + " INTEGER DEFAULT -1");

            }

        }
    }
}
