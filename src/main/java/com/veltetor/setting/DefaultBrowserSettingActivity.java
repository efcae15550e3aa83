/*
 * Screen with a single action: one row opens the fixed DefaultBrowserURL through the platform's
 * resolver activity, so the system lists the apps able to open a web link. The back button is
 * handed to DefaultBrowserFinishListener, and analytics sessions follow onPause and onResume.
 */
package com.veltetor.setting;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.veltetor.utils.SkinUtils;
import com.veltetor_news.R;
import com.pelvivia.log.Statistics;
import com.umeng.analytics.MobclickAgent;

public class DefaultBrowserSettingActivity extends SlidingActivity implements View.OnClickListener {
    /**
     * 设为默认浏览器的地址
     */
    public static final String DefaultBrowserURL = "http://m.portal.example/?DefaultBrowserURL";

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.set_defaultbrowser_ll:
                // 设为默认浏览器
                try {
                    Intent intent = new Intent();
                    // VIEW plus the BROWSABLE category make this a plain web-link intent; NEW_TASK
                    // starts it in a task of its own.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction("android.intent.action.VIEW");
                    intent.addCategory("android.intent.category.BROWSABLE");
                    intent.setData(Uri.parse(DefaultBrowserURL));
                    // Naming the resolver component directly sends the intent to the resolver's
                    // app list instead of letting it go straight to a single handler.
                    ComponentName componentName = new ComponentName("android",
                            "com.android.internal.app.ResolverActivity");
                    intent.setComponent(componentName);
                    startActivity(intent);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_defaultbrowser_setting);
        TextView title = (TextView) findViewById(R.id.abs_title);
        title.setText(R.string.defaultbrowser_settings_text_title);
        SkinUtils.applyReaderMode(findViewById(R.id.title_bar));


        findViewById(R.id.set_defaultbrowser_ll).setOnClickListener(this);

        findViewById(R.id.abs_back).setOnClickListener(new DefaultBrowserFinishListener(this));
    }

    /**
     * Both analytics trackers pause and resume with the activity, so sessions cover only the time
     * this screen is visible.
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
