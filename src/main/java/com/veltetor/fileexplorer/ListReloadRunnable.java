/*
 * Calls the adapter's refreshEditMode with false and then updates the title; the adapter must
 * already be set when this runs.
 */
package com.veltetor.fileexplorer;

class ListReloadRunnable
  implements Runnable
{
  final FileSearchFragment fragment;

  ListReloadRunnable(FileSearchFragment paramFileSearchFragment)
  {
    fragment = paramFileSearchFragment;
  }

  @Override
  public void run()
  {
    fragment.adapter.refreshEditMode(fragment.getActivity(), false);
    fragment.updateTitle();
  }
}
