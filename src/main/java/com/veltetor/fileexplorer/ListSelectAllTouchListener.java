/*
 * Calls the fragment's onManageClicked on every touch event it receives and returns false, so the
 * view's click listener still fires.
 */
package com.veltetor.fileexplorer;

import android.view.MotionEvent;
import android.view.View;

class ListSelectAllTouchListener
  implements View.OnTouchListener
{
  final FileSearchFragment fragment;

  ListSelectAllTouchListener(FileSearchFragment paramFileSearchFragment)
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
