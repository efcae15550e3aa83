/*
 * Handles a tap on the clear-history control of UrlEnterHistoryFragment. It logs an analytics
 * event and opens a confirmation dialog built from the dialog_clearhistory layout. The dialog's
 * headline and subtext are filled in, and the confirm button gets a background, a label and a
 * color state list parsed from an XML color resource. A ClearHistoryConfirmListener is then
 * attached, so history is deleted only when the user confirms.
 */
package com.veltetor.search;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.view.View;
import android.widget.TextView;

import com.veltetor.common.widget.CustomDialog;
import com.veltetor_news.R;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

class ClearHistoryClickListener implements View.OnClickListener {
    final UrlEnterHistoryFragment fragment;

    ClearHistoryClickListener(
            UrlEnterHistoryFragment urlEnterHistoryFragment) {
        fragment = urlEnterHistoryFragment;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onClick(View v) {
        // Nothing happens once the fragment is detached, because the analytics event, the dialog
        // and the resources all need its activity.
        if (fragment.getActivity() != null) {
            MobclickAgent.onEvent(fragment.getActivity(), "urlenterhistoryfragment_clear");
            // The text views are looked up and filled only after show(), on the dialog as it is
            // displayed.
            CustomDialog customDialog = new CustomDialog(fragment.getActivity(), R.layout.dialog_clearhistory);
            customDialog.show();
            TextView text = (TextView) customDialog.findViewById(R.id.dialog_clearhistory_text);
            text.setText("清空所有历史记录？");
            TextView subtextView = (TextView) customDialog
                    .findViewById(R.id.dialog_clearhistory_subtext);
            subtextView.setText("（开启无痕模式，不保存浏览记录）");
            customDialog
                    .setConfirmBackground(R.drawable.btn_dialog_clearhistory);
            customDialog.setConfirmText("清空");
            // Parse errors are only printed, and csl1 then stays null, so the confirm label keeps
            // its default color.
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
                    .setConfirmListener(new ClearHistoryConfirmListener(this, customDialog));
        }
    }
}
