/*
 * One selectable skin entry in a chooser, showing a thumbnail, a name and a check icon. Its child
 * views are bound in onFinishInflate, so it must be inflated from XML before setSkin or
 * setSelected is called. setSkin stores the Skin and also sets it as the view's tag.
 * setCurrectSkin then compares that skin's file name with the active one to show or hide the icon.
 */
package com.veltetor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltetor.setting.Skin;
import com.veltetor_news.R;

public class SkinSelectItemView extends FrameLayout {
	private TextView nameText;
	private View skinImageView;
	private ImageView selectIcon;
	private Skin skin;
	
	
	public SkinSelectItemView(Context context) {
		super(context);
		init(context);
	}
	
	public SkinSelectItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public SkinSelectItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	public void init(Context context) {
	}
	
	public Skin getSkin() {
		return skin;
	}

	@Override
	protected void onFinishInflate() {
		skinImageView = findViewById(R.id.skin_img);
		selectIcon = (ImageView) findViewById(R.id.skin_sel);
		nameText = (TextView) findViewById(R.id.skin_name);
		super.onFinishInflate();
	}
	
	/**
	 * If no skin is set yet, the item is treated as not selected.
	 */
	public void setCurrectSkin(String skinFileName) {
		if (skin != null && skin.fileName.equals(skinFileName)) {
			setSelected(true);
		} else {
			setSelected(false);
		}
	}
	
	/**
	 * Does not call super, so the view's own selected state stays as it was; only the icon's
	 * visibility changes.
	 */
	@Override
	public void setSelected(boolean selected) {
		if (selected) {
			selectIcon.setVisibility(View.VISIBLE);
		} else {
			selectIcon.setVisibility(View.GONE);
		}
	}
	
	public void setSkin(Skin skin) {
		skinImageView.setBackgroundResource(skin.thumbnailRes);
		nameText.setText(skin.name);
		// The tag lets click handlers get the Skin back from the view alone.
		setTag(skin);
		this.skin = skin;
	}
	

}
