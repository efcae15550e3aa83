/*
 * Main settings screen. Each row does one of three things: it toggles a boolean in the default
 * shared preferences, opens a single-choice dialog for font size, user agent or rotation, or
 * launches a sub-settings activity through DelayedLauncher. Choices are stored as numeric strings
 * ("0", "1", ...). onCreate parses them to index string arrays for the summary labels, and the
 * dialogs parse them to mark the current choice. restoreDefaults writes every key back to its
 * default and resets the labels. onResume rereads the ad-block state, so changes made in
 * AdblockSettingActivity show on return.
 */
package com.veltetor.setting;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.veltetor.common.widget.CustomDialog;
import com.veltetor.js.adblock.AdBlockPrefs;
import com.veltetor.utils.AppUtils;
import com.veltetor.utils.SkinUtils;
import com.veltetor_news.R;
import com.ixintui.pushsdk.PushSdkApi;
import com.umeng.analytics.MobclickAgent;

public class BrowserPreferencesActivity extends SlidingActivity implements
        View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    // /本界面sharedpreferences
    public SharedPreferences sharedPreferences;

    // /皮肤的sharedpreferences
    private SharedPreferences skinPrefs;

    // 字体大小，浏览器UA,横竖屏切换的当前值
    private TextView fontSizeText;
    TextView uaText, screenText;

    // 广告值
    private TextView adblockText;

    /**
     * Created lazily and reused by all three choice dialogs. Each show method swaps in its own
     * layout, so only one choice dialog exists at a time, and applyFontSize dismisses whichever is
     * current.
     */
    Dialog settingDialog;
    private CheckBox volumeCheckBox, exitCheckBox, pushCheckBox;
    private TextView volumeStatusText, exitStatusText, pushStatusText;

    // 夜间模式view
    private View nightView;
    /**
     * Kept in a field because SharedPreferences holds registered change listeners only through
     * weak references; a local variable could be collected and stop receiving callbacks.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener pl;

    private void showFontSizeDialog() {
        if (settingDialog == null) {
            settingDialog = new Dialog(BrowserPreferencesActivity.this,
                    R.style.dialog);
        }
        settingDialog.setCanceledOnTouchOutside(true);
        settingDialog.show();
        settingDialog.setContentView(R.layout.dialog_setting_fontsize);
        // The stored string must parse as an int, or parseInt throws. Values 0 and 2 both mark the
        // normal row, 1 the small row and 3 the big row; any other value marks none.
        int where = Integer.parseInt(sharedPreferences.getString("FontSize",
                "0"));
        switch (where) {
            case 0:
            case 2:
                settingDialog.findViewById(R.id.sel_normal).setVisibility(
                        View.VISIBLE);
                break;
            case 1:
                settingDialog.findViewById(R.id.sel_small).setVisibility(
                        View.VISIBLE);
                break;
            case 3:
                settingDialog.findViewById(R.id.sel_big).setVisibility(
                        View.VISIBLE);
                break;
            default:
                break;
        }
        settingDialog.findViewById(R.id.fontsize_small).setOnClickListener(
                new RotateMode1Listener(BrowserPreferencesActivity.this));
        settingDialog.findViewById(R.id.fontsize_normal).setOnClickListener(
                new RotateMode2Listener(BrowserPreferencesActivity.this));
        settingDialog.findViewById(R.id.fontsize_big).setOnClickListener(
                new RotateMode3Listener(BrowserPreferencesActivity.this));
    }

    /**
     * Stores the chosen size, closes the shared dialog and updates the summary. It expects
     * settingDialog to exist, meaning a choice dialog was opened first. For example, value 3 logs
     * "item_3", stores "3" and shows "大", while value 0 is stored but falls to default, so the
     * label stays as it was.
     */
    final void applyFontSize(int value) {
        MobclickAgent.onEvent(BrowserPreferencesActivity.this,
                "setting_fontsize", "item_" + value);
        // commit writes synchronously, so the new value is saved before the dialog closes.
        sharedPreferences.edit().putString("FontSize", "" + value).commit();
        settingDialog.dismiss();
        switch (value) {
            case 1:
                fontSizeText.setText("小");
                break;
            case 2:
                fontSizeText.setText("中");
                break;
            case 3:
                fontSizeText.setText("大");
                break;
            default:
                break;
        }
    }

    // 设置开关状态
    private void setStatusText(TextView statusText, boolean isEnable) {
        if (isEnable) {
            statusText.setText("已开启");
        } else {
            statusText.setText("已关闭");
        }
    }

    /**
     * Uses the same reuse pattern as the font-size dialog: create once, show, then load this
     * dialog's layout into it.
     */
    private void showUaDialog() {
        if (settingDialog == null) {
            settingDialog = new Dialog(BrowserPreferencesActivity.this,
                    R.style.dialog);
        }
        settingDialog.setCanceledOnTouchOutside(true);
        settingDialog.show();
        settingDialog.setContentView(R.layout.dialog_setting_ua);
        int where = Integer.parseInt(sharedPreferences.getString("Browser_UA",
                "0"));
        // Value 0 marks the Android row, 1 the iPhone row and 2 the PC row; any other value marks
        // none.
        switch (where) {
            case 0:
                settingDialog.findViewById(R.id.selscreen_android)
                        .setVisibility(View.VISIBLE);
                break;
            case 1:
                settingDialog.findViewById(R.id.selscreen_iphone)
                        .setVisibility(View.VISIBLE);
                break;
            case 2:
                settingDialog.findViewById(R.id.selscreen_pc).setVisibility(
                        View.VISIBLE);
                break;
            default:
                break;
        }
        settingDialog.findViewById(R.id.screen_android).setOnClickListener(
                new UaAndroidListener(BrowserPreferencesActivity.this));
        settingDialog.findViewById(R.id.screen_iphone).setOnClickListener(
                new UaIphoneListener(BrowserPreferencesActivity.this));
        settingDialog.findViewById(R.id.screen_pc).setOnClickListener(
                new UaDesktopListener(BrowserPreferencesActivity.this));
    }

    private void showScreenDialog() {
        if (settingDialog == null) {
            settingDialog = new Dialog(BrowserPreferencesActivity.this,
                    R.style.dialog);
        }
        settingDialog.setCanceledOnTouchOutside(true);
        settingDialog.show();
        settingDialog.setContentView(R.layout.dialog_setting_screen);
        int where = Integer.parseInt(sharedPreferences.getString(
                "RotateScreenSwitch", "0"));
        // Value 0 marks the row bound to FollowSystemRotateListener, 1 the LockPortraitListener
        // row and 2 the LockLandscapeListener row.
        switch (where) {
            case 0:
                settingDialog.findViewById(R.id.selscreen_small).setVisibility(
                        View.VISIBLE);
                break;
            case 1:
                settingDialog.findViewById(R.id.selscreen_normal)
                        .setVisibility(View.VISIBLE);
                break;
            case 2:
                settingDialog.findViewById(R.id.selscreen_big).setVisibility(
                        View.VISIBLE);
                break;
            default:
                break;
        }
        settingDialog.findViewById(R.id.screen_small).setOnClickListener(
                new FollowSystemRotateListener(BrowserPreferencesActivity.this));
        settingDialog.findViewById(R.id.screen_normal).setOnClickListener(
                new LockPortraitListener(BrowserPreferencesActivity.this));
        settingDialog.findViewById(R.id.screen_big).setOnClickListener(
                new LockLandscapeListener(BrowserPreferencesActivity.this));
    }

    /**
     * Labels are set to fixed texts here instead of being looked up in the string arrays, and each
     * view's tag is set to "0" alongside its stored value. Every key gets its own edit and commit.
     */
    final void restoreDefaults() {
        fontSizeText.setText("默认");
        fontSizeText.setTag("0");
        sharedPreferences.edit().putString("FontSize", "0").commit();

        uaText.setText("Android");
        uaText.setTag("0");
        sharedPreferences.edit().putString("Browser_UA", "0").commit();

        screenText.setText("跟随系统");
        screenText.setTag("0");
        sharedPreferences.edit().putString("RotateScreenSwitch", "0").commit();

        // The volume and exit boxes have no change listener, so their preferences and status
        // labels are written explicitly right after.
        volumeCheckBox.setChecked(false);
        setStatusText(volumeStatusText, false);
        sharedPreferences.edit().putBoolean("GeneralVolumeKeysBehaviour", false)
                .commit();
        exitCheckBox.setChecked(true);
        setStatusText(exitStatusText, true);
        sharedPreferences.edit().putBoolean("QuickExit", true).commit();
        // These four wipe flags have no views on this screen; they are reset only in the
        // preferences.
        sharedPreferences.edit().putBoolean("WIPEWebViewCache", true).commit();
        sharedPreferences.edit().putBoolean("WIPECookies", true).commit();
        sharedPreferences.edit().putBoolean("WipeHistory", true).commit();
        sharedPreferences.edit().putBoolean("WipeSearch", true).commit();

        // 恢复默认皮肤
        sharedPreferences.edit().putInt("skin_name", 0).commit();
        SkinUtils.applyDefaultSkin();
        // pushCheckBox has a change listener, so if it was off, this call also resumes push and
        // stores "news_push" as true; if it was already on, nothing fires.
        pushCheckBox.setChecked(true);
        setStatusText(pushStatusText, true);
        AdBlockPrefs.setState(true);
        refreshAdblockStatus();

        AppUtils.showToast(BrowserPreferencesActivity.this, R.string.pref_restored);
    }

    private void refreshAdblockStatus() {
        // The string resource is chosen from the live AdBlockPrefs state, so the label matches
        // whatever the ad-block screen last saved.
        int flag = AdBlockPrefs.getState() ? R.string.status_open_text
                : R.string.status_close_text;
        adblockText.setText(flag);
    }

    /**
     * 从设置界面切换日夜间模式
     */
    public void changeNightFromPanel() {
        // A fresh View is created on every call and handed to AppUtils.setNightMode together with
        // the current result of AppUtils.isNightMode.
        nightView = new View(this);

        AppUtils.setNightMode(this, false, nightView, null, AppUtils.isNightMode());
    }

    // 更新sharedPreferences
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only pushCheckBox registers this listener. Both branches update the push SDK state, the
        // status label and the stored "news_push" flag together.
        if (pushCheckBox == (CheckBox) buttonView) {
            if (!isChecked) {
                PushSdkApi.suspendPush(this);
                setStatusText(pushStatusText, false);
                sharedPreferences.edit().putBoolean("news_push", false).commit();
            } else {
                PushSdkApi.resumePush(this);
                setStatusText(pushStatusText, true);
                sharedPreferences.edit().putBoolean("news_push", true).commit();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Choice rows open the shared dialog, and toggle rows flip their box and commit the new
        // value. Navigation rows log an event and hand an intent to DelayedLauncher with 100 as
        // the delay argument.
        switch (v.getId()) {
            case R.id.FontSize:
                showFontSizeDialog();
                break;
            case R.id.BlockAds:
                MobclickAgent.onEvent(BrowserPreferencesActivity.this,
                        "setting_blockads");
                Intent intent = new Intent();
                intent.setClass(BrowserPreferencesActivity.this,
                        AdblockSettingActivity.class);
                DelayedLauncher.runIntentDelayed(
                        BrowserPreferencesActivity.this, intent, 100);
                break;
            case R.id.BrowserUA:
                MobclickAgent.onEvent(BrowserPreferencesActivity.this,
                        "setting_browserua");
                showUaDialog();
                break;
            case R.id.GeneralVolumeKeysBehaviour:
                // 音量键翻页
                MobclickAgent.onEvent(BrowserPreferencesActivity.this,
                        "setting_volumekeys");
                // This box has no change listener, so this branch flips it, updates the label and
                // commits the value itself; the QuickExit branch works the same way.
                volumeCheckBox.setChecked(!volumeCheckBox.isChecked());
                setStatusText(volumeStatusText, volumeCheckBox.isChecked());
                sharedPreferences
                        .edit()
                        .putBoolean("GeneralVolumeKeysBehaviour",
                                volumeCheckBox.isChecked()).commit();
                break;
            case R.id.RotateScreenSwitch:
                MobclickAgent.onEvent(BrowserPreferencesActivity.this,
                        "setting_rotatescreen");
                showScreenDialog();
                break;
            case R.id.QuickExit:
                MobclickAgent.onEvent(BrowserPreferencesActivity.this,
                        "setting_quickexit");
                exitCheckBox.setChecked(!exitCheckBox.isChecked());
                setStatusText(exitStatusText, exitCheckBox.isChecked());
                sharedPreferences.edit()
                        .putBoolean("QuickExit", exitCheckBox.isChecked())
                        .commit();
                break;
            case R.id.switch_skin:
                // 切换皮肤
                MobclickAgent.onEvent(BrowserPreferencesActivity.this,
                        "setting_switch_skin");
                DelayedLauncher.runIntentDelayed(
                        BrowserPreferencesActivity.this, new Intent(
                                BrowserPreferencesActivity.this,
                                SwitchSkinActivity.class), 100);

                // Two events are logged for the skin row, one before and one after the launch is
                // scheduled.
                MobclickAgent.onEvent(BrowserPreferencesActivity.this,
                        "skinchangeNgB");
                break;
            case R.id.news_push_layout:
                // Only the box is flipped; onCheckedChanged then handles the push SDK, the label
                // and the preference.
                pushCheckBox.setChecked(!pushCheckBox.isChecked());
                break;
            case R.id.WipeCache:
                // 清除数据
                MobclickAgent.onEvent(BrowserPreferencesActivity.this,
                        "setting_wipecache");
                DelayedLauncher.runIntentDelayed(
                        BrowserPreferencesActivity.this, new Intent(
                                BrowserPreferencesActivity.this,
                                WipeCacheSettingActivity.class), 100);
                break;
            case R.id.BrowserDef:
                MobclickAgent.onEvent(BrowserPreferencesActivity.this,
                        "setting_browserdef");
                DelayedLauncher.runIntentDelayed(
                        BrowserPreferencesActivity.this, new Intent(
                                BrowserPreferencesActivity.this,
                                DefaultBrowserSettingActivity.class), 100);
                break;
            case R.id.Feedback:
                MobclickAgent.onEvent(BrowserPreferencesActivity.this,
                        "setting_feedback");
                DelayedLauncher.runIntentDelayed(
                        BrowserPreferencesActivity.this, new Intent(
                                BrowserPreferencesActivity.this,
                                FeedBackActivity.class), 100);
                break;
            case R.id.About:
                // 关于
                MobclickAgent.onEvent(BrowserPreferencesActivity.this,
                        "setting_about");
                Intent about = new Intent();
                about.setClass(BrowserPreferencesActivity.this,
                        AboutActivity.class);
                DelayedLauncher.runIntentDelayed(
                        BrowserPreferencesActivity.this, about, 100);
                break;
            case R.id.Restoration:
                // 恢复默认
                MobclickAgent.onEvent(BrowserPreferencesActivity.this,
                        "setting_restoration");
                CustomDialog restoredDialog = new CustomDialog(
                        BrowserPreferencesActivity.this);
                // The dialog is shown before it is configured. The confirm action belongs to
                // ConfirmRestartListener, which receives both this activity and the dialog.
                restoredDialog.show();
                restoredDialog.setMessage("恢复所有选项到默认设置？");
                restoredDialog.setConfirmText("恢复");
                restoredDialog.setConfirmListener(new ConfirmRestartListener(
                        BrowserPreferencesActivity.this, restoredDialog));
                break;
            case R.id.abs_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_set_layout);

        SkinUtils.applyReaderMode(findViewById(R.id.title_bar));
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        pl = new PreferenceChangeListener(this);

        // The skin selection lives in its own preferences file; pl watches only that file, not the
        // default preferences.
        skinPrefs = getSharedPreferences("selected_skin_img_up", MODE_PRIVATE);
        skinPrefs.registerOnSharedPreferenceChangeListener(pl);

        TextView title = (TextView) findViewById(R.id.abs_title);
        title.setText("设置");

        findViewById(R.id.abs_back).setOnClickListener(this);
        findViewById(R.id.FontSize).setOnClickListener(this);

        findViewById(R.id.BlockAds).setOnClickListener(this);
        findViewById(R.id.BrowserUA).setOnClickListener(this);
        findViewById(R.id.GeneralVolumeKeysBehaviour).setOnClickListener(this);
        findViewById(R.id.RotateScreenSwitch).setOnClickListener(this);
        findViewById(R.id.QuickExit).setOnClickListener(this);
        findViewById(R.id.switch_skin).setOnClickListener(this);
        findViewById(R.id.news_push_layout).setOnClickListener(this);
        findViewById(R.id.BrowserDef).setOnClickListener(this);
        findViewById(R.id.Restoration).setOnClickListener(this);
        findViewById(R.id.WipeCache).setOnClickListener(this);
        findViewById(R.id.Feedback).setOnClickListener(this);
        findViewById(R.id.About).setOnClickListener(this);

        // ==============字体大小===============================
        String[] fontsizeArr = getResources().getStringArray(
                R.array.entries_fontsize_list_preference);
        fontSizeText = (TextView) findViewById(R.id.summary_font);
        // The stored value must be a valid index into the font-size array; for example, "0"
        // selects its first entry. The UA and rotation arrays below have the same requirement.
        fontSizeText.setText(fontsizeArr[Integer.parseInt(sharedPreferences
                .getString("FontSize", "0"))]);

        // ==============浏览器UA===============================
        String[] UAArr = getResources().getStringArray(
                R.array.entries_UA_list_preference);

        uaText = (TextView) findViewById(R.id.summary_ua);
        uaText.setText(UAArr[Integer.parseInt(sharedPreferences.getString(
                "Browser_UA", "0"))]);

        // ===============横竖屏切换==========================
        String[] rotateArr = getResources().getStringArray(
                R.array.entries_Rotate_list_preference);
        screenText = (TextView) findViewById(R.id.summary_screen);
        screenText.setText(rotateArr[Integer.parseInt(sharedPreferences
                .getString("RotateScreenSwitch", "0"))]);

        // ==================音量键翻页========================
        volumeCheckBox = (CheckBox) findViewById(R.id.checkbox_volume);
        boolean isVolumeEnable = sharedPreferences.getBoolean(
                "GeneralVolumeKeysBehaviour", false);
        volumeCheckBox.setChecked(isVolumeEnable);
        volumeStatusText = (TextView) findViewById(R.id.volume_status_tv);
        setStatusText(volumeStatusText, isVolumeEnable);

        // =================小+消息提示====================
        pushCheckBox = (CheckBox) findViewById(R.id.checkbox_push);
        // Push and quick exit default to on and volume paging defaults to off, the same values
        // restoreDefaults writes.
        boolean isPushEnable = sharedPreferences.getBoolean("news_push", true);
        pushCheckBox.setChecked(isPushEnable);
        // The listener is attached after the saved state is applied, so loading the screen neither
        // calls the push SDK nor rewrites the preference.
        pushCheckBox.setOnCheckedChangeListener(this);
        pushStatusText = (TextView) findViewById(R.id.news_push_tv);
        setStatusText(pushStatusText, isPushEnable);

        // ====================快速关闭页面=====================
        exitCheckBox = (CheckBox) findViewById(R.id.checkbox_exit);
        boolean isExitEnable = sharedPreferences.getBoolean("QuickExit", true);
        exitCheckBox.setChecked(isExitEnable);
        exitStatusText = (TextView) findViewById(R.id.exit_status_tv);
        setStatusText(exitStatusText, isExitEnable);

        // =====================广告拦截开关===================
        adblockText = (TextView) findViewById(R.id.adblock_text);

        changeNightFromPanel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rereads the ad-block state each time the screen becomes visible, which covers returning
        // from AdblockSettingActivity.
        refreshAdblockStatus();
    }
}
