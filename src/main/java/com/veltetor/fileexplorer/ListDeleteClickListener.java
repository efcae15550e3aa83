/*
 * Handles a tap on the file list's delete button by showing a confirmation dialog and attaching
 * the deletion to its confirm button. The dialog is shown first and then given its message,
 * confirm background and confirm label. It also gets a confirm text colour when the XML colour
 * list parses. No file is deleted here; that only happens in ListDeleteConfirmListener.
 */
package com.veltetor.fileexplorer;

import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.view.View;

import com.veltetor.common.widget.CustomDialog;
import com.veltetor_news.R;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

class ListDeleteClickListener
  implements View.OnClickListener
{
  final FileSearchFragment fragment;

  ListDeleteClickListener(FileSearchFragment paramFileSearchFragment)
  {
    fragment = paramFileSearchFragment;
  }

  @Override
  public void onClick(View paramView)
  {
    // With no activity the fragment is detached, so no dialog can be built.
    if (fragment.getActivity() == null)
      return;
    CustomDialog localCustomDialog = new CustomDialog(fragment.getActivity());
    localCustomDialog.show();
    localCustomDialog.setMessage("确认删除选中的文件吗?");
    localCustomDialog.setConfirmBackground(R.drawable.btn_dialog_clearhistory);
    localCustomDialog.setConfirmText("删除");
    ColorStateList localColorStateList = null;
    // The colour list is parsed from its XML resource. On a parse or read error the error is
    // logged and setConfirmTextColor is skipped.
    XmlResourceParser localXmlResourceParser = fragment.getActivity().getResources().getXml(R.color.dialog_clearhistory_text_clear);
    try
    {
      ColorStateList localColorStateList2 = ColorStateList.createFromXml(fragment.getActivity().getResources(), localXmlResourceParser);
      localColorStateList = localColorStateList2;
    }
    catch (XmlPullParserException localXmlPullParserException)
    {
      localXmlPullParserException.printStackTrace();
    }
    catch (IOException localIOException)
    {
      localIOException.printStackTrace();
    }
    if (localColorStateList != null)
      localCustomDialog.setConfirmTextColor(localColorStateList);
    localCustomDialog.setConfirmListener(new ListDeleteConfirmListener(this, localCustomDialog));
  }
}
