/*
 * Routes bookmark edits to background work. Most entry points queue a Runnable on one shared
 * single-thread executor, so those tasks run one at a time in the order they were submitted.
 * syncBookmarkMap instead starts its own thread, so it is not ordered against the queued tasks.
 * Name and URL checks delegate to BookmarkDao.
 */
package com.veltetor.browser.bookmark.syncbookmark;

import android.content.Context;

import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 同步工具，执行同步操作管理器
 *
 */
public class BookmarkSyncManager {
	private static ExecutorService executor = Executors.newSingleThreadExecutor();

	/**
	 * Appends or bumps a trailing "(n)" until BookmarkDao reports no bookmark with that title in
	 * the folder. For example, if "News" and "News(1)" exist, "News" first becomes "News(1)", then
	 * the match "(1)" is replaced to give "News(2)".
	 */
	public static String uniqueBookmarkName(Context context, String name, String folderId) {
		Pattern pattern = Pattern.compile("\\(([0-9]+)\\)$");
		String newName = name;
		while (nameExists(context, newName, folderId)) {
			Matcher m = pattern.matcher(newName);
			boolean found = false;
			while (m.find()) {
				found = true;
				String num = m.group(0);
				int indexStr = newName.lastIndexOf("(");
				int indexStrL = num.indexOf("(");
				int indexStrR = num.indexOf(")");
				String intStr = num.substring(indexStrL + 1,indexStrR);
				try {
					int numInt = Integer.parseInt(intStr) + 1;
					newName = newName.substring(0, indexStr) + "(" + numInt+")";
				} catch (NumberFormatException e) {
					e.printStackTrace();
					newName = newName + "(" + 1 + ")";
					return newName;
				}
			}
			if (!found) {
				newName = newName + "(" + 1 + ")";
			}
		};
		return newName;
	}

	public static void syncAll(Context context) {
		executor.execute(new SyncAllTask(context));
	}

	public static void updateBookmarkAsync(Context context, BookmarkJsonItem item) {
		executor.execute(new UpdateBookmarkTask(item, context));
	}

	public static void addBookmarkAsync(Context context, String url, String title, String fatherFolderId) {
		executor.execute(new AddBookmarkTask(title, context, url, fatherFolderId));
	}

	public static void syncBookmarkMap(Context context, HashMap<String, String> linksMap) {
		new Thread(new SyncBookmarkMapTask(context, linksMap)).start();
	}

	public static void removeBookmarks(Context context, HashSet<String> _ids) {
		executor.execute(new RemoveBookmarksTask(context, _ids));
	}

	public static void insertBookmarkAsync(Context context, BookmarkJsonItem item) {
		executor.execute(new InsertBookmarkTask(item, context));
	}

	public static boolean nameExists(Context context, String name, String folderId) {
		return BookmarkDao.existsWithTitle(context, name, folderId);
	}

	public static boolean urlExists(Context context, String url, String folderId) {
		return BookmarkDao.existsWithUrl(context, url, folderId);
	}

}
