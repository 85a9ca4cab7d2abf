/*
 * Tests DataProvider through the application's ContentResolver under Robolectric. It covers full
 * read and write on music and results, insert and query only on sessions, rejection of an unknown
 * path, and the upgrade of hand-built version 1 and 2 databases. The rows helper flattens a query
 * into text, so each assertion compares a whole table in one string.
 */
package com.melraren.homeworkoutsuite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.melraren.homeworkoutsuite.provider.DataProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** Jobs 4-7: the provider's tables through the app's ContentResolver, and its upgrade. */
@RunWith(RobolectricTestRunner.class)
public class DataProviderTest {

    /**
     * This authority attaches the provider in the upgrade test and builds a URI with a path the
     * provider does not serve.
     */
    private static final String AUTHORITY = "com.example.fiveMinChestAndArms.provider.authorities";

    /**
     * JUnit makes a new instance for each test, so each test gets its resolver from that test's
     * application.
     */
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    /**
     * The insert that is meant to fail passes a null name here.
     */
    private ContentValues track(String name, String uri) {
        ContentValues values = new ContentValues();
        values.put(DataProvider.MUSIC_NAME, name);
        values.put(DataProvider.MUSIC_URI_DATA, uri);
        return values;
    }

    /** The rows of uri as "a|b|..." lines, in _id order. */
    private String rows(Uri uri, String... columns) {
        StringBuilder out = new StringBuilder();
        // Sorting by _id makes the text follow insertion order, and try-with-resources closes the
        // cursor even when an assertion fails.
        try (Cursor c = resolver.query(uri, columns, null, null, "_id")) {
            while (c.moveToNext()) {
                for (int i = 0; i < columns.length; i++) {
                    // getString renders numbers as text, so the date 1700000000000 prints as
                    // written, and a null column appends the literal "null", as the upgrade test
                    // expects.
                    out.append(i == 0 ? "" : "|").append(c.getString(i));
                }
                out.append('\n');
            }
        }
        return out.toString();
    }

    @Test
    public void musicTracksAreKept() {
        Uri first = resolver.insert(DataProvider.MUSIC_URI, track("Run", "file:///run.mp3"));
        resolver.insert(DataProvider.MUSIC_URI, track("Walk", "file:///walk.mp3"));
        // The first row in an empty music table gets id 1, so insert must return MUSIC_URI with
        // "/1" appended.
        assertEquals(ContentUris.withAppendedId(DataProvider.MUSIC_URI, 1), first);
        assertEquals("Run|file:///run.mp3\nWalk|file:///walk.mp3\n",
                rows(DataProvider.MUSIC_URI, DataProvider.MUSIC_NAME, DataProvider.MUSIC_URI_DATA));

        ContentValues rename = new ContentValues();
        rename.put(DataProvider.MUSIC_NAME, "Sprint");
        // Each selection matches exactly one row: "Run" is renamed to "Sprint" and "Walk" is
        // deleted, so only "Sprint" is left.
        assertEquals(1, resolver.update(DataProvider.MUSIC_URI, rename, DataProvider.MUSIC_NAME + "=?", new String[]{"Run"}));
        assertEquals(1, resolver.delete(DataProvider.MUSIC_URI, DataProvider.MUSIC_NAME + "=?", new String[]{"Walk"}));
        assertEquals("Sprint\n", rows(DataProvider.MUSIC_URI, DataProvider.MUSIC_NAME));

        // A null track name must be refused with SQLException instead of being stored.
        assertThrows(SQLException.class, () -> resolver.insert(DataProvider.MUSIC_URI, track(null, "file:///x.mp3")));
    }

    @Test
    public void resultsAreKept() {
        ContentValues result = new ContentValues();
        result.put(DataProvider.RESULT_NAME, "Push-ups");
        result.put(DataProvider.RESULT_DATE, 1700000000000L);
        result.put(DataProvider.RESULT_COUNT, 20);
        result.put(DataProvider.RESULT_COMPLETE, "true");
        result.put(DataProvider.SESSION_ID, 4);
        result.put(DataProvider.EXERCISE_ID, 7);
        resolver.insert(DataProvider.RESULT_URI, result);
        // The expected text lists RESULT_COLUMNS in order: name, date, count, complete, session
        // id, exercise id.
        assertEquals("Push-ups|1700000000000|20|true|4|7\n", rows(DataProvider.RESULT_URI, DataProvider.RESULT_COLUMNS));

        // The same values are reused with only count changed, and a null selection updates every
        // row, of which there is one.
        result.put(DataProvider.RESULT_COUNT, 25);
        assertEquals(1, resolver.update(DataProvider.RESULT_URI, result, null, null));
        assertEquals("Push-ups|1700000000000|25|true|4|7\n", rows(DataProvider.RESULT_URI, DataProvider.RESULT_COLUMNS));
        assertEquals(1, resolver.delete(DataProvider.RESULT_URI, null, null));
        // With no rows left, rows returns an empty string.
        assertEquals("", rows(DataProvider.RESULT_URI, DataProvider.RESULT_COLUMNS));
    }

    @Test
    public void sessionsOnlyInsertAndQuery() {
        ContentValues session = new ContentValues();
        session.put(DataProvider.SESSION_ID, 4);
        // The returned row URI is kept so a query on a single session can be shown to be refused.
        Uri row = resolver.insert(DataProvider.SESSION_URI, session);
        assertEquals("4\n", rows(DataProvider.SESSION_URI, DataProvider.SESSION_ID));

        // Sessions accept only table-level insert and query, and any other call must throw
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> resolver.update(DataProvider.SESSION_URI, session, null, null));
        assertThrows(IllegalArgumentException.class, () -> resolver.delete(DataProvider.SESSION_URI, null, null));
        assertThrows(IllegalArgumentException.class, () -> resolver.query(row, null, null, null, null));
        Uri unknown = Uri.parse("content://" + AUTHORITY + "/exercises");
        assertThrows(IllegalArgumentException.class, () -> resolver.insert(unknown, session));
    }

    /** A database left at version 1 or 2 keeps its rows when the provider opens it at version 3. */
    @Test
    public void olderDatabasesAreUpgraded() {
        // Each pass deletes the previous file and writes the old schema by hand under the
        // provider's database name. Version 1 has no sessions table, and its results table lacks
        // name, complete and session id.
        for (int version = 1; version <= 2; version++) {
            File file = RuntimeEnvironment.getApplication().getDatabasePath("DataProvider");
            SQLiteDatabase.deleteDatabase(file);
            SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
            old.execSQL("CREATE TABLE music (_id INTEGER PRIMARY KEY AUTOINCREMENT, Name TEXT NOT NULL, Uri TEXT NOT NULL)");
            old.execSQL("CREATE TABLE results (_id INTEGER PRIMARY KEY AUTOINCREMENT, date NUMERIC, count INTEGER, exercise_id INTEGER)");
            old.execSQL("INSERT INTO music (Name, Uri) VALUES ('Run', 'file:///run.mp3')");
            old.execSQL("INSERT INTO results (date, count, exercise_id) VALUES (1700000000000, 20, 7)");
            if (version == 2) {
                old.execSQL("CREATE TABLE sessions (_id INTEGER PRIMARY KEY AUTOINCREMENT, session_id INTEGER)");
                old.execSQL("INSERT INTO sessions (session_id) VALUES (3)");
            }
            // The stored version tells SQLite's open helper which upgrade steps to run, and
            // closing releases the file before the provider opens it.
            old.setVersion(version);
            old.close();

            // This creates a fresh provider for the authority, so it opens the file just written
            // instead of one from an earlier pass.
            Robolectric.setupContentProvider(DataProvider.class, AUTHORITY);

            assertEquals("Run\n", rows(DataProvider.MUSIC_URI, DataProvider.MUSIC_NAME));
            // Old rows must survive with the added name and complete columns null and session id
            // -1.
            assertEquals("null|1700000000000|20|null|-1|7\n", rows(DataProvider.RESULT_URI, DataProvider.RESULT_COLUMNS));
            // Only the version 2 database had a session row (3) to carry over, so version 1 must
            // yield an empty table.
            assertEquals(version == 2 ? "3\n" : "", rows(DataProvider.SESSION_URI, DataProvider.SESSION_ID));
        }
    }
}
