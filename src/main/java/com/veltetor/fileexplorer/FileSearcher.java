/*
 * Finds files for the explorer's categories from two sources: media store queries for images,
 * videos and music, and recursive walks of external storage filtered by extension. Results are
 * FileInfo2 entries whose string fields hold display text from formatSize and formatDate, except
 * image folders and bucket images, which reuse fields for ids and thumbnail paths. setActivity
 * must be called before any query method, since each one gets its ContentResolver from that
 * activity. Documents and APKs load in two passes: a fixed subfolder first, then the rest of
 * storage with that subfolder skipped, both appending to one list.
 */
package com.veltetor.fileexplorer;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore.Audio;
import android.provider.MediaStore.Images.Media;
import android.provider.MediaStore.Images.Thumbnails;
import android.provider.MediaStore.Video;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class FileSearcher {
	/**
	 * Source of the ContentResolver, set by setActivity; only loadBucketImages checks it for null,
	 * and the other query methods throw without it.
	 */
	private Activity activity;

	// The filter condition is evaluated but every directory is accepted.
	private boolean isSearchableDir(File directory) {
		if (directory != null && directory.getPath() != null && !directory.getPath().startsWith(".")
				&& !directory.getPath().toLowerCase().contains("cache") && !directory.isHidden()) {
		}
		return true;
	}

	/**
	 * Returns true when the lower-cased file name ends with any pattern, or when patterns is null
	 * or empty. Patterns are not lower-cased, so they must be lower case to match: "Photo.JPG"
	 * matches ".jpg" but not ".JPG".
	 */
	private boolean matchesExtension(File file, String[] patterns) {
		boolean found = false;
		if ((patterns != null) && (patterns.length != 0)) {
			for (int count = 0; count < patterns.length; count++) {
				if (file.getName().toLowerCase().endsWith(patterns[count])) {
					found = true;
					break;
				}
			}
		} else {
			found = true;
		}
		return found;
	}

	/**
	 * Builds one FileInfo2 per bucket and returns how many images with an existing file were read.
	 * Rows are sorted by bucket name, then id, so each bucket's rows are consecutive and a change
	 * of name closes the current folder.
	 */
	public int loadImageFolders(List<FileInfo2> files) {
		int count = 0;
		ContentResolver cr = activity.getContentResolver();
		Uri imageUri = Media.EXTERNAL_CONTENT_URI;
		String[] projection = new String[] { Media.BUCKET_DISPLAY_NAME,
				Media._ID, Media.DATA, Media.ORIENTATION };
		FileInfo2 folder = new FileInfo2();
		try {
			// Rows whose DATA path matches this LIKE pattern are left out; deleteBucketImages and
			// loadBucketImages use the same filter.
			String where = Media.DATA + " not like ?";
			String[] selectionArgs = new String[] { "///%" };
			@SuppressWarnings("deprecation")
			Cursor c = cr.query(imageUri, projection, where, selectionArgs,
					Media.BUCKET_DISPLAY_NAME + "," + Media._ID);

			// Cleared only after the query returns, so a query that throws leaves the list
			// untouched.
			files.clear();
			while (c.moveToNext()) {
				File file = new File(c.getString(2));
				if (!file.exists())
					continue;

				count++;
				// For a folder, size holds its first image id, date the comma-separated ids
				// of its images and the id the number of images.
				if (folder.name == null) {
					folder.name = c.getString(0);
					folder.setId(1);
					folder.size = c.getString(1);
					folder.date = c.getString(1);
					// The media store thumbnail is preferred as the folder cover; an empty result
					// from getThumbnailPath falls back to the image file itself.
					folder.path = getThumbnailPath(folder.size);
					if (folder.path.equals(""))
						folder.path = c.getString(2);
				} else if (!folder.name.equals(c.getString(0))) {
					files.add(folder);
					folder = new FileInfo2();
					folder.name = c.getString(0);
					folder.setId(1);
					folder.size = c.getString(1);
					folder.date = c.getString(1);
					folder.path = getThumbnailPath(folder.size);
					if (folder.path.equals(""))
						folder.path = c.getString(2);
				} else {
					// Trace: rows (Camera,5), (Camera,9), (Shots,3) give Camera with size "5",
					// date "5,9" and id 2, then Shots with size "3", date "3" and id 1; the method
					// returns 3.
					folder.date += "," + c.getString(1);
					folder.setId(folder.getId() + 1);
				}

			}
			// No name change in the loop closes the last bucket, so it is added here; the null
			// check stops an empty result from adding a blank folder.
			if (folder.name != null)
				files.add(folder);

			c.close();
		} catch (Exception e) {
			e.printStackTrace();

		}

		// If an exception is caught mid-scan, the folder being built is dropped, but the count
		// still includes the rows read before it.
		return count;
	}
	
	/**
	 * Divides by 1024 steps into B, K, M or G and formats with "#.00", which always gives two
	 * decimals and drops a zero integer part: 1536 gives "1.50K", 512 gives "512.00B", 0 gives
	 * ".00B".
	 */
	public String formatSize(long size) {
		String retSize = "";
		
		DecimalFormat formatter = new DecimalFormat("#.00");
		if (size < 1024) {
			retSize = formatter.format((double) size) + "B";
		} else if (size < (1024 * 1024)) {
			retSize = formatter.format((double) size / 1024) + "K";
		} else if (size < (1024 * 1024 * 1024)) {
			retSize = formatter.format((double) size / (1024 * 1024)) + "M";
		} else {
			retSize = formatter.format((double) size / (1024 * 1024 * 1024)) + "G";
		}
		
		return retSize;
	}
	
	/**
	 * Takes seconds since the epoch as text, so it multiplies by 1000 for Date, and returns
	 * "yyyy-MM-dd HH:mm" in the default time zone. Null, blank or "0" give "". Non-numeric text
	 * throws NumberFormatException. Sorting these strings as text orders them by time.
	 */
	public String formatDate(String time) {
		String retStr = "";
		
		if (time != null && !time.trim().equals("") && !time.equals("0")) {
			Date date = new Date();
			date.setTime(Long.parseLong(time) * 1000);
			
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");	
			retStr = format.format(date);
		}
		
		return retStr;
	}

	/**
	 * Lists media store rows flagged as music whose file still exists, with ids 0, 1, 2 in list
	 * order and position -1. A null size makes Long.parseLong throw, and the catch then ends the
	 * scan, keeping the entries already read.
	 */
	public List<FileInfo2> loadMusicFiles() {
		List<FileInfo2> files = new ArrayList<FileInfo2>();
		ContentResolver cr = this.activity.getContentResolver();
		Uri musicUri = Audio.Media.EXTERNAL_CONTENT_URI;
		String[] columns = new String[] { Media.DISPLAY_NAME, Media.DATA,
				Media.SIZE, Media.DATE_MODIFIED};
		try {
			String where = Audio.Media.IS_MUSIC + "=?";
			String[] selectionArgs = new String[] { String.valueOf(1) };
			Cursor c = cr.query(musicUri, columns, where, selectionArgs, null);
			while (c.moveToNext()) {
				File file = new File(c.getString(1));
				if (!file.exists())
					continue;

				FileInfo2 fileInfo = new FileInfo2();
				fileInfo.name = c.getString(0);
				fileInfo.path = c.getString(1);
				fileInfo.size = formatSize(Long.parseLong(c.getString(2)));
				fileInfo.date = formatDate(c.getString(3));
				fileInfo.checked = false;
				fileInfo.setId(files.size());
				fileInfo.setPosition(-1);
				files.add(fileInfo);
			}
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return files;
	}

	/**
	 * Must be called before any query method.
	 */
	public void setActivity(Activity activity) {
		this.activity = activity;
	}
	
	/**
	 * Deletes every existing file in any bucket with this display name, so same-named buckets are
	 * all affected; the result of each delete is not checked.
	 */
	public void deleteBucketImages(FileInfo2 folder) {
		ContentResolver cr = activity.getContentResolver();
		Uri imageUri = Media.EXTERNAL_CONTENT_URI;
		String[] projection = new String[] {
				Media.DATA
		};
		
		try {
			String where = Media.BUCKET_DISPLAY_NAME + "=? and " + Media.DATA + " not like ?";
			String[] selectionArgs = new String[] { folder.name, "///%" };
			Cursor c = cr.query(imageUri, projection, where, selectionArgs, null);
			while (c.moveToNext()) {
				File file = new File(c.getString(0));
				if (file.exists())
					file.delete();
			}
			
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Walks path depth-first and appends each file whose name ends with one of the slash-separated
	 * suffixes: ".txt/.pdf" matches both, while ".apk" is one pattern. Skips unreadable
	 * directories and any directory equal to exceptFolder, compared case-insensitively. Each id is
	 * the entry's index in files when it is added, and its position is parent. Does nothing unless
	 * external storage is mounted.
	 */
	public void searchFiles(String suffix, File path, File exceptFolder,
			List<FileInfo2> files, int parent, boolean loadAllDirs) {
		try {
			if ((path == null) || (files == null)
					|| (!Environment.getExternalStorageState().equals(
							"mounted"))) {
				return;
			}
			File[] list = path.listFiles();
			FileInfo2 fileInfo;
			String[] patterns;

			// listFiles returns null for a path that is not a directory or cannot be read.
			if (list == null) {
				return;
			}

			for (File file : list) {
				if (file.isDirectory()) {
					if ((!isSearchableDir(file))
							|| ((exceptFolder != null) && (file
									.getAbsolutePath().toLowerCase()
									.equals(exceptFolder.getAbsolutePath()
											.toLowerCase()))
									|| (!file.canRead())))
						continue;

					searchFiles(suffix, file, exceptFolder, files,
							parent, loadAllDirs);
				} else {
					// A failure on one file is swallowed, so the walk goes on with the next entry.
					try {
						patterns = null;
						if (suffix.indexOf("/") > 0)
							patterns = suffix.split("/");

						if ((patterns == null) || (patterns.length <= 0) || (suffix.indexOf("/") < 0))
							patterns = new String[] { suffix };

						if (!matchesExtension(file, patterns)) {
							continue;
						}
						fileInfo = new FileInfo2();
						fileInfo.name = file.getName();
						fileInfo.path = file.getPath();
						fileInfo.size = formatSize(file.length());
						fileInfo.date = formatDate(Long.toString(file.lastModified() / 1000));
						fileInfo.checked = false;

						fileInfo.setId(files.size());
						fileInfo.setPosition(parent);
						files.add(fileInfo);
					} catch (Exception e) {
						
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Appends, without clearing, the existing images of every bucket named like folder, newest
	 * first. The id is the media store row id. mimeType holds a display path: the thumbnail if it
	 * names an existing regular file, otherwise the image. Returns at once when no activity is
	 * set.
	 */
	public void loadBucketImages(List<FileInfo2> files, FileInfo2 folder) {
		if (this.activity == null)
			return;

		ContentResolver cr = this.activity.getContentResolver();
		Uri imageUri = Media.EXTERNAL_CONTENT_URI;
		String[] columns = new String[] { Media.DISPLAY_NAME, Media._ID, Media.DATA };
		try {
			String where = Media.BUCKET_DISPLAY_NAME + "=? and " + Media.DATA + " not like ?";
			String[] selectionArgs = new String[] { folder.name, "///%" };
			@SuppressWarnings("deprecation")
			Cursor c = cr.query(imageUri, columns, where, selectionArgs, Media.DATE_MODIFIED + " desc");
			while (c.moveToNext()) {
				File file = new File(c.getString(2));
				if (!file.exists())
					continue;

				FileInfo2 fileInfo = new FileInfo2();
				fileInfo.name = c.getString(0);
				fileInfo.setId(c.getInt(1));
				fileInfo.path = c.getString(2);
				fileInfo.mimeType = getThumbnailPath(c.getString(1));
				if (fileInfo.mimeType.equals(""))
					fileInfo.mimeType = c.getString(2);
				else {
					File tempFile = new File(fileInfo.mimeType);
					if ((tempFile == null) || (!tempFile.isFile()) || (!tempFile.exists()))
						fileInfo.mimeType = c.getString(2);
				}
				files.add(fileInfo);
			}
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Returns the file path from the first thumbnail row for the image id, or "" when there is
	 * none or the query fails; callers test for "" to fall back to the image itself.
	 */
	public String getThumbnailPath(String id) {
		String path = "";
		ContentResolver cr = this.activity.getContentResolver();
		Uri imageUri = Thumbnails.EXTERNAL_CONTENT_URI;
		String[] columns = new String[] {
				Thumbnails.DATA, Thumbnails.KIND,
				Thumbnails.WIDTH, Thumbnails.HEIGHT };
		try {
			@SuppressWarnings("deprecation")
			Cursor c = cr.query(imageUri, columns, Thumbnails.IMAGE_ID + "=?",
					new String[] { id }, null);
			if (c.moveToNext()) {
				path = c.getString(0);
				@SuppressWarnings("unused")
				int kind = c.getInt(1);
				@SuppressWarnings("unused")
				int width = c.getInt(2);
				@SuppressWarnings("unused")
				int height = c.getInt(3);
			}
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return path;
	}

	/**
	 * Lists every video row whose file exists, with no selection filter, in the same shape as
	 * loadMusicFiles: ids in list order and position -1.
	 */
	public List<FileInfo2> loadVideos() {
		List<FileInfo2> files = new ArrayList<FileInfo2>();
		ContentResolver cr = this.activity.getContentResolver();
		Uri videoUri = Video.Media.EXTERNAL_CONTENT_URI;
		String[] columns = new String[] {
				Media.DISPLAY_NAME, Media.DATA,
				Media.SIZE, Media.DATE_MODIFIED };
		try {
			String where = "";
			String[] selectionArgs = null;
			Cursor c = cr.query(videoUri, columns, where, selectionArgs, null);
			while (c.moveToNext()) {
				File file = new File(c.getString(1));
				if (!file.exists())
					continue;

				FileInfo2 fileInfo = new FileInfo2();
				fileInfo.name = c.getString(0);
				fileInfo.path = c.getString(1);
				fileInfo.size = formatSize(Long.parseLong(c.getString(2)));
				fileInfo.date = formatDate(c.getString(3));
				fileInfo.checked = false;
				fileInfo.setId(files.size());
				fileInfo.setPosition(-1);
				files.add(fileInfo);
			}
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return files;
	}

	/**
	 * The inverse of searchFiles: it walks storage the same way but appends only files whose names
	 * match none of the patterns. The suffix is always split on "/". exceptFolder is compared here
	 * with its case kept.
	 */
	public void searchFilesByExclusion(String suffix, File path, File exceptFolder, List<FileInfo2> files, int parent, boolean loadHiddenFile) {
		try {
			if ((path == null) || (files == null)
					|| (!Environment.getExternalStorageState().equals("mounted"))) {
				return;
			}
			
			String[] patterns = suffix.split("/");
			// split returns an empty array only when the suffix is all slashes, such as "/"; the
			// whole suffix is then used as one pattern.
			if (patterns.length == 0)
				patterns = new String[] { suffix };

			File[] list = path.listFiles();
			FileInfo2 fileInfo2;
			if (list == null)
				return;

			for (File file : list) {
				if (file.isDirectory()) {
					if ((!isSearchableDir(file))
							|| ((exceptFolder != null) && (file
									.getAbsolutePath().equals(exceptFolder
									.getAbsolutePath())))
							|| (!file.canRead()))
						continue;

					searchFilesByExclusion(suffix, file, exceptFolder, files,
							parent, loadHiddenFile);
				} else {
					try {
						boolean match = matchesExtension(file, patterns);
						if (match) {
							continue;
						}
						fileInfo2 = new FileInfo2();
						fileInfo2.name = file.getName();
						fileInfo2.path = file.getPath();
						fileInfo2.size = formatSize(file.length());
						fileInfo2.date = formatDate(Long.toString(file.lastModified() / 1000));
						fileInfo2.checked = false;
						fileInfo2.setId(files.size());
						fileInfo2.setPosition(parent);

						files.add(fileInfo2);
					} catch (Exception e) {

					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * First document pass: only the fixed subfolder of external storage, with position 0 on every
	 * entry.
	 */
	public void loadDocuments(List<FileInfo2> files) {
		String suffix = ".txt/.doc/.docx/.ppt/.pptx/.xls/.xlsx/.csv/.pdf";
		File path = new File(Environment.getExternalStorageDirectory().getPath() + "/ExampleBrowser");
		
		searchFiles(suffix, path, null, files, 0, false);
	}

	/**
	 * Returns a new list of files in the fixed subfolder whose extensions are in none of the
	 * document, APK, video, audio or image lists.
	 */
	public List<FileInfo2> loadOtherFiles() {
		String suffix = ".txt/.doc/.docx/.ppt/.pptx/.xls/.xlsx/.csv/.pdf"
				+ "/.apk" + "/.avi/.rmvb/.rm/.asf/.divx/.mpg/.mpeg/.mpe/.wmv/.mp4/.mkv/.vob/.mov"
				+ "/.mp3/.wma/.aac/.ac3/.ogg/.flac/.ape/.m4a/.amr/.wav/.pcm/.midi/.mid/.mka/.mpc/.cda/.voc/.aif/.svx/.snd/.vqf"
				+ "/.bmp/.jpg/.jpeg/.png/.gif/.tif/.tiff/.psd";
		ArrayList<FileInfo2> files = new ArrayList<FileInfo2>();
		File path = new File(Environment.getExternalStorageDirectory().getPath() + "/ExampleBrowser");
		searchFilesByExclusion(suffix, path, null, files, 0, false);
		return files;
	}

	/**
	 * Second document pass over all of external storage, skipping the subfolder already scanned.
	 * Position is files.size()+1 at call time, so after a first pass of 4 entries each new entry
	 * gets 5, which sets it apart from first-pass entries with 0.
	 */
	public void loadAllDocuments(List<FileInfo2> files) {
		String suffix = ".txt/.doc/.docx/.ppt/.pptx/.xls/.xlsx/.csv/.pdf";
		File path = Environment.getExternalStorageDirectory();
		File subPath = new File(Environment.getExternalStorageDirectory().getPath() + "/ExampleBrowser");
		
		searchFiles(suffix, path, subPath, files, files.size()+1, false);
	}

	/**
	 * First APK pass over the fixed subfolder, then sorted newest first by date text. After the
	 * sort, ids no longer follow list order, and entries added later by loadAllApks stay unsorted
	 * after these.
	 */
	public void loadApkFiles(List<FileInfo2> files) {
		String suffix = ".apk";
		File path = new File(Environment.getExternalStorageDirectory().getPath() + "/ExampleBrowser");
		
		searchFiles(suffix, path, null, files, 0, true);
		Collections.sort(files, new FileDateComparator(this));
	}

	/**
	 * Second APK pass, like loadAllDocuments: the rest of external storage with position
	 * files.size()+1, appended without sorting.
	 */
	public void loadAllApks(List<FileInfo2> files) {
		String suffix = ".apk";
		File path = Environment.getExternalStorageDirectory();
		File subPath = new File(Environment.getExternalStorageDirectory().getPath() + "/ExampleBrowser");
		
		searchFiles(suffix, path, subPath, files, files.size()+1, true);
	}
}
