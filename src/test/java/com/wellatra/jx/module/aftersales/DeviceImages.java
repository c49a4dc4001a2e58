/*
 * Gives Robolectric tests a media store that the app can query for images. install registers the
 * provider under the MediaStore authority, and onCreate then builds an in-memory SQLite table with
 * an autoincrement _id followed by COLUMNS. Each add writes a real PNG to a temp file and inserts
 * a row pointing at it. query reads those rows back, while insert, delete and update through a
 * resolver throw.
 */
package com.wellatra.jx.module.aftersales;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Base64;

/**
 * The device's media store for tests (Robolectric has none): the images provider at content://media/... over
 * an in-memory table of the MediaStore.Images columns the photo picker reads, each row a real small PNG file.
 */
public class DeviceImages extends ContentProvider {
    /**
     * add fills rows by index into this array, and onCreate declares the columns in this same
     * order, so reordering it moves values into the wrong columns.
     */
    private static final String[] COLUMNS = {
            MediaStore.Images.Media.TITLE, MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE,
            MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media.DATE_MODIFIED, MediaStore.Images.Media.ORIENTATION};
    /** An 8x8 light grey PNG. */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAEUlEQVR42mO4cecBVsQwtCQAdoilAdi33DkAAAAASUVORK5CYII=");
    /**
     * Assigned in onCreate, so add only works on an instance obtained through install.
     */
    private SQLiteDatabase db;

    /** Registers an empty media store for the current test. */
    public static DeviceImages install() {
        // Robolectric creates the provider, registers it for the authority and calls onCreate, so
        // each call returns a new instance with its own empty table.
        return Robolectric.setupContentProvider(DeviceImages.class, MediaStore.AUTHORITY);
    }

    /** Saves a small PNG in album bucket as the camera would, modified at seconds; its path. */
    public String add(String bucket, String title, long seconds) throws IOException {
        // createTempFile rejects prefixes shorter than three characters, so a title must have at
        // least three characters.
        File file = File.createTempFile(title, ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(PNG);
        }
        ContentValues row = new ContentValues();
        row.put(COLUMNS[0], title);
        row.put(COLUMNS[1], file.getAbsolutePath());
        row.put(COLUMNS[2], file.length());
        // The id is derived from the album name, so the same name always gives the same id; for
        // example, two "Camera" photos share one bucket and "Screenshots" gets another.
        row.put(COLUMNS[3], String.valueOf(bucket.hashCode()));
        row.put(COLUMNS[4], bucket);
        // Both date columns get the same seconds, so sorting by either one gives the same order.
        row.put(COLUMNS[5], seconds);
        row.put(COLUMNS[6], seconds);
        row.put(COLUMNS[7], 0);
        db.insert("images", null, row);
        return file.getAbsolutePath();
    }

    @Override
    public boolean onCreate() {
        // A null path opens an in-memory database, so nothing outlives the provider.
        db = SQLiteDatabase.create(null);
        StringBuilder sql = new StringBuilder("create table images (_id integer primary key autoincrement");
        for (String column : COLUMNS) {
            sql.append(", ").append(column);
        }
        // The columns are declared without types, so SQLite keeps each value in the type it was
        // stored with.
        db.execSQL(sql.append(")").toString());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Only the literal "true" turns on DISTINCT; a missing parameter yields null and a plain
        // query.
        boolean distinct = "true".equals(uri.getQueryParameter("distinct"));
        // The URI path is ignored, so every images URI reads this one table, with the caller's
        // projection, selection and order passed through unchanged.
        return db.query(distinct, "images", projection, selection, selectionArgs, null, null, sortOrder, null);
    }

    @Override
    public String getType(Uri uri) {
        // Every URI reports the same type, whatever row it names.
        return "image/png";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Rows enter only through add, so any attempt to write through a resolver fails at once.
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
