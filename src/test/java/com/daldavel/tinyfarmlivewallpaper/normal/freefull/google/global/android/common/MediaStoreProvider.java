/*
 * Keeps media rows in a list so tests can register files and look them up by path. Insert copies
 * the values and stamps the next id. Query and delete pick rows whose DATA column equals the first
 * selection argument, and a null argument array picks every row.
 */
package com.daldavel.tinyfarmlivewallpaper.normal.freefull.google.global.android.common;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/**
 * The media store for the tests, registered under the authority "media": its rows are kept in
 * memory and found by their file path, as RingTone asks for them.
 */
public class MediaStoreProvider extends ContentProvider {
	final List<ContentValues> rows = new ArrayList<>();
	/**
	 * Pre-incremented before use, so the first inserted row gets id 1, which is why the tests
	 * expect URIs ending in /1.
	 */
	private long nextId;

	@Override
	public boolean onCreate() {
		return true;
	}

	private boolean matches(ContentValues row, String[] selectionArgs) {
		// The selection string itself is ignored; only selectionArgs[0] is compared.
		return selectionArgs == null || selectionArgs[0].equals(row.getAsString(MediaStore.MediaColumns.DATA));
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		MatrixCursor cursor = new MatrixCursor(projection);
		for (ContentValues row : rows) {
			if (matches(row, selectionArgs)) {
				Object[] values = new Object[projection.length];
				for (int i = 0; i < projection.length; i++) {
					// A column the row lacks comes back as null in the cursor.
					values[i] = row.get(projection[i]);
				}
				cursor.addRow(values);
			}
		}
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		ContentValues row = new ContentValues(values);
		row.put(MediaStore.MediaColumns._ID, ++nextId);
		rows.add(row);
		return ContentUris.withAppendedId(uri, nextId);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int before = rows.size();
		rows.removeIf(row -> matches(row, selectionArgs));
		return before - rows.size();
	}

	@Override
	public String getType(Uri uri) {
		return "audio/ogg";
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
