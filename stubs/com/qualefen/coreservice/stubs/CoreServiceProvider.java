/*
 * Stand-in for the robot core service's two content providers, which are not part of this
 * library: the robot settings provider (content://com.qualefen.coreservice.robotsettingprovider,
 * table "setting") and the auth provider (content://com.qualefen.coreservice.AuthProvider, table
 * "AuthInfo"). It keeps both tables in an in-memory SQLite database. Compiled for the tests and
 * the example only; register it under each authority with Robolectric.setupContentProvider.
 */
package com.qualefen.coreservice.stubs;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class CoreServiceProvider extends ContentProvider {
    private static final String SETTING = "setting";
    private static final String AUTH_INFO = "AuthInfo";

    private SQLiteDatabase mDatabase;

    @Override
    public boolean onCreate() {
        mDatabase = SQLiteDatabase.create(null);
        mDatabase.execSQL("CREATE TABLE " + SETTING + " (id TEXT PRIMARY KEY, value TEXT)");
        mDatabase.execSQL("CREATE TABLE " + AUTH_INFO
                + " (pkgName TEXT, pkgSign TEXT, appId TEXT, isAuth INTEGER)");
        return true;
    }

    /**
     * The first path segment names the table; any other is refused.
     */
    private static String table(Uri uri) {
        String table = uri.getPathSegments().get(0);
        if (!SETTING.equals(table) && !AUTH_INFO.equals(table)) {
            throw new IllegalArgumentException("Unknown uri " + uri);
        }
        return table;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        return mDatabase.query(table(uri), projection, selection, selectionArgs, null, null,
                sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        mDatabase.insert(table(uri), null, values);
        return uri;
    }

    /**
     * A setting is only ever written by an update of "id=?", so an update of a key with no row
     * stores it. Observers of that key's URI, uri/key, are then notified.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String table = table(uri);
        int rows = mDatabase.update(table, values, selection, selectionArgs);
        if (SETTING.equals(table)) {
            String key = selectionArgs[0];
            if (rows == 0) {
                ContentValues row = new ContentValues(values);
                row.put("id", key);
                mDatabase.insert(table, null, row);
                rows = 1;
            }
            getContext().getContentResolver().notifyChange(Uri.withAppendedPath(uri, key), null);
        }
        return rows;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return mDatabase.delete(table(uri), selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
