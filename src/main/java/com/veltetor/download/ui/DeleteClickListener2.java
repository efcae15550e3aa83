/*
 * Opens the confirmation dialog for deleting the selected download tasks, styles its confirm
 * button and labels a checkbox from the dialog layout. The deletion itself happens in
 * DeleteConfirmClickListener, which reads that checkbox when confirm is pressed.
 */
package com.veltetor.download.ui;

import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.view.View;
import android.widget.CheckBox;

import com.veltetor.common.widget.CustomDialog;
import com.veltetor_news.R;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

class DeleteClickListener2 implements View.OnClickListener {
    final DownloadListFragment fragment;

    DeleteClickListener2(DownloadListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        CheckBox checkBox;
        ColorStateList colorStateList;
        // A detached fragment has no activity to host the dialog, so the click is ignored.
        if (this.fragment.getActivity() != null) {
            CustomDialog dialog = new CustomDialog(this.fragment.getActivity(), R.layout.dialog_delall_download);
            dialog.show();
            dialog.setTitle("\u5220\u9664\u63d0\u793a");
            dialog.setMessage("\u786e\u8ba4\u5220\u9664\u9009\u4e2d\u7684\u4efb\u52a1\uff1f");
            dialog.setConfirmBackground(R.drawable.btn_dialog_clearhistory);
            dialog.setConfirmText("\u5220\u9664");
            // The confirm text color comes from a color state list resource parsed on every click.
            // If parsing throws, colorStateList stays null and the button keeps its default text
            // color.
            XmlResourceParser xml = this.fragment.getActivity().getResources().getXml(R.color.dialog_clearhistory_text_clear);
            try {
                colorStateList = ColorStateList.createFromXml(this.fragment.getActivity().getResources(), xml);
            } catch (XmlPullParserException e) {
                e.printStackTrace();
                colorStateList = null;
            } catch (IOException e2) {
                e2.printStackTrace();
                colorStateList = null;
            }
            if (colorStateList != null) {
                dialog.setConfirmTextColor(colorStateList);
            }
            checkBox = (CheckBox) dialog.findViewById(R.id.deleteFileCheckBox);
            checkBox.setText("\u540c\u65f6\u5220\u9664\u6e90\u6587\u4ef6");
            // The checkbox itself is handed over rather than its state, so the value read is the
            // one the user leaves at confirm time.
            dialog.setConfirmListener(new DeleteConfirmClickListener(this, dialog, checkBox));
        }
    }
}
