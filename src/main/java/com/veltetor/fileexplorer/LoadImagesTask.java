/*
 * Loads one bucket's images off the UI thread. In the background step, FileSearcher fills the
 * fragment's images list for the fragment's bucket. The result step runs on the UI thread: it
 * switches the adapter out of folder mode and posts ImageLoadFinishedRunnable to redraw the grid.
 */
package com.veltetor.fileexplorer;

import android.os.AsyncTask;

class LoadImagesTask extends AsyncTask<FileInfo2, Void, String>
{
  final FileSearchImageFragment fragment;

  LoadImagesTask(FileSearchImageFragment paramFileSearchImageFragment)
  {
    fragment = paramFileSearchImageFragment;
  }

  protected String loadInBackground(FileInfo2[] paramArrayOfFileInfo2)
  {
    FileSearcher localFileSearcher = new FileSearcher();
    // getActivity is read on the worker thread, so it is null if the fragment has been detached by
    // then.
    localFileSearcher.setActivity(fragment.getActivity());
    localFileSearcher.loadBucketImages(fragment.images, fragment.bucket);
    return null;
  }

  protected void finishLoad(String paramString)
  {
    fragment.adapter.folderMode = false;
    // A zero delay still defers the refresh until after the current message is handled.
    fragment.handler.postDelayed(new ImageLoadFinishedRunnable(this), 0L);
  }

  @Override
  protected String doInBackground(FileInfo2[] params) {
    return loadInBackground(params);
  }

    @Override
    protected void onPostExecute(String s) {
        finishLoad(s);
    }
}
