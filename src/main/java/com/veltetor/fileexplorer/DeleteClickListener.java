/*
 * Opens the confirmation dialog for deleting the selected files. It styles the confirm button with
 * a drawable and a color state list loaded from an XML color resource, then installs
 * ConfirmDeleteClickListener, which does the actual deletion.
 */
package com.veltetor.fileexplorer;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.view.View;

import com.veltetor.common.widget.CustomDialog;
import com.veltetor_news.R;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

class DeleteClickListener implements View.OnClickListener
{
    final FileSearchSimpleFragment fragment;

    DeleteClickListener(FileSearchSimpleFragment fragment)
    {
        this.fragment = fragment;
    }

    public void onClick(View v)
    {
        // Without an attached activity there is no context for the dialog, so the click does
        // nothing.
        if (fragment.getActivity() != null)
        {
            CustomDialog dlg = new CustomDialog(fragment.getActivity());
            // The dialog is shown before its message, confirm background and text are set.
            dlg.show();
            dlg.setMessage("确认删除选中的文件吗?");
            dlg.setConfirmBackground(R.drawable.btn_dialog_clearhistory);
            dlg.setConfirmText("删除");
            Resources r = fragment.getActivity().getResources();
            XmlResourceParser parser = r.getXml(R.color.dialog_clearhistory_text_clear);
            ColorStateList csl = null;
            // Parse errors are only printed; csl then stays null, and the confirm text keeps the
            // dialog's default color.
            try
            {
                csl = ColorStateList.createFromXml(fragment.getActivity().getResources(), parser);
            }
            catch (XmlPullParserException e)
            {
                e.printStackTrace();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            if (csl != null)
                dlg.setConfirmTextColor(csl);

            // The listener is given this dialog so that it can dismiss it before deleting.
            dlg.setConfirmListener(new ConfirmDeleteClickListener(this, dlg));
        }
    }
}
