/*
 * Posted on the fragment's handler after a bucket's images load; it redraws the grid and then
 * refreshes the buttons and the title.
 */
package com.veltetor.fileexplorer;

class ImageLoadFinishedRunnable
  implements Runnable
{
  final LoadImagesTask task;

  ImageLoadFinishedRunnable(LoadImagesTask paramLoadImagesTask)
  {
    task = paramLoadImagesTask;
  }

  @Override
  public void run()
  {
    task.fragment.adapter.notifyDataSetChanged();
    task.fragment.updateButtons();
    task.fragment.updateTitle();
  }
}
