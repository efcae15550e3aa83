package com.veltetor.downloadprovider.downloads;

import android.database.Cursor;
import android.database.CursorWrapper;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Shows provider rows the way the download screens read them: "status" becomes 1 pending, 2
 * running, 4 paused, 8 successful or 16 failed, and two columns are added, "local_uri" (a file uri
 * made from _data) and "reason" (why a download is paused or failed). The wrapped cursor may be
 * null; it is then only wrapped, and the caller checks it.
 */
public class ColumnIndexCursor extends CursorWrapper {

	private String[] columnNames;
	private int statusIndex = -1;
	private int dataIndex = -1;
	private int localUriIndex = -1;
	private int reasonIndex = -1;

	public ColumnIndexCursor(Cursor cursor, Uri baseUri) {
		super(cursor);
		if (cursor != null) {
			ArrayList<String> names = new ArrayList<String>(Arrays.asList(cursor.getColumnNames()));
			statusIndex = names.indexOf("status");
			dataIndex = names.indexOf("_data");
			localUriIndex = names.indexOf("local_uri");
			// Added names come after the wrapped cursor's columns. Reads at those indexes are
			// always answered here and never reach the wrapped cursor.
			if (localUriIndex < 0) {
				names.add("local_uri");
				localUriIndex = names.size() - 1;
			}
			reasonIndex = names.indexOf("reason");
			if (reasonIndex < 0) {
				names.add("reason");
				reasonIndex = names.size() - 1;
			}
			columnNames = names.toArray(new String[names.size()]);
		}
	}

	/**
	 * 190 pending, 192 running, 193 to 196 paused or waiting, 2xx done, 4xx and 5xx failed.
	 */
	static int translateStatus(int status) {
		// Errors are tested first, so a status both tests accept counts as failed.
		if (DownloadsContract.isErrorStatus(status)) {
			return 16;
		}
		if (DownloadsContract.isStatusCompleted(status)) {
			return 8;
		}
		switch (status) {
			case 192:
				return 2;
			case 193:
			case 194:
			case 195:
			case 196:
				return 4;
			default:
				// 190 and any code not listed read as pending.
				return 1;
		}
	}

	/**
	 * Paused: 1 waiting to retry, 2 waiting for network, 3 queued for wifi, 4 other. Failed: the
	 * http code, or 1001 file error, 1002 unhandled http code, 1004 http data error, 1005 too many
	 * redirects, 1006 insufficient space, 1007 storage not found, 1008 cannot resume, 1009 file
	 * already exists, 1000 unknown.
	 */
	static int getReason(int status) {
		switch (translateStatus(status)) {
			case 4:
				switch (status) {
					case 194:
						return 1;
					case 195:
						return 2;
					case 196:
						return 3;
					default:
						return 4;
				}
			case 16:
				// 400 to 487 and 5xx pass through: 404 gives 404, 498 gives 1006, 490 gives 1000.
				if ((400 <= status && status < 488) || (500 <= status && status < 600)) {
					return status;
				}
				switch (status) {
					case 488:
						return 1009;
					case 489:
						return 1008;
					case 492:
						return 1001;
					case 493:
					case 494:
						return 1002;
					case 495:
					case 496:
						return 1004;
					case 497:
						return 1005;
					case 498:
						return 1006;
					case 499:
						return 1007;
					default:
						return 1000;
				}
			default:
				return 0;
		}
	}

	private int rawStatus() {
		// Callers reach this only with statusIndex >= 0: either it is the column being read, or
		// the reason guard has checked it.
		return super.getInt(statusIndex);
	}

	private String localUri() {
		if (dataIndex < 0) {
			return null;
		}
		String path = super.getString(dataIndex);
		if (path == null) {
			return null;
		}
		return Uri.fromFile(new File(path)).toString();
	}

	private boolean isComputed(int columnIndex) {
		return columnIndex == statusIndex || columnIndex == localUriIndex || columnIndex == reasonIndex;
	}

	private long computedLong(int columnIndex) {
		if (columnIndex == statusIndex) {
			return translateStatus(rawStatus());
		}
		if (columnIndex == reasonIndex) {
			return statusIndex < 0 ? 0 : getReason(rawStatus());
		}
		// local_uri is text; read as a number it is 0.
		return 0;
	}

	@Override
	public int getColumnCount() {
		return columnNames.length;
	}

	@Override
	public String[] getColumnNames() {
		return columnNames;
	}

	@Override
	public String getColumnName(int columnIndex) {
		return columnNames[columnIndex];
	}

	@Override
	public int getColumnIndex(String columnName) {
		return Arrays.asList(columnNames).indexOf(columnName);
	}

	@Override
	public int getColumnIndexOrThrow(String columnName) throws IllegalArgumentException {
		int index = getColumnIndex(columnName);
		if (index < 0) {
			throw new IllegalArgumentException("column '" + columnName + "' does not exist");
		}
		return index;
	}

	@Override
	public String getString(int columnIndex) {
		if (columnIndex == localUriIndex) {
			return localUri();
		}
		if (isComputed(columnIndex)) {
			return String.valueOf(computedLong(columnIndex));
		}
		return super.getString(columnIndex);
	}

	@Override
	public int getInt(int columnIndex) {
		// Computed values are at most a few thousand, so the int and short casts keep them whole.
		return isComputed(columnIndex) ? (int) computedLong(columnIndex) : super.getInt(columnIndex);
	}

	@Override
	public long getLong(int columnIndex) {
		return isComputed(columnIndex) ? computedLong(columnIndex) : super.getLong(columnIndex);
	}

	@Override
	public short getShort(int columnIndex) {
		return isComputed(columnIndex) ? (short) computedLong(columnIndex) : super.getShort(columnIndex);
	}

	@Override
	public float getFloat(int columnIndex) {
		return isComputed(columnIndex) ? computedLong(columnIndex) : super.getFloat(columnIndex);
	}

	@Override
	public double getDouble(int columnIndex) {
		return isComputed(columnIndex) ? computedLong(columnIndex) : super.getDouble(columnIndex);
	}

	@Override
	public byte[] getBlob(int columnIndex) {
		if (isComputed(columnIndex)) {
			String value = getString(columnIndex);
			// A computed column's blob is its text in the platform default charset.
			return value == null ? null : value.getBytes();
		}
		return super.getBlob(columnIndex);
	}

	@Override
	public boolean isNull(int columnIndex) {
		if (columnIndex == localUriIndex) {
			return localUri() == null;
		}
		if (columnIndex == reasonIndex) {
			// The reason is null only when the wrapped cursor has no status column.
			return statusIndex < 0;
		}
		return super.isNull(columnIndex);
	}

	@Override
	public int getType(int columnIndex) {
		if (columnIndex == localUriIndex) {
			return localUri() == null ? Cursor.FIELD_TYPE_NULL : Cursor.FIELD_TYPE_STRING;
		}
		if (isComputed(columnIndex)) {
			return isNull(columnIndex) ? Cursor.FIELD_TYPE_NULL : Cursor.FIELD_TYPE_INTEGER;
		}
		return super.getType(columnIndex);
	}
}
