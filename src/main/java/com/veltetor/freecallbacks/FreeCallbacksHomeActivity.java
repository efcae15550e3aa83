/*
 * Runs the free-callback home screen: a tab bar (RadioGroup) switches among dialer, call-log,
 * contacts and web-based profile fragments, whose references are captured in onAttachFragment.
 * onCreate hides the call-log, contacts and profile fragments, and its later steps register a
 * phone-state receiver that is unregistered in onDestroy. A call starts in startCallingProcedure,
 * goes through an optional intro screen and a waiting screen, and returns through
 * onActivityResult. After a callback, onPostResume starts a once-per-second countdown task.
 * Savings stats are fetched on each resume and feed the share popup. The profile fragment drives
 * the title bar and progress view through onTitleChanged, startProgress, setWebViewProgress and
 * endProgress.
 */
package com.veltetor.freecallbacks;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veltetor.BaseActivity;
import com.veltetor.Browser;
import com.veltetor.accountmanger.AccountManager;
import com.veltetor.menu.BasicSharePage;
import com.veltetor.menu.SharePopup;
import com.veltetor.preferences.PreferenceHelper;
import com.veltetor.utils.AppUtils;
import com.veltetor.utils.ClickTracker;
import com.veltetor.utils.LogUtils;
import com.veltetor_news.R;
import com.normetix.ui.calllog.CallLogListFragment;
import com.normetix.ui.contacts.ContactsFragment;
import com.iflytek.voiceads.AdError;
import com.iflytek.voiceads.IFLYAdListener;
import com.iflytek.voiceads.IFLYBannerAd;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

/**
 * Implements several listener interfaces: onClick(int) receives numbered actions from this app's
 * dialogs, onClick(View) handles title-bar clicks, and openActionBar or closeActionBar show or
 * hide the tab bar.
 */
public class FreeCallbacksHomeActivity extends BaseActivity implements DialogInterface.OnClickListener, View.OnClickListener,
        FreeCallbacksDialogListener, com.normetix.ui.ActionBarListener {

	private static final String TAG = "FreeCallbacksHomeActivity";

	public static final int REQUEST_CODE_CHECK_DETAIL = 1101;
	/**
	 * Results for this code are passed on unchanged to the dialer fragment.
	 */
	public static final int REQUEST_CODE_MAKE_CALLING = 1102;
	/**
	 * An OK result for this code restarts the call with mCallingNumber.
	 */
	public static final int REQUEST_CODE_WAITING_CALLBACK_INTRO = 1103;

	FragmentManager mFragmentManager;
	RadioGroup mRadioGroup;
	
	/**
	 * These stay null until onAttachFragment sees a fragment of the matching type.
	 */
	Fragment dialerFragment;
	Fragment callLogListFragment;
	ContactsFragment contactsFragment;
	CallbackFeedback mCallbackFeedback;
	
	ProfileFragment mMyProfileFragment;

	private PhoneStateReceiver mCallReceiver;
	
    private TextView mTitleText;
    private TextView mRightmostText;
    private ImageButton mShareButton;

	PageProgressView mPageProgressView;
	
    /**
     * One-shot flag that onPostResume checks and clears before it starts the countdown timer.
     */
    boolean mCallbackHappened;
    boolean mOffHooked;
    
    /**
     * Kept so that the intro screen's result can resume the call with the same number.
     */
    String mCallingNumber;
    
	private SharePopup mSharePopupWindow;
	private BasicSharePage mBasicSharePage;
	
	private Toast mInvalidPhoneNumberToast;

	boolean mWillShowCallbackReportDialog;
	
   int mCallbackFeedbackCountdown = 10;
   
    /**
     * Created with the activity, so runnables posted through it, such as HideProgressRunnable, run
     * on the thread that built the activity.
     */
    Handler mHandler = new Handler();

	View mTitleBarOriginal;
	View mTitleBarWebView;
	
	/**
	 * Both responses stay null until their stats arrive, and the share actions that read them do
	 * nothing until then.
	 */
	CallbackReportResponse mSingleSavingsFeedback;
	CallbackReportResponse mTotalSavingsFeedback;
	int mFreeMinutesPerMonth;
	
	ViewStub  uploadContactsGuide;

	/**
	 * Builds the request from the account's pass id and the stored "access" token (sent as
	 * "mtoken"); the reply is handled by FreeTimeResponseHandler, which holds this activity.
	 */
	private void requestFreeTime() {
		String passid = AccountManager.getInstance(this).getPassId();
		String access = AccountManager.getPreferenceString(Browser.getApplication(), "access");
		Map<String, String> params = new HashMap<String, String>();
		params.put("passid", passid);
		params.put("mtoken", access);
		
		FreeCallbacksClient.requestFreeTime(params, new FreeTimeResponseHandler(this));
	}

	/**
	 * Shows the single-call report built from mCallbackFeedback; its buttons report back through
	 * onClick(int), for example action 200 to share the single-call savings.
	 */
	final void showCallbackFeedbackDialog() {
		SingleCallTimeReportDialogFragment feedbackDialog = SingleCallTimeReportDialogFragment.newInstance(mCallbackFeedback);
		feedbackDialog.setDialogButtonListener(this);
		feedbackDialog.show(getSupportFragmentManager(), "report");
	}


	/**
	 * Offline fallback for onResume that reads cached totals; it fills the text only when both are
	 * non-zero. For example, 35 and 3.5f are shown as "35" and "3.50".
	 */
	private void showLocalUsedCallInfo() {
		int time = AccountManager.getPreferenceInt(getApplicationContext(), "call_total_used_time");
		float moneys = AccountManager.getPreferenceFloat(getApplicationContext(), "call_save_money");
		if (moneys != 0 && time != 0) {
			DecimalFormat df = new DecimalFormat("0.00");
			TextView save_money = (TextView) findViewById(R.id.save_money);
			save_money.setText(getString(R.string.sip_home_use_info, time+"", df.format(moneys)));
		}
	}

	private void showNetworkConnectionErrorDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.dialog_title_dial_hint);
		builder.setMessage(R.string.tfc_dialog_msg_no_network_connection);
		// Redial goes through CallConfirmClickListener; the null cancel listener only dismisses
		// the dialog.
		builder.setPositiveButton(R.string.tfc_dialog_btn_redial, new CallConfirmClickListener(this));
		builder.setNegativeButton(R.string.tfc_dialog_btn_cancel, null);
		builder.show();
	}
	@Override
	public void click() {
		MobclickAgent.onEvent(FreeCallbacksHomeActivity.this, "sip_ad_close");
		if(dialerFragment != null && null != ((DialerFragment) dialerFragment).getAdLayout()) {
			((DialerFragment) dialerFragment).getAdLayout().setVisibility(View.GONE);
		}
		
		if (null != callLogListFragment && null != ((CallLogListFragment) callLogListFragment).getAdLayout()) {
			((CallLogListFragment) callLogListFragment).getAdLayout().setVisibility(View.GONE);
		}
		
		if(contactsFragment != null && null != contactsFragment.getAdLayout()) {
			contactsFragment.getAdLayout().setVisibility(View.GONE);
		}
	}
	
	/**
	 * A hidden tab bar also marks popup mode for onKeyUp, which then uses the back key only to
	 * dismiss the share popup.
	 */
	public void closeActionBar() {
		if (mRadioGroup != null) {
			mRadioGroup.setVisibility(View.GONE);
		}
	}

	/**
	 * Returns true only when a showing popup was actually hidden.
	 */
	public boolean dismissMenuPopWithAnima() {
		boolean dismissed = false;
		if (mSharePopupWindow != null && mSharePopupWindow.isShowing()) {
			mSharePopupWindow.hide();
			dismissed =  true;
		}
		return dismissed;
	}

	/**
	 * Requires that showDialogForSharing has already created the popup.
	 */
	public void dismissShareDialog() {
		mSharePopupWindow.hide();
	}

	/**
	 * Takes effect only while the profile tab is checked, matching startProgress.
	 */
	public void endProgress() {
		int currentCheckedId = mRadioGroup.getCheckedRadioButtonId();
		if(currentCheckedId == R.id.my_profile_radio_btn) {
			mPageProgressView.setVisibility(View.GONE);
		}
	}

	@Override
	public void finish() {
		// The contacts fragment's overlay window is removed before the activity finishes, but only
		// while that fragment is shown.
		if(contactsFragment != null && !contactsFragment.isHidden()) {
			contactsFragment.removeOverlayWindowView();
		}
		super.finish();
	}


	boolean mIsProfileRadioButtonRechecked = false;

	public boolean isShareDialogShowing() {
		return mSharePopupWindow != null && mSharePopupWindow.isShowing();
	}

	/**
	 * Does nothing while no profile fragment is attached.
	 */
	public void loadUrl(String url) {
		if (mMyProfileFragment != null ) {
			mMyProfileFragment.loadUrl(url);
		} 
	}
	
	@Override 
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("FreeCallbacksHomeActivity.onActivityResult");
		// Only OK results reach the switch; result code 3 is checked separately, whatever the
		// request code.
		if(resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_MAKE_CALLING:
				// Forward result to DialerFragment
				dialerFragment.onActivityResult(requestCode, resultCode, data);
				break;
				
			case REQUEST_CODE_WAITING_CALLBACK_INTRO:
				// The intro has finished, so the same number goes back through the skip check,
				// which decides whether the intro is shown again.
				startCallingProcedure(mCallingNumber);
				break;

			default:
				break;
			}
		}
		// 3: network connection error reported by WaitingCallbackActivity
		if(resultCode == 3) {
			showNetworkConnectionErrorDialog();
		}
	}


	@Override
	public void onAttachFragment(Fragment fragment) {
		if (fragment instanceof DialerFragment) {
			dialerFragment = fragment;
		} else if (fragment instanceof CallLogListFragment) {
			callLogListFragment = fragment;
		} else if (fragment instanceof ContactsFragment) {
			contactsFragment = (ContactsFragment)fragment;
		} else if (fragment instanceof ProfileFragment) {
			mMyProfileFragment = (ProfileFragment) fragment;
		}
	}

	@Override
	public void onClick(int id) {
		switch(id){
		case 401: {
			redirectToDetailsPageInMyProfile();
			break;
		}

		case 1:
			if (mTotalSavingsFeedback != null) {
				String title = getString(R.string.toll_free_calls_share_title);
				// The share text is built from mFreeMinutesPerMonth, whatever that field holds at
				// the time.
				String content = getString(R.string.toll_free_calls_free_amount, mFreeMinutesPerMonth);
				String url = mTotalSavingsFeedback.url;
				showDialogForSharing(title, content, url);
				ClickTracker.trackEvent("share_n_earn_callback_time_in_free_time");
			}
			break;

		case 200:
			if (mSingleSavingsFeedback != null) {
				String title = getString(R.string.toll_free_calls_share_title);
				String content = getString(R.string.free_callback_stats_share_text, mSingleSavingsFeedback.mon);
				String url = mSingleSavingsFeedback.url;
				showDialogForSharing(title, content, url);
				ClickTracker.trackEvent("share_n_earn_callback_time_in_callback_feedback_dialog");
			}
			break;

		case 400:
			requestFreeTime();
			break;
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		
		
	}

	@Override
	public void onClick(View v) {

		if (v == mShareButton) {
            // 所需数据项：（分享标题、分享内容、分享链接） 
			onShareButtonClicked();
		} else if (v.getId() == R.id.back_btn || v.getId() == R.id.back_bar) {
			if (mMyProfileFragment != null && mMyProfileFragment.isVisible()) {
				mMyProfileFragment.goBack();
			} else {
				finish();
			}
			
		} else if (v.getId() == R.id.rightmost_text) {
			// Passes the label currently shown, so the profile fragment chooses its action from
			// the text set in onTitleChanged.
			mMyProfileFragment.onTitleBarRightButtonClick(mRightmostText.getText().toString());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_free_callback_home);

        findViewById(R.id.back_btn).setOnClickListener(this);
		findViewById(R.id.back_bar).setOnClickListener(this);
		mPageProgressView = (PageProgressView) findViewById(R.id.progress_bar);
		mTitleText = (TextView) findViewById(R.id.title);
		mTitleBarOriginal = findViewById(R.id.call_title_bar);
		mTitleBarWebView = findViewById(R.id.call_title_bar_2);
		
		mFragmentManager = getSupportFragmentManager();
		mRadioGroup = (RadioGroup)findViewById(R.id.radioGroup);
		mShareButton = (ImageButton) findViewById(R.id.title_share_btn);
		mShareButton.setOnClickListener(this);
		mRightmostText = (TextView) findViewById(R.id.rightmost_text);
		mRightmostText.setOnClickListener(this);
		RadioButton radioBtn= (RadioButton)findViewById(R.id.my_profile_radio_btn);
		radioBtn.setOnClickListener(new ProfileRadioClickListener(this));
		mRadioGroup.setOnCheckedChangeListener(new TabCheckedChangeListener(this));

		FragmentTransaction ft = mFragmentManager.beginTransaction();
		ft.hide(callLogListFragment);
		ft.hide(contactsFragment);
		ft.hide(mMyProfileFragment);
		ft.commit();

		// The skip flag is stored before the guide is shown, so the guide appears at most once
		// even if it is dismissed early; when it is skipped, free time is requested at once.
		if (!NoviceGuideDialogFragment.shouldSkip()) {
			NoviceGuideDialogFragment.rememberSkipping();
			NoviceGuideDialogFragment dialog = new NoviceGuideDialogFragment();
			dialog.setListener(this);
			dialog.show(getSupportFragmentManager(), "Dialog");
		} else {
			requestFreeTime();
		}
		
		mCallReceiver = new PhoneStateReceiver(this);
		// Must stay paired with the unregisterReceiver call in onDestroy.
		registerReceiver(mCallReceiver, new  IntentFilter("android.intent.action.PHONE_STATE"));
		
		// The contacts update service is started, then flagged so that later checks of
		// shouldSkipService can skip it.
		if(!ContactsOptimalUpdateService.shouldSkipService()){
			final Intent startServiceIntent= new Intent(this, ContactsOptimalUpdateService.class);
			startService(startServiceIntent);
			ContactsOptimalUpdateService.remeberSkippingService();
		}
		 // Social SDK setup runs on every create, after the receiver and service steps.
		 SocialUtils.init();
		 SocialUtils.registerQQ(this);
		 SocialUtils.registerWeixin(this);
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		
		unregisterReceiver(mCallReceiver);
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (mRadioGroup != null && mRadioGroup.getVisibility() !=  View.VISIBLE) {
			switch (keyCode) {
				case KeyEvent.KEYCODE_BACK:{
					dismissMenuPopWithAnima();		
					return true;
				}
			}
		}
		
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pending HTTP requests for this activity are cancelled only when it is finishing, so
		// ordinary pauses leave them running.
		if(isFinishing()) {
			com.loopj.android.http.AsyncHttpClientHolder.getInstance().cancelRequests(this, true);
		}
	}

	@Override
	protected void onPostResume() {
		super.onPostResume();
		if (mCallbackHappened) {
			mCallbackHappened = false;
			// Fires at once and then every 1000 ms on the Timer's own background thread; the task
			// is given the timer so the schedule can be stopped from inside it.
			final Timer timer = new Timer();
			timer.scheduleAtFixedRate(new CallbackCountdownTask(this, timer), 0, 1000);
		}
	}

	@Override 
	protected void onResume() {
		super.onResume();
		if(AccountManager.getInstance(getApplicationContext()).isLoggedIn()) {
			if(!AppUtils.isNetworkAvailable(false)) {
				showLocalUsedCallInfo();
			}else {
				FreeCallbacksClient.fetchAllCallbackStats(this, new CallSavingsResponseHandler(this));
			}
		}
	}
	

	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * Stores the total-savings share fields in preferences before showing the popup, and does
	 * nothing until those stats have arrived.
	 */
	public void onShareButtonClicked() {
		if (mTotalSavingsFeedback != null) {
			PreferenceHelper.putString2("social_spread_title", mTotalSavingsFeedback.title);
			PreferenceHelper.putString2("social_spread_content", mTotalSavingsFeedback.content);
			PreferenceHelper.putString2("social_spread_url", mTotalSavingsFeedback.url);
			showDialogForSharing(mTotalSavingsFeedback.title, mTotalSavingsFeedback.content, mTotalSavingsFeedback.url);
		}
	}
	
	public void onTitleChanged(String title) {
		
		int currentCheckedId = mRadioGroup.getCheckedRadioButtonId();
		
		// Only acts for the profile tab, and ignores empty titles and the page-not-found title, so
		// the bar keeps its previous state in those cases.
		if(currentCheckedId == R.id.my_profile_radio_btn && !TextUtils.isEmpty(title) && !title.equals(getString(R.string.tfc_webview_title_page_not_found))) {
			// Each known page title picks which title bar is visible and whether a right-hand
			// action label appears; the profile title restores the original bar.
			if (title.equals(getString(R.string.tfc_webview_title_my_call_time))) {
				mTitleBarOriginal.setVisibility(View.GONE);
				mTitleBarWebView.setVisibility(View.VISIBLE);
				mTitleText.setText(title);
				mRightmostText.setVisibility(View.VISIBLE);
				mRightmostText.setText(getString(R.string.tfc_webview_rightmost_title_acquire_time));
			} else if (title.equals(getString(R.string.tfc_webview_title_profile))) {
				mTitleBarOriginal.setVisibility(View.VISIBLE);
				mTitleBarWebView.setVisibility(View.GONE);
			} else if (title.equals(getString(R.string.tfc_webview_title_invite_friends))) {
				mTitleBarOriginal.setVisibility(View.GONE);
				mTitleBarWebView.setVisibility(View.VISIBLE);
				mTitleText.setText(title);
				mRightmostText.setVisibility(View.GONE);
			} else if (title.equals(getString(R.string.tfc_webview_title_acquire_more_calling_time))) {
				mTitleBarOriginal.setVisibility(View.GONE);
				mTitleBarWebView.setVisibility(View.VISIBLE);
				mTitleText.setText(title);
				mRightmostText.setVisibility(View.VISIBLE);
				mRightmostText.setText(R.string.tfc_webview_rightmost_title_acquire_record);
			} else if (title.equals(getString(R.string.tfc_webview_title_help_and_feedback))) {
				mTitleBarOriginal.setVisibility(View.GONE);
				mTitleBarWebView.setVisibility(View.VISIBLE);
				mTitleText.setText(title);
				mRightmostText.setVisibility(View.GONE);
				
			} else if (title.equals(getString(R.string.tfc_webview_title_invite_friends_to_get_free_calling_time))) {
				mTitleBarOriginal.setVisibility(View.GONE);
				mTitleBarWebView.setVisibility(View.VISIBLE);
				mTitleText.setText(title);
				mRightmostText.setVisibility(View.VISIBLE);
				mRightmostText.setText(getString(R.string.tfc_webview_rightmost_title_invitation_record));
			} else if (title.equals(getString(R.string.tfc_webview_title_call_time_record))) {
				mTitleBarOriginal.setVisibility(View.GONE);
				mTitleBarWebView.setVisibility(View.VISIBLE);
				mTitleText.setText(title);
				mRightmostText.setVisibility(View.GONE);
				
			} else if (title.equals(getString(R.string.tfc_webview_title_bind_mobile))) {
				mTitleBarOriginal.setVisibility(View.GONE);
				mTitleBarWebView.setVisibility(View.VISIBLE);
				mTitleText.setText(title);
				mRightmostText.setVisibility(View.GONE);
			} else if (title.equals(getString(R.string.tfc_webview_rightmost_title_acquire_record))) {
						mTitleBarOriginal.setVisibility(View.GONE);
						mTitleBarWebView.setVisibility(View.VISIBLE);
						mTitleText.setText(title);
						mRightmostText.setVisibility(View.GONE);
			} else if (title.equals(getString(R.string.tfc_webview_rightmost_title_acquire_record))) {
						mTitleBarOriginal.setVisibility(View.GONE);
						mTitleBarWebView.setVisibility(View.VISIBLE);
						mTitleText.setText(title);
						mRightmostText.setVisibility(View.GONE);
			} else if (title.equals(getString(R.string.tfc_webview_rightmost_title_invitation_record))) {
					mTitleBarOriginal.setVisibility(View.GONE);
					mTitleBarWebView.setVisibility(View.VISIBLE);
					mTitleText.setText(R.string.tfc_webview_rightmost_title_invitation_record);
					mRightmostText.setVisibility(View.GONE);
			} else if (title.equals(getString(R.string.tfc_title_activity_detail))) {
					mTitleBarOriginal.setVisibility(View.GONE);
					mTitleBarWebView.setVisibility(View.VISIBLE);
					mTitleText.setText(title);
					mRightmostText.setVisibility(View.VISIBLE);
					// This label is what onClick later passes to onTitleBarRightButtonClick.
					mRightmostText.setText("分享");
			} else {
				mTitleBarOriginal.setVisibility(View.GONE);
				mTitleBarWebView.setVisibility(View.VISIBLE);
				mTitleText.setText(title);
				mRightmostText.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	public void openActionBar() {
		if(mRadioGroup != null) {
			mRadioGroup.setVisibility(View.VISIBLE);
		}
	}

	public void redirectToDetailsPageInMyProfile() {
		// Checks the profile tab first, then loads a page URL built by FreeCallbacksClient into
		// the profile fragment.
		mRadioGroup.check(R.id.my_profile_radio_btn);
		mMyProfileFragment.loadUrl(FreeCallbacksClient.buildAdvantagePageUrl());
	}

	public void redirectToGetMoreTimePageInMyProfile() {
		mRadioGroup.check(R.id.my_profile_radio_btn);
		mMyProfileFragment.loadUrl(FreeCallbacksClient.buildEarnMoreCallTimePageUrl());
	}

	
	/**
	 * Only used on the profile tab; the value shown is newProgress times 100, so 45 becomes 4500.
	 * At 100 the view is hidden after 2000 ms.
	 */
	public void setWebViewProgress(int newProgress) {
		int currentCheckedId = mRadioGroup.getCheckedRadioButtonId();
		if(currentCheckedId == R.id.my_profile_radio_btn) {
			mPageProgressView.setProgress(newProgress * 100);
			if(newProgress == 100) {
				mHandler.postDelayed(new HideProgressRunnable(this), 2000);
			} 
		}
	}

	public void showDialogForSharing(String title, String content, String url) {
		FrameLayout menupopFrame = (FrameLayout)findViewById(R.id.share_menu_container);
		// The popup is built once and reused; its share info is set on every call.
		if(mSharePopupWindow == null){
			mSharePopupWindow = new SharePopup(this, menupopFrame);
			mBasicSharePage = new BasicSharePage(FreeCallbacksHomeActivity.this,mSharePopupWindow);
			mSharePopupWindow.setSharePage(mBasicSharePage);
		}
		mBasicSharePage.setShareInfo(title,content,url);
		// If the popup is already showing, only its share info changes; otherwise the tab bar and
		// the soft keyboard are hidden before it opens.
		if(!mSharePopupWindow.isShowing()) {
			closeActionBar();
			if(mMyProfileFragment != null && mMyProfileFragment.isVisible()) {
				mMyProfileFragment.hideSoftKeyboard();
			}
			mSharePopupWindow.show(null);
		}
	}
	
	public void showUploadContactsGuide() {
	  // A ViewStub inflates only once and leaves the hierarchy afterwards, so this method must not
	  // run twice; the inflated guide then fades in over 600 ms.
	  uploadContactsGuide = (ViewStub)findViewById(R.id.uploadContactsGuide);
      uploadContactsGuide.inflate();
      AlphaAnimation anim1 = new AlphaAnimation(0, 1);
      anim1.setDuration(600);
      findViewById(R.id.contact_guide).startAnimation(anim1);
      findViewById(R.id.guide_exit_btn).setOnClickListener(new ContactGuideClickListener(this));
	}
	

	public void startCallingProcedure(String number) {
		this.mCallingNumber = number;
		// When the intro is skipped, the waiting screen is opened directly with the number as the
		// "number" extra; otherwise the intro's OK result leads back here through
		// onActivityResult.
		if (WaitingCallbackIntroActivity.shouldSkipActivity()) {
			final Intent callbackActivity = new Intent(this, WaitingCallbackActivity.class);
			callbackActivity.putExtra("number", mCallingNumber);
			startActivityForResult(callbackActivity, REQUEST_CODE_MAKE_CALLING);
		
		} else {
			final Intent introductionActivity = new Intent(this, WaitingCallbackIntroActivity.class);
			startActivityForResult(introductionActivity, REQUEST_CODE_WAITING_CALLBACK_INTRO);
		}
	}
	
	public void startProgress() {
		// Starts the bar from 0 and shows it only for the profile tab.
		int checkedId = mRadioGroup.getCheckedRadioButtonId();
		if(checkedId == R.id.my_profile_radio_btn) {
			mPageProgressView.setVisibility(View.VISIBLE);
			mPageProgressView.setProgress(0);
		}
	}

	/**
	 * Banner ad listener in which click, close and failure only log; a received ad reveals the
	 * banner and its container unless isAdClosed has been set.
	 */
	public static final class SipIFLYAdListener implements IFLYAdListener {
		public SipIFLYAdListener(IFLYBannerAd myBannerView, RelativeLayout mLayout) {
			this.myBannerView = myBannerView;
			this.mLayout = mLayout;
		}
		
		public boolean isAdClosed = false;
		IFLYBannerAd myBannerView;
		RelativeLayout mLayout;
	
		@Override
		public void onAdClick() {
			LogUtils.info(TAG, "onAdClick");
			
		}

		@Override
		public void onAdClose() {
			LogUtils.info(TAG, "onAdClose");
			
		}

		@Override
		public void onAdFailed(AdError error) {
			LogUtils.info(TAG, "onAdFailed");
		}

		@Override
		public void onAdReceive() {
			// The close flag is checked first, so no view is touched for an ad that was already
			// closed.
			if(isAdClosed) {
				LogUtils.info(TAG, "onAdReceive,but Ad closed");
				return;
			}
			if(null != myBannerView) {
				myBannerView.setVisibility(View.VISIBLE);
				myBannerView.showAd();
			}
			if(null != mLayout) {
				mLayout.setVisibility(View.VISIBLE);
			}
			LogUtils.info(TAG, "onAdReceive");
		}
	}

}
