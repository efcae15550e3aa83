/*
 * Posted when leaving edit mode on the file list. It calls the adapter's refreshEditMode with
 * false and then updates the title, so the title sees the mode after that call.
 */
package com.veltetor.fileexplorer;

class ListManageExitRunnable
  implements Runnable
{
  final ListManageClickListener outer;

  ListManageExitRunnable(ListManageClickListener paramListManageClickListener)
  {
    outer = paramListManageClickListener;
  }

  @Override
  public void run()
  {
    this.outer.fragment.adapter.refreshEditMode(outer.fragment.getActivity(), false);
    this.outer.fragment.updateTitle();
  }
}
