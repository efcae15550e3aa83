/*
 * An in-memory ContentProvider that serves test rows under whatever authority install registers it
 * for. query ignores the uri, projection, selection and sort order, and returns every row in the
 * order added under the column names given to install. insert appends a row built column by column
 * from the ContentValues, while delete and update change nothing.
 */
package com.veltetor.freecallbacks;

import java.util.ArrayList;

import org.robolectric.Robolectric;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

/** The host phone's contacts or call log for tests: rows in the given columns; inserts add rows. */
public class PhoneProvider extends ContentProvider
{
	String[] columns;
	final ArrayList<Object[]> rows = new ArrayList<Object[]>();

	/**
	 * Registers the provider through Robolectric, then keeps the column list; every row must
	 * follow this column order.
	 */
	static PhoneProvider install(String authority, String... columns)
	{
		PhoneProvider provider = Robolectric.setupContentProvider(PhoneProvider.class, authority);
		provider.columns = columns;
		return provider;
	}

	/**
	 * The array is stored as given. Its length must equal the column count, or MatrixCursor.addRow
	 * throws when a query runs.
	 */
	PhoneProvider row(Object... values)
	{
		rows.add(values);
		return this;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder)
	{
		MatrixCursor cursor = new MatrixCursor(columns);
		for (Object[] row : rows)
			cursor.addRow(row);
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values)
	{
		Object[] row = new Object[columns.length];
		for (int i = 0; i < columns.length; i++)
			row[i] = values.get(columns[i]);
		rows.add(row);
		// The returned uri ends with the new row count; the first insert gives uri + "/1".
		return Uri.withAppendedPath(uri, String.valueOf(rows.size()));
	}

	@Override
	public boolean onCreate()
	{
		return true;
	}

	@Override
	public String getType(Uri uri)
	{
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args)
	{
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args)
	{
		return 0;
	}
}
