/*
 * Runs on the Timer's thread. For type 0 it sends 103 and cancels itself once all items have
 * loaded, or sends 102 while they are only partly loaded. Type 4 does the same with 101 and 100.
 * Any other type sends nothing but stays scheduled.
 */
package com.veltetor.fileexplorer;

import java.util.TimerTask;

// Polls the explorer's scan state and forwards progress or completion to the fragment's handler
class ScanProgressTask extends TimerTask
{
  final FileSearchFragment fragment;

  ScanProgressTask(FileSearchFragment paramFileSearchFragment)
  {
    fragment = paramFileSearchFragment;
  }

  @Override
  public void run()
  {
    // Read once per run so both flag checks use the same explorer instance.
    FileExplorerViewFragment explorer = BitmapCache.explorerFragment;
    switch (fragment.selectType)
    {
    case 0:
      if (explorer != null)
      {
        if (explorer.allApksLoaded)
        {
          fragment.handler.sendEmptyMessage(103);
          // cancel stops only this task, and the break leaves the switch so no partial-progress
          // message follows the final one.
          cancel();
          break;
        }
        if (explorer.partApksLoaded)
          fragment.handler.sendEmptyMessage(102);
      }
      break;
    case 4:
      if (explorer != null)
      {
        if (explorer.allDocumentsLoaded)
        {
          fragment.handler.sendEmptyMessage(101);
          cancel();
          break;
        }
        if (explorer.partDocumentsLoaded)
          fragment.handler.sendEmptyMessage(100);
      }
      break;
    default:
      break;
    }
  }
}
