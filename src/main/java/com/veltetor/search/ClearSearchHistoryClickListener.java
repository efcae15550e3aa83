/*
 * Builds the confirmation dialog for clearing search records in BrowserKeywordEnterActivity. It is
 * a default-layout CustomDialog with one message and a confirm button styled like the other clear
 * dialogs, and pressing that button is handled by ClearSearchHistoryConfirmListener.
 */
package com.veltetor.search;

import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.view.View;

import com.veltetor.common.widget.CustomDialog;
import com.veltetor_news.R;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

class ClearSearchHistoryClickListener implements View.OnClickListener {
	final BrowserKeywordEnterActivity activity;

	ClearSearchHistoryClickListener(BrowserKeywordEnterActivity browserKeywordEnterActivity) {
		activity = browserKeywordEnterActivity;
	}

	@Override
	public void onClick(View v) {
		// Unlike the fragment-based listeners, this one does no host check and logs no event, so a
		// new dialog is built on every tap.
		CustomDialog customDialog = new CustomDialog(activity);
		customDialog.show();
		customDialog.setMessage("清空搜索记录？");
		customDialog
				.setConfirmBackground(R.drawable.btn_dialog_clearhistory);
		customDialog.setConfirmText("清空");
		// If parsing fails, csl1 stays null and the confirm text keeps its default color.
		XmlResourceParser colors = activity.getResources()
				.getXml(R.color.dialog_clearhistory_text_clear);
		ColorStateList csl1 = null;
		try {
			csl1 = ColorStateList.createFromXml(activity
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
				.setConfirmListener(new ClearSearchHistoryConfirmListener(this, customDialog));
	}
}
