/*
 * Hosts the four-tab file pager and a title bar that has normal and edit-mode variants. onCreate
 * reads select_type and fromBrowser from the intent, builds the pager adapter, then picks the
 * starting tab and base title from the type. onAttachFragment keeps references to the image and
 * bucket-image fragments as they attach. The back key goes first to the pager adapter, then
 * returns the image tab from a folder to the folder grid, and only then falls back to the default.
 * Fragments call setMyTitle to show counts and switch the bar between its two layouts.
 */
package com.veltetor.fileexplorer;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltetor.BaseActivity;
import com.veltetor.utils.SkinUtils;
import com.veltetor_news.R;

public class FileSearchPagerActivity extends BaseActivity {
	public FileSearchViewPager viewPager;
	FileSearchFragmentAdapter pagerAdapter;

	private TextView titleView, disabledTitleView;
	private ImageView backImage, disabledBackImage;
	private FrameLayout enableLayout, disableLayout;
	private String title;
	private View backButton;

	public FileSearchImageFragment imageFragment;
	public FileSearchBucketImageFragment bucketFragment;
	
	boolean fromBrowser = false;
	
	public FileSearchPagerActivity() {

	}

	@Override
	public void onAttachFragment(android.support.v4.app.Fragment fragment) {
		try {
			// The exact class is compared, so subclasses of these fragments are not stored.
			Class<? extends Fragment> klass = fragment.getClass();
			if (klass == FileSearchBucketImageFragment.class) {
				this.bucketFragment = (FileSearchBucketImageFragment) fragment;
			} else if (klass == FileSearchImageFragment.class) {
				this.imageFragment = (FileSearchImageFragment) fragment;
			}
		} catch (Exception e) {
		}
		super.onAttachFragment(fragment);
	}

	@Override
	public void onBackPressed() {
		boolean consumed = pagerAdapter.consumeBack();
		if (consumed==false){
			// With no image tab attached, or when it is already on the folder grid, back closes
			// the activity as usual.
			if (imageFragment==null || imageFragment.isBucketMode()==false)
				super.onBackPressed();
			else 
				imageFragment.showAllImages();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Must come before content is set; Android rejects window features requested after that.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.file_search_layout);
		title = "文件管理";
		setContentView(R.layout.file_search_layout);
		viewPager = (FileSearchViewPager) findViewById(R.id.pager);
		int type = getIntent()
				.getIntExtra("select_type", 0);
		int tabIndex;
		fromBrowser= getIntent().getBooleanExtra("fromBrowser", false);
		pagerAdapter = new FileSearchFragmentAdapter(getSupportFragmentManager(), type,fromBrowser);
		viewPager.setAdapter(pagerAdapter);
		// Type 0 and type 4 open on tab 0, and type 1 opens on tab 2, the image grid. Every other
		// type opens on tab 1. Types 2, 3 and 5 get their own titles, and any other type keeps the
		// default title.
		switch (type) {
		case 0:
			tabIndex = 0;
			viewPager.setCurrentItem(tabIndex);
			title = "安装包管理";
			break;
		case 1:
			tabIndex = 2;
			viewPager.setCurrentItem(tabIndex);
			title = "图片管理";
			break;
		case 4:
			tabIndex = 0;
			viewPager.setCurrentItem(tabIndex);
			title = "文档管理";
			break;
		default:
			if (type == 2)
				title = "视频管理";
			else if (type == 3)
				title = "音乐管理";
			else if (type == 5)
				title = "其他管理";
			tabIndex = 1;
			viewPager.setCurrentItem(tabIndex);
			break;
		}

		titleView = (TextView) findViewById(R.id.abs_title);
		backImage =  (ImageView) findViewById(R.id.abs_back_img);
		titleView.setText(title);
		disabledTitleView = (TextView) findViewById(R.id.abs_title_disable);
		disabledBackImage = (ImageView) findViewById(R.id.abs_back_img_disable);
		enableLayout = (FrameLayout) findViewById(R.id.framelayout_enable);
		disableLayout = (FrameLayout) findViewById(R.id.framelayout_disable);
		SkinUtils.applyReaderMode(findViewById(R.id.title_bar));

		backButton = findViewById(R.id.abs_back);
		backButton.setOnClickListener(new ActivityBackClickListener(this));
	}

	/**
	 * An Integer is appended to the base title, so 5 gives "<base title>(5)"; any other value is
	 * shown through toString. deleteMode shows the disabled layout with its greyed title and back
	 * image, and hides the normal one.
	 */
	public void setMyTitle(Object value, boolean deleteMode) {
		String title;
		if (value instanceof Integer)
			title = this.title + "(" + value + ")";
		else
			title = value.toString();

		if (deleteMode) {
			disableLayout.setVisibility(View.VISIBLE);
			disabledTitleView.setVisibility(View.VISIBLE);
			disabledBackImage.setVisibility(View.VISIBLE);

			enableLayout.setVisibility(View.INVISIBLE);
			titleView.setVisibility(View.INVISIBLE);
			backImage.setVisibility(View.INVISIBLE);
			disabledTitleView.setText(title);
			disabledTitleView.setTextColor(getResources().getColor(
					R.color.white_fileexplor_disable));
			disabledBackImage
					.setBackgroundResource(R.drawable.actionbar_back_btn_disable_default);
		} else {
			disableLayout.setVisibility(View.INVISIBLE);
			disabledTitleView.setVisibility(View.INVISIBLE);
			disabledBackImage.setVisibility(View.INVISIBLE);

			enableLayout.setVisibility(View.VISIBLE);
			titleView.setVisibility(View.VISIBLE);
			backImage.setVisibility(View.VISIBLE);
			titleView.setText(title);
		}

	}
}
