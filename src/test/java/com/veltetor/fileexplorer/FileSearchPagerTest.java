/*
 * Walks from the explorer's category grid into FileSearchPagerActivity for three categories. After
 * the same setup as FileExplorerTest, it waits for the explorer's loads. It then opens category 4
 * to open and delete the two documents, category 2 to see the one video, and category 1 to open
 * the Camera bucket and a photo in PhotoViewPagerActivity. Each pager is built from the intent the
 * category click started, and background loads are awaited with waitFor.
 */
package com.veltetor.fileexplorer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.AdapterView;
import android.widget.GridView;

import com.veltetor.download.ui.DownLoadPagerActivity;
import com.veltetor.widget.senab.photoview.PhotoViewPagerActivity;
import com.veltetor_news.R;

/**
 * From the explorer's categories, the file search pager: the document list opens and deletes (manage,
 * select all), the video list, and the image buckets open a bucket and a photo in the viewer.
 */
@RunWith(RobolectricTestRunner.class)
public class FileSearchPagerTest
{
	@Test
	public void categoriesOpenListsBucketsAndPhotos() throws Exception
	{
		// Clears any explorer left by another test, so getInstance below returns the one this
		// pager creates.
		FileExplorerTest.freshExplorer();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File sd = Environment.getExternalStorageDirectory();
		ShadowStatFs.registerStats(sd, 100000, 50000, 50000);
		FileExplorerTest.MediaRows media = new FileExplorerTest.MediaRows();
		media.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, FileExplorerTest.file(sd, "DCIM/Camera/a.jpg"), "Camera", 1);
		media.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, FileExplorerTest.file(sd, "DCIM/Camera/b.jpg"), "Camera", 2);
		media.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, FileExplorerTest.file(sd, "Movies/clip.mp4"), null, 4);
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, media);
		// readme.txt and plan.pdf are the two documents expected in the document list below.
		File readme = new File(FileExplorerTest.file(sd, "ExampleBrowser/readme.txt"));
		File plan = new File(FileExplorerTest.file(sd, "Download/plan.pdf"));

		DownLoadPagerActivity pager = Robolectric.buildActivity(DownLoadPagerActivity.class).setup().get();
		pager.findViewById(R.id.tab_files).performClick();
		final FileExplorerViewFragment explorer = FileExplorerViewFragment.getInstance();
		// Waits on the explorer's own loaded flags, and the categories are clicked only after all
		// three are true.
		waitFor(new Callable<Boolean>() {
			public Boolean call() { return explorer.otherFilesLoaded && explorer.musicLoaded && explorer.allApksLoaded; }
		});
		GridView categories = (GridView) explorer.getView().findViewById(R.id.gridview);

		final FileSearchPagerActivity docs = open(pager, categories, 4);
		// The first page of the document pager holds the list, which must come to hold the two
		// documents.
		final FileSearchFragment docList = (FileSearchFragment) docs.pagerAdapter.fragments.get(0);
		waitFor(new Callable<Boolean>() {
			public Boolean call() { return docList.adapter != null && docList.adapter.getCount() == 2; }
		});
		// The list's order is not relied on; readme's index is found before it is clicked.
		int at = docList.files.get(0).path.equals(readme.getPath()) ? 0 : 1;
		// onItemClick is called directly with the index as both position and id; opening a text
		// file must start an activity typed text/plain.
		docList.onItemClick(null, null, at, at);
		assertEquals("text/plain", shadowOf(docs).getNextStartedActivity().getType());
		// Manage mode, select all, delete and the confirm dialog, in that order; afterwards both
		// files must be gone from disk.
		docList.getView().findViewById(R.id.download_manage).performClick();
		docList.getView().findViewById(R.id.download_selectall).performClick();
		docList.getView().findViewById(R.id.download_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
		assertFalse(readme.exists());
		assertFalse(plan.exists());

		final FileSearchPagerActivity videos = open(pager, categories, 2);
		// The pager's second page is found by FragmentPagerAdapter's tag, made of the pager's view
		// id and position 1. Its list must show the one video.
		final FileSearchSimpleFragment videoList = (FileSearchSimpleFragment) videos.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager + ":1");
		waitFor(new Callable<Boolean>() {
			public Boolean call() { return videoList.getView() != null
					&& ((AdapterView<?>) videoList.getView().findViewById(R.id.listview)).getCount() == 1; }
		});

		FileSearchPagerActivity images = open(pager, categories, 1);
		final FileSearchImageFragment imageGrid = images.imageFragment;
		// The image category lists buckets, and the first is Camera, from the two Camera rows.
		assertEquals("Camera", imageGrid.images.get(0).name);
		// Clicking the bucket loads its photos into the same adapter, which is awaited until it
		// holds both.
		imageGrid.onItemClick(null, null, 0, 0);
		waitFor(new Callable<Boolean>() {
			public Boolean call() { return imageGrid.adapter.getCount() == 2; }
		});
		// Clicking the second photo starts the viewer with the photos' paths in urls and the
		// clicked index in position, which must point at a .jpg.
		imageGrid.onItemClick(null, null, 1, 1);
		Intent photo = shadowOf(images).getNextStartedActivity();
		assertEquals(PhotoViewPagerActivity.class.getName(), photo.getComponent().getClassName());
		assertEquals(2, photo.getStringArrayListExtra("urls").size());
		assertTrue(photo.getStringArrayListExtra("urls").get(photo.getIntExtra("position", -1)).endsWith(".jpg"));
		// Building the viewer from that intent checks that it sets up with these extras.
		Robolectric.buildActivity(PhotoViewPagerActivity.class, photo).setup();
	}

	private static FileSearchPagerActivity open(DownLoadPagerActivity pager, GridView categories, int type)
	{
		// The category number serves as both position and id, and the started intent must carry it
		// as select_type.
		categories.performItemClick(null, type, type);
		Intent intent = shadowOf(pager).getNextStartedActivity();
		assertEquals(type, intent.getIntExtra("select_type", -1));
		return Robolectric.buildActivity(FileSearchPagerActivity.class, intent).setup().get();
	}

	private static void waitFor(Callable<Boolean> condition) throws Exception
	{
		// Checks up to 300 times, 50 ms apart, idling the main looper between checks. The closing
		// assertTrue fails the test if the condition never held.
		for (int i = 0; i < 300 && !condition.call(); i++)
		{
			Thread.sleep(50); // scans and loads run on worker threads and post to the main looper
			ShadowLooper.idleMainLooper();
		}
		assertTrue(condition.call());
	}
}
