/*
 * Re-enables the image screen's manage button when run, with no further checks.
 */
package com.veltetor.fileexplorer;

class ImageReenableRunnable
  implements Runnable
{
  final FileSearchImageFragment fragment;

  ImageReenableRunnable(FileSearchImageFragment paramFileSearchImageFragment)
  {
    fragment = paramFileSearchImageFragment;
  }

  @Override
  public void run()
  {
    this.fragment.manageButton.setEnabled(true);
  }
}
