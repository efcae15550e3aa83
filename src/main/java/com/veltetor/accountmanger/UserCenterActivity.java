/*
 * Shows either the personal-center page or the login page inside one frame, chosen from
 * AccountManager's login state, and after each show keeps at most one of loginView and
 * userInfoView non-null. The frame's tag records which page is showing, and iniMainView reads and
 * clears it on each rebuild. While the login view exists, the back key and the home menu item go
 * to it first. Activity results are forwarded to TencentLoginHelper.tencent before the request
 * codes are checked.
 */
package com.veltetor.accountmanger;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.veltetor.BaseActivity;
import com.veltetor.utils.AppUtils;
import com.veltetor.utils.LogUtils;
import com.veltetor.utils.SkinUtils;
import com.veltetor_news.R;

public class UserCenterActivity extends BaseActivity {

	private FrameLayout contentFrame;
	private TextView freeCallText;
	private LogoutView userInfoView;
	LoginView loginView;
	protected static final String TAG = "LoginActivity";
	public ProgressDialog loginProgressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.usercenter_layout);
		SkinUtils.applyReaderMode(findViewById(R.id.title_bar));
		
		freeCallText = (TextView) findViewById(R.id.abs_next);
		
		contentFrame = (FrameLayout)findViewById(R.id.usercenter_main);
		
		changeNightFromPanel();
		iniMainView();
	}
	
	TextView getFreeCallText(){
		return freeCallText;
	}
	
	public void changeNightFromPanel(){
		AppUtils.setNightMode(this, false, new View(this), null, AppUtils.isNightMode());
	}
	
	/**
	 * Removes every child first, then takes the tag left by the last show call; a page is added
	 * only when that tag differs from the page the login state calls for.
	 */
	public void iniMainView(){
		int pageflag = -1;// 当前显示的页面：0个人中心 1登录
		contentFrame.removeAllViews();
		if(contentFrame.getTag()!=null){
			pageflag = (Integer) contentFrame.getTag();
			contentFrame.setTag(null);
			}
		if (AccountManager.getInstance(this).isLoggedIn()) {// 如果登陆了
			if(pageflag!=0){
				showUserInfo();
			}
		} else {
			if(pageflag!=1){
				showLoginView();
			}
		}
		findViewById(R.id.abs_back).setOnClickListener(new BackClickListener(this));// 退后的view初始化
	}
	
	/**
	 * Reuses an existing LoginView so that its state survives a rebuild, and tags the frame with
	 * 1.
	 */
	private void showLoginView() {
		((TextView)findViewById(R.id.abs_title)).setText("登录");
		if(loginView==null){
			loginView = new LoginView(this);
		}
		contentFrame.addView(loginView);
		contentFrame.setTag(1);
		userInfoView = null;
	}
	
	private void showUserInfo(){
		((TextView)findViewById(R.id.abs_title)).setText("个人中心");
		freeCallText.setVisibility(View.VISIBLE);
		freeCallText.setText("免费电话");
		freeCallText.setOnClickListener(new SkipIntroClickListener(this));//免费电话的view初始化
		userInfoView = null;
		userInfoView = new LogoutView(this);
		contentFrame.addView(userInfoView);
		contentFrame.setTag(0);
		// A PushBackResult extra of 3 or 4 logs the user out at once through the new view;
		// removing the extra makes this happen only once for this intent.
		int backresult = getIntent().getIntExtra("PushBackResult", -1);
		if(backresult == 3||backresult == 4){//帐号验证失效时注销本地帐号
			LogUtils.info("LoginActivity", "帐号验证失效，主销本地登陆帐号信息......");	
			userInfoView.switchToLoginView();
			getIntent().removeExtra("PushBackResult");
		}
		loginView = null;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (TencentLoginHelper.tencent != null) {
			LogUtils.info("LoginActivity", "onActivityResult");
			TencentLoginHelper.tencent.onActivityResult(requestCode,
					resultCode, data);
		}
		// Request 2 with result 512 closes the activity; request 1024 with result 512 rebuilds the
		// page.
		switch(requestCode){
		case 2:
			if (resultCode == 512) {
				finish();
			}
			break;
		case 1024:
			if(resultCode == 512){
				iniMainView();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}


	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the login edit panel is visible, the first back press calls
		// loginView.showLoginView and consumes the key; repeats and all other cases fall to the
		// default handling.
		if (loginView != null) {
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getRepeatCount() == 0) {
				if(loginView.findViewById(R.id.login_edit_view).getVisibility()==View.VISIBLE){
					loginView.showLoginView();
					return true;
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(loginView!=null){
			loginView.cancelLogin();
		}
	}
	
	/**
	 * Always reports the item as handled. With a login view present, any item other than home
	 * finishes the activity, and home first leaves the edit panel if it is visible.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (loginView != null) {
			if (item.getItemId() == android.R.id.home) {
				if(loginView.findViewById(R.id.login_edit_view).getVisibility()==View.VISIBLE){
					loginView.showLoginView();
				}else{
					finish();
				}
			}else{
				this.finish();
			}
		}else{
			if (item.getItemId() == android.R.id.home) {
				this.finish();
			}
		}
		return true;
	}


	
	@Override
	public void onBackPressed() {
		// Cancels a pending login dialog before the normal back handling runs.
		if(loginProgressDialog!=null){
			loginProgressDialog.cancel();
		}
		super.onBackPressed();
	}
	
}
