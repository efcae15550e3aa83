/*
 * Opens a confirm dialog when the delete button of the image bucket view is clicked. It styles the
 * confirm button as a delete action and hands the confirm click to BucketDeleteConfirmListener,
 * which does the deleting.
 */
package com.veltetor.fileexplorer;

import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.view.View;

import com.veltetor.common.widget.CustomDialog;
import com.veltetor_news.R;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

class BucketDeleteClickListener implements View.OnClickListener {

    final FileSearchBucketImageFragment fragment;

    BucketDeleteClickListener(FileSearchBucketImageFragment f) {
        fragment = f;
    }

    @Override
    public void onClick(View v) {
        // Nothing happens once the fragment is detached, since getActivity then returns null and
        // the dialog needs it.
        if (fragment.getActivity() != null) {
            CustomDialog dialog = new CustomDialog(fragment.getActivity());
            dialog.show();
            dialog.setMessage("确认删除选中的文件吗?");
            dialog.setConfirmBackground(R.drawable.btn_dialog_clearhistory);
            dialog.setConfirmText("删除");
            // The confirm text colour is a colour state list parsed from XML. If parsing throws,
            // csl stays null and the button keeps the colour it already has.
            XmlResourceParser parser = fragment.getActivity().getResources().getXml(
                    R.color.dialog_clearhistory_text_clear);
            ColorStateList csl = null;
            try {
                csl = ColorStateList.createFromXml(fragment.getActivity().getResources(), parser);
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (csl != null) {
                dialog.setConfirmTextColor(csl);
            }
            // The confirm listener gets this listener and reaches the fragment through its
            // fragment field. It also gets the dialog so that it can dismiss it.
            dialog.setConfirmListener(new BucketDeleteConfirmListener(this,dialog));
        }
    }
}
