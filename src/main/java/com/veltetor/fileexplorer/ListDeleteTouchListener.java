/*
 * Calls the fragment's onManageClicked on every touch event it receives, so a single tap can
 * trigger it several times. It returns false so the view's own click handling still runs.
 */
package com.veltetor.fileexplorer;

import android.view.MotionEvent;
import android.view.View;

class ListDeleteTouchListener
  implements View.OnTouchListener
{
  final FileSearchFragment fragment;

  ListDeleteTouchListener(FileSearchFragment paramFileSearchFragment)
  {
    fragment = paramFileSearchFragment;
  }

  @Override
  public boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    fragment.onManageClicked();
    return false;
  }
}
