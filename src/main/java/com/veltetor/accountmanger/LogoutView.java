/*
 * Builds the signed-in user-center panel. It inflates the layout and fills in the display name,
 * account id, avatar, and call and savings statistics. It also starts a bookmark sync whose
 * results arrive through SyncHandler2, which writes back into the package-visible syncTimeText and
 * syncInfoText fields. Taps on the logout controls are handled in onClick: one button swaps a
 * ViewSwitcher to a confirm/cancel pair, confirming logs out and finishes the Activity, and the
 * change-account button logs out and rebuilds the host's main view. The Activity must be a
 * UserCenterActivity, because each logout path casts it.
 */
package com.veltetor.accountmanger;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.veltetor.AppSettings;
import com.veltetor.browser.bookmark.syncbookmark.BookmarkDao;
import com.veltetor.browser.bookmark.syncbookmark.BookmarkSyncState;
import com.veltetor.browser.bookmark.syncbookmark.BookmarkSyncTask2;
import com.veltetor.freecallbacks.FreeCallbacksIntroActivity;
import com.veltetor.utils.AppUtils;
import com.veltetor_news.R;
import com.umeng.analytics.MobclickAgent;

public class LogoutView extends RelativeLayout implements View.OnClickListener {

    /**
     * Package-visible so FeedbackClickListener and SyncHandler2 can use it for the context,
     * strings and toasts.
     */
    final Activity activity;

    private ViewSwitcher logoutSwitcher;
    private Button confirmButton;

    private Button cancelButton;
    private TextView saveMoneyText;
    private TextView callUsedTimeText;

    /**
     * Package-visible so SyncHandler2 can rewrite them when a sync result arrives.
     */
    TextView syncTimeText,syncInfoText;

    /**
     * Receives this view as both constructor arguments. The sync tasks started in initViews post
     * their results here, so the handler binds to the Looper of the thread that constructs this
     * view.
     */
    private final SyncHandler2 syncHandler=new SyncHandler2(this,this);
    private TextView feedbackText;

    public LogoutView(final Activity activity) {
        super(activity);

        this.activity = activity;

        initViews();

    }

    private void initViews() {
        LayoutInflater.from(activity).inflate(R.layout.logoutlayout, this);
        callUsedTimeText=(TextView)findViewById(R.id.ucenter_call_used_time);
        saveMoneyText=(TextView)findViewById(R.id.save_money);

        feedbackText=(TextView)findViewById(R.id.feedbacktext);
        feedbackText.setText(Html.fromHtml("<u>"+activity.getString(R.string.feedbackpentext)+"</u>"));
        feedbackText.setOnClickListener(new FeedbackClickListener(this));

        this.logoutSwitcher = (ViewSwitcher) this.findViewById(R.id.logout_button_switch);
        confirmButton = (Button) findViewById(R.id.logout_button_true);
        confirmButton.setOnClickListener(this);
        cancelButton = (Button) findViewById(R.id.logout_button_false);
        cancelButton.setOnClickListener(this);

        findViewById(R.id.logout_button).setOnClickListener(this);

        findViewById(R.id.logout_change_button).setOnClickListener(this);

        ImageView imgView=(ImageView)findViewById(R.id.portrait_img);

        TextView userIdText =(TextView)findViewById(R.id.userid_text);
        TextView userNameText =(TextView)findViewById(R.id.username_text);

        // Shows the nickname, or the account user name when the nickname is null or empty.
        String pieceOfAvatarUrl = AccountManager.getInstance(activity).getNickName();
        if(TextUtils.isEmpty(pieceOfAvatarUrl)) {
            pieceOfAvatarUrl = AccountManager.getInstance(activity).getUser();
        }
        userNameText.setText(pieceOfAvatarUrl);

        syncTimeText=(TextView)findViewById(R.id.sync_time);
        syncInfoText =(TextView)findViewById(R.id.sync_info);

        long lastSyncTime=AppSettings.getInstance().getLastSyncTime();
        // Zero means no sync has been recorded, and then a sync always starts. With an earlier
        // sync, a new one starts only when the stored call time is 0.
        if (lastSyncTime!=0) {
            syncTimeText.setText("最近同步时间:"+AppUtils.formatTime(""+lastSyncTime));

            // Read again below for the statistics; only the 0 case matters here. That case starts
            // the task with an extra true argument that the first-sync branch does not pass.
            int totalUsedTime= AccountManager.getPreferenceInt(getContext(),"call_total_used_time");
            if (totalUsedTime==0) {
                //自动同步
                BookmarkSyncState.getInstance().setSyncing(true);
                BookmarkSyncState.getInstance().setSyncFinished(false);
                new BookmarkSyncTask2(activity,syncHandler,true).start();
            }

        }else {
            syncInfoText.setText("还没有同步过收藏夹");
            syncTimeText.setText("没有上次更新时间");

            //自动同步
            BookmarkSyncState.getInstance().setSyncing(true);
            BookmarkSyncState.getInstance().setSyncFinished(false);
            new BookmarkSyncTask2(activity,syncHandler).start();
        }

        int totalUsedTime= AccountManager.getPreferenceInt(getContext(),"call_total_used_time");
        float totalSave= AccountManager.getPreferenceFloat(getContext(), "call_save_money");
        // Each statistic is written only when non-zero, so the layout's own text stays for a user
        // with no calls or savings. For example, 12 and 3.5 fill personal_dial_text with "12" and
        // "3.5".
        if (totalUsedTime!=0) {
            String string = getContext().getString(R.string.personal_dial_text, ""+totalUsedTime , ""+totalSave);
            callUsedTimeText.setText(string);
        }
        if (totalSave!=0) {
            saveMoneyText.setText(getContext().getString(R.string.sip_save_money, ""+totalSave));
        }

        userIdText.setText("ExampleCo帐号："+AccountManager.getInstance(activity).getUid());
        String passId = AccountManager.getInstance(activity).getPassId();
        // The literal string "null" is treated like an empty id, so no avatar is requested and the
        // layout's default portrait stays.
        if(!TextUtils.isEmpty(passId) && !passId.equals("null")){
            // avatars are stored in folders of 3000 ids each
            int i = (int) Math.ceil(Integer.parseInt(passId)/3000)+1;

            String avatarUrl = "http://avatars.example/member/avatar/"+i+"/"+passId+"_big.jpg";
            com.veltetor.common.image.ImageLoader.showImage(activity, imgView, avatarUrl,true);
        }
    }

    /**
     * Runs the same sequence as the change-account case in onClick. It signs out through
     * TencentLoginHelper, deletes synced bookmarks, and clears the account. Only then does it ask
     * the host to rebuild its main view and record the analytics event.
     */
    public void switchToLoginView() {
        com.veltetor.utils.LogUtils.debug("Logout", "intent flag logout view to login view");
        TencentLoginHelper.logout((UserCenterActivity)activity);
        BookmarkDao.deleteSyncedBookmarks(activity);
        AccountManager.getInstance(activity).logout();
        ((UserCenterActivity)activity).iniMainView();
        MobclickAgent.onEvent(activity, "selloPct");
    }

    @Override
    public void onClick(View paramView) {
        Animation inAnimation;
        Animation outAnimation;
        switch(paramView.getId())
        {
            // Same steps as switchToLoginView, written inline.
            case R.id.logout_change_button:
                TencentLoginHelper.logout((UserCenterActivity)activity);
                BookmarkDao.deleteSyncedBookmarks(activity);
                AccountManager.getInstance(activity).logout();
                ((UserCenterActivity)activity).iniMainView();
                MobclickAgent.onEvent(activity, "selloPct");
                break;
            // Shows switcher child 1, fading it in while the current child slides out to the
            // right. logout_button_false reverses this with mirrored animations back to child 0.
            case R.id.logout_button:
                inAnimation = AnimationUtils.loadAnimation(activity, android.R.anim.fade_in);
                outAnimation = AnimationUtils.loadAnimation(activity, R.anim.slide_out_right);
                this.logoutSwitcher.setInAnimation(inAnimation);
                this.logoutSwitcher.setOutAnimation(outAnimation);
                this.logoutSwitcher.setDisplayedChild(1);
                MobclickAgent.onEvent(activity, "quitPct");
                break;
            case R.id.logout_button_false:
                outAnimation = AnimationUtils.loadAnimation(activity,android.R.anim.fade_out);
                inAnimation = AnimationUtils.loadAnimation(activity, R.anim.slide_in_left_user);
                this.logoutSwitcher.setInAnimation(inAnimation);
                this.logoutSwitcher.setOutAnimation(outAnimation);
                this.logoutSwitcher.setDisplayedChild(0);
                break;
            // Confirmed logout clears the same state as the change-account case. Instead of
            // rebuilding the host's view, it records its event and finishes the Activity, then
            // calls FreeCallbacksIntroActivity.forgetSkippingActivity.
            case R.id.logout_button_true:
                TencentLoginHelper.logout((UserCenterActivity)activity);
                BookmarkDao.deleteSyncedBookmarks(activity);
                AccountManager.getInstance(activity).logout();

                MobclickAgent.onEvent(activity, "quitokPct");
                ((UserCenterActivity)activity).finish();

                FreeCallbacksIntroActivity.forgetSkippingActivity();
                break;

        }
    }

}
