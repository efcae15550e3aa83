/*
 * Counts files by category on the download manager's files page, using fake media data. The test
 * resets the explorer singleton, registers a mounted card and writes real files on it. It installs
 * MediaRows as the MediaStore provider so the explorer's media queries see those rows. It then
 * opens the files tab of DownLoadPagerActivity and polls the grid until all six subtitles match.
 * freshExplorer, file and MediaRows are also used by FileSearchPagerTest.
 */
package com.veltetor.fileexplorer;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.GridView;

import com.veltetor.download.ui.DownLoadPagerActivity;
import com.veltetor_news.R;

/**
 * The download manager's files page counts the six categories: images, videos and music from the media
 * store, packages, documents and other files from a walk of the card.
 */
@RunWith(RobolectricTestRunner.class)
public class FileExplorerTest
{
	@Test
	public void categoriesAreCounted() throws Exception
	{
		// Must run before the activity is built, so that getInstance creates a new fragment for
		// this test.
		freshExplorer();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File sd = Environment.getExternalStorageDirectory();
		ShadowStatFs.registerStats(sd, 100000, 50000, 50000);
		MediaRows media = new MediaRows();
		media.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, file(sd, "DCIM/Camera/a.jpg"), "Camera", 1);
		media.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, file(sd, "DCIM/Camera/b.jpg"), "Camera", 2);
		// The only media row whose file is never written, so its _size is 0 in the row.
		media.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new File(sd, "gone.jpg").getPath(), "Old", 3);
		media.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, file(sd, "Movies/clip.mp4"), null, 4);
		media.add(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, file(sd, "Music/song.mp3"), null, 5);
		// Registered under MediaStore.AUTHORITY, so queries on the image, video and audio URIs
		// reach MediaRows.
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, media);
		// These files have no media rows, so only the walk of the card can find them.
		file(sd, "Download/app.apk");
		file(sd, "Download/plan.pdf");
		file(sd, "ExampleBrowser/readme.txt");
		file(sd, "ExampleBrowser/data.zip");

		DownLoadPagerActivity activity = Robolectric.buildActivity(DownLoadPagerActivity.class).setup().get();
		activity.findViewById(R.id.tab_files).performClick();
		ShadowLooper.idleMainLooper();
		GridView grid = (GridView) FileExplorerViewFragment.getInstance().getView().findViewById(R.id.gridview);
		// The expected subtitles in the grid's order, one per category, each giving a count of
		// items.
		String[] expected = {"共 1 个", "共 2 个", "共 1 个", "共 1 个", "共 2 个", "共 1 个"};
		// Polls every 50 ms for up to 30 seconds, idling the main looper so the searches' results
		// reach the adapter.
		for (int i = 0; i < 600 && !counted(grid, expected); i++) // the three searches run side by side
		{
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		// Checks each position again so that a failure names the category index.
		for (int i = 0; i < 6; i++)
			assertEquals("category " + i, expected[i], ((FileRow) grid.getAdapter().getItem(i)).subtitle);
	}

	/**
	 * True only when each of the first expected.length items has the expected subtitle, so the
	 * adapter must hold at least that many items.
	 */
	static boolean counted(GridView grid, String[] expected)
	{
		for (int i = 0; i < expected.length; i++)
			if (!expected[i].equals(((FileRow) grid.getAdapter().getItem(i)).subtitle))
				return false;
		return true;
	}

	/** The explorer is one per process: a test starts without the one an earlier test made. */
	static void freshExplorer() throws Exception
	{
		// The static field instance is cleared by reflection, so getInstance has no fragment from
		// an earlier test to return.
		Field instance = FileExplorerViewFragment.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	/**
	 * Writes 1536 zero bytes to sd/name, creating the parent folders, and returns the path so it
	 * can be passed straight to MediaRows.add.
	 */
	static String file(File sd, String name) throws Exception
	{
		File file = new File(sd, name);
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file))
		{
			// A non-empty body gives each file a real size for the rows' _size and for the card
			// walk.
			out.write(new byte[1536]);
		}
		return file.getPath();
	}

	/** The phone's media store, as far as the explorer reads it: the rows of each table, by projection. */
	static class MediaRows extends ContentProvider
	{
		/**
		 * Maps each table URI's path to its rows, each row being a map from column name to value.
		 */
		final Map<String, List<Map<String, Object>>> tables = new HashMap<String, List<Map<String, Object>>>();

		/**
		 * Reads the file on disk, so file() must be called first for _size and date_modified to be
		 * real. date_modified is stored in seconds.
		 */
		void add(Uri table, String path, String bucket, long id)
		{
			Map<String, Object> row = new HashMap<String, Object>();
			row.put("_id", id);
			row.put("_data", path);
			row.put("_display_name", new File(path).getName());
			row.put("bucket_display_name", bucket);
			row.put("_size", new File(path).length());
			row.put("date_modified", new File(path).lastModified() / 1000);
			row.put("orientation", 0);
			// Keyed by path alone, so the URI's authority and any query parameters play no part.
			if (!tables.containsKey(table.getPath()))
				tables.put(table.getPath(), new ArrayList<Map<String, Object>>());
			tables.get(table.getPath()).add(row);
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order)
		{
			// Columns follow the caller's projection, which must be non-null when rows exist,
			// since its length is read for each row. selection, args and order are ignored, so
			// every row of the table comes back.
			MatrixCursor cursor = new MatrixCursor(projection);
			// An unknown table gives an empty cursor with the requested columns.
			if (tables.containsKey(uri.getPath()))
				for (Map<String, Object> row : tables.get(uri.getPath()))
				{
					Object[] values = new Object[projection.length];
					for (int i = 0; i < projection.length; i++)
						values[i] = row.get(projection[i]);
					cursor.addRow(values);
				}
			return cursor;
		}

		@Override
		public boolean onCreate()
		{
			// Nothing to set up, since add fills the tables directly.
			return true;
		}

		@Override
		public String getType(Uri uri)
		{
			// MediaRows is read-only: getType, insert, delete and update return null or 0 and
			// change nothing.
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values)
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
}
