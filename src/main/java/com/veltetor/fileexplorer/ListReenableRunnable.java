/*
 * Re-enables the file list's manage button when run, with no further checks.
 */
package com.veltetor.fileexplorer;

class ListReenableRunnable
  implements Runnable
{
  final FileSearchFragment fragment;

  ListReenableRunnable(FileSearchFragment paramFileSearchFragment)
  {
    fragment = paramFileSearchFragment;
  }

  @Override
  public void run()
  {
    this.fragment.manageButton.setEnabled(true);
  }
}
