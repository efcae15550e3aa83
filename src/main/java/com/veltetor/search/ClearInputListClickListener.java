/*
 * Opens a confirmation dialog when the clear control of UrlEnterListFragment is tapped, after
 * logging an analytics event. Unlike the history dialog, it uses CustomDialog's default layout
 * with a single message. The confirm button gets the same clear background, label and color state
 * list, and confirmation goes to ClearInputListConfirmListener.
 */
package com.veltetor.search;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.view.View;

import com.veltetor.common.widget.CustomDialog;
import com.veltetor_news.R;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

class ClearInputListClickListener implements View.OnClickListener {
    final UrlEnterListFragment fragment;

    ClearInputListClickListener(UrlEnterListFragment fragment) {
        this.fragment = fragment;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onClick(View v) {
        // Skipped when the fragment has no activity, since every later step needs it.
        if (fragment.getActivity() != null) {
            MobclickAgent.onEvent(fragment.getActivity(), "urlenterlistfragment_clear");
            CustomDialog customDialog = new CustomDialog(fragment.getActivity());
            customDialog.show();
            customDialog.setMessage("清空输入记录？");
            customDialog
                    .setConfirmBackground(R.drawable.btn_dialog_clearhistory);
            customDialog.setConfirmText("清空");
            // A parse failure is only printed, and csl1 stays null, so the confirm text color is
            // left unchanged.
            XmlResourceParser colors = fragment.getActivity().getResources()
                    .getXml(R.color.dialog_clearhistory_text_clear);
            ColorStateList csl1 = null;
            try {
                csl1 = ColorStateList.createFromXml(fragment.getActivity()
                        .getResources(), colors);
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (csl1 != null) {
                customDialog.setConfirmTextColor(csl1);

            }
            customDialog
                    .setConfirmListener(new ClearInputListConfirmListener(this, customDialog));
        }
    }
}
