/*
 * Backs the settings with one private SharedPreferences file and uses the URI's last path segment
 * as the key in every operation; projection, selection and sort order are ignored. Writes go
 * through apply(), so a query that follows an insert already sees the new value in memory, while
 * the write to disk finishes later. settings is assigned in onCreate, which Android runs before
 * any other call on the provider.
 */
package com.telbero.android.controller.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

/**
 * Keeps the library's settings, one value per key: content://authority/key holds one row with the
 * column "value", or none when the key is unset.
 */
public class SGClientContentProvider extends ContentProvider {
	
	private SharedPreferences settings;
	
	/**
	 * The tests build their settings URIs from this value, so it has to name the authority this
	 * provider is registered under.
	 */
	public static String getAuthority() {
		return "com.telbero.android.app11836.provider";
	}
	
	@Override
	public boolean onCreate() {
		settings = getContext().getSharedPreferences("sg_settings", Context.MODE_PRIVATE);
		return true;
	}
	
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		MatrixCursor cursor = new MatrixCursor(new String[] {"value"});
		String value = settings.getString(uri.getLastPathSegment(), null);
		if (value != null) {
			cursor.addRow(new Object[] {value});
		}
		return cursor;
	}
	
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// A missing "value" entry gives null, and putString with null removes the key, so such an
		// insert acts like a delete.
		settings.edit().putString(uri.getLastPathSegment(), values.getAsString("value")).apply();
		return uri;
	}
	
	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		insert(uri, values);
		// Always reports one row, whether or not the key was set before.
		return 1;
	}
	
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		settings.edit().remove(uri.getLastPathSegment()).apply();
		// Reports one row even when the key was not set.
		return 1;
	}
	
	@Override
	public String getType(Uri uri) {
		return null;
	}
	
}
