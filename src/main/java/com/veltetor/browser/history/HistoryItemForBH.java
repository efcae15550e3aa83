/*
 * Inflates the history_item_forbh layout into this row and keeps references to its name, url,
 * favicon and check box views. An adapter can then fill each row through the setters without
 * looking views up again.
 */
package com.veltetor.browser.history;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltetor_news.R;

/**
 * One history row: favicon, title and url, the star button on the right and, in manage mode, the
 * check box on the left (the view with id star).
 */
public class HistoryItemForBH extends LinearLayout {
	private final TextView nameView;
	private final TextView urlView;
	private final ImageView faviconView;
	private final CheckBox checkBox;

	public HistoryItemForBH(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.history_item_forbh, this, true);
		nameView = (TextView) findViewById(R.id.history_item_name);
		urlView = (TextView) findViewById(R.id.history_item_url);
		faviconView = (ImageView) findViewById(R.id.history_item_favicon);
		// The check box is found under the id star, and getStar hands that same view out.
		checkBox = (CheckBox) findViewById(R.id.star);
	}

	public void setShowStar(boolean show) {
		// INVISIBLE rather than GONE keeps the box's space, so the text does not shift when manage
		// mode turns on or off.
		checkBox.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
	}

	public void setName(String name) {
		nameView.setText(name);
	}

	public void setUrl(String url) {
		urlView.setText(url);
	}

	public void setFavicon(Bitmap icon) {
		faviconView.setImageBitmap(icon);
	}

	public void setFavicon(int resId) {
		faviconView.setImageResource(resId);
	}

	public View getStar() {
		return checkBox;
	}

	public void setIsManagerChecked(boolean checked) {
		checkBox.setChecked(checked);
	}
}
