/*
 * Shows and edits the ad-block settings: a main switch, a notice switch that sits beneath it, and
 * a count of blocked items that can be cleared. Row clicks only flip the check boxes, and
 * onCheckedChanged then saves the new state through AdBlockPrefs, logs an analytics event and
 * updates the status label. Clicks and direct taps on a box therefore share one path. Clearing the
 * count goes through a confirmation dialog whose confirm action is handed to AdblockClearListener.
 */
package com.veltetor.setting;

import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.veltetor.common.widget.CustomDialog;
import com.veltetor.js.adblock.AdBlockPrefs;
import com.veltetor.utils.SkinUtils;
import com.veltetor_news.R;
import com.pelvivia.log.Statistics;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class AdblockSettingActivity extends SlidingActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {
    private CheckBox switchCheckBox;
    private CheckBox toastCheckBox;
    TextView calculateText;
    private TextView switchStatusView, toastStatusView;

    /**
     * 设置状态
     */
    private void setStatusText(TextView status, boolean isOpen) {
        if (isOpen) {
            status.setText("已开启");
        } else {
            status.setText("已关闭");
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The boxes are told apart by reference, because only these two check boxes register this
        // listener.
        if (buttonView == switchCheckBox) {
            // 开关
            if (isChecked) {
                MobclickAgent.onEvent(AdblockSettingActivity.this, "adblock_open");
            } else {
                MobclickAgent.onEvent(AdblockSettingActivity.this, "adblock_close");
            }
            AdBlockPrefs.setState(isChecked);
            setStatusText(switchStatusView, isChecked);
            // The sub-switch section holding the notice option is visible only while the main
            // switch is on; hiding it leaves the saved notice state untouched.
            findViewById(R.id.sub_switch_layout).setVisibility(isChecked ? View.VISIBLE : View.GONE);
        } else if (buttonView == toastCheckBox) {
            // toast提示开关
            AdBlockPrefs.setNoticeState(isChecked);
            if (isChecked) {
                MobclickAgent.onEvent(AdblockSettingActivity.this, "adblock_notify_open");
            } else {
                MobclickAgent.onEvent(AdblockSettingActivity.this, "adblock_notify_close");
            }
            setStatusText(toastStatusView, isChecked);
        }
    }

    @Override
    public void onClick(View v) {
        // Toggling here fires onCheckedChanged, which does the saving and the label update, so
        // this branch writes no preferences itself.
        switch (v.getId()) {
            case R.id.adblock_switch:
                if (switchCheckBox.isChecked()) {
                    switchCheckBox.setChecked(false);
                } else {
                    switchCheckBox.setChecked(true);
                }
                break;
            case R.id.adblock_toast:
                if (toastCheckBox.isChecked()) {
                    toastCheckBox.setChecked(false);
                } else {
                    toastCheckBox.setChecked(true);
                }
                break;
            case R.id.adblock_calculate:
                // 清空广告拦截统计
                CustomDialog dialog = new CustomDialog(AdblockSettingActivity.this);
                // The dialog is shown first, and its message, background, text and listener are
                // set afterwards.
                dialog.show();
                dialog.setMessage("清空所有广告拦截统计吗？");
                dialog.setConfirmBackground(R.drawable.btn_dialog_clearhistory);
                dialog.setConfirmText("清空");
                ColorStateList csl = null;
                // The confirm text colour comes from a colour-state XML resource; if parsing
                // throws, csl stays null and the dialog keeps its default text colour.
                XmlResourceParser parser = getResources().getXml(R.color.dialog_clearhistory_text_clear);
                try {
                    csl = ColorStateList.createFromXml(getResources(), parser);
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (csl != null) {
                    dialog.setConfirmTextColor(csl);
                }
                // The listener receives the dialog as well as the activity, so it can act on that
                // same dialog instance.
                dialog.setConfirmListener(new AdblockClearListener(AdblockSettingActivity.this, dialog));
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.adb_setting_layout);
        TextView title = (TextView) findViewById(R.id.abs_title);
        title.setText(R.string.adb_settings_text_title);
        SkinUtils.applyReaderMode(findViewById(R.id.title_bar));

        switchStatusView = (TextView) findViewById(R.id.switch_status_tv);
        toastStatusView = (TextView) findViewById(R.id.toast_switch_status_tv);
        findViewById(R.id.adblock_calculate).setOnClickListener(this);
        findViewById(R.id.adblock_switch).setOnClickListener(this);
        findViewById(R.id.adblock_toast).setOnClickListener(this);

        switchCheckBox = (CheckBox) findViewById(R.id.checkbox_switch);
        toastCheckBox = (CheckBox) findViewById(R.id.toast_switch);
        calculateText = (TextView) findViewById(R.id.calculate_text);

        // Listeners are attached before the saved states are applied. Each setChecked below
        // therefore runs onCheckedChanged whenever the saved value differs from the layout's
        // initial state, which writes that value back and logs the matching event.
        switchCheckBox.setOnCheckedChangeListener(this);
        toastCheckBox.setOnCheckedChangeListener(this);

        switchCheckBox.setChecked(AdBlockPrefs.getState());
        findViewById(R.id.sub_switch_layout).setVisibility(switchCheckBox.isChecked() ? View.VISIBLE : View.GONE);
        toastCheckBox.setChecked(AdBlockPrefs.getNoticeState());
        // Shows the stored "all_calculate" count followed by a unit label; for example, a count of
        // 12 becomes "12条".
        calculateText.setText(AdBlockPrefs.getCalculateCount("all_calculate") + "条");
        setStatusText(switchStatusView, AdBlockPrefs.getState());
        setStatusText(toastStatusView, AdBlockPrefs.getNoticeState());

        findViewById(R.id.abs_back).setOnClickListener(new AdblockFinishListener(this));
    }

    /**
     * MobclickAgent and Statistics are paused and resumed together, so both track the same periods
     * in which this screen is visible.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        Statistics.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        Statistics.onResume(this);
    }
}
