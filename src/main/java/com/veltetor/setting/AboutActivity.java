/*
 * Builds the About screen: it titles the page, applies reader-mode styling to the title bar, and
 * wires the back button and the version, url2345 and QQ rows to listener objects that receive this
 * activity. It reads the saved push token from the default shared preferences but shows it only
 * for version names containing "dev". The channel row and its link appear only for one exact
 * version code combined with one channel value from the manifest meta-data.
 */
package com.veltetor.setting;

import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltetor.utils.AppUtils;
import com.veltetor.utils.SkinUtils;
import com.veltetor_news.R;

public class AboutActivity extends SlidingActivity {
    private LinearLayout versionLayout, url2345Layout, qqLayout, tokenLayout;
    private TextView versionName;
    TextView yingyongbaoView;
    TextView tokenView;
    /**
     * Created at construction with a reference to this activity, so one listener instance serves
     * every row registered in onCreate, including the optional link view.
     */
    View.OnClickListener clickListener = new AboutClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_layout);
        TextView title = (TextView) findViewById(R.id.abs_title);
        title.setText("关于");

        SkinUtils.applyReaderMode(findViewById(R.id.title_bar));


        findViewById(R.id.abs_back).setOnClickListener(new AboutBackListener(this));

        versionLayout = (LinearLayout) findViewById(R.id.layout_version);
        url2345Layout = (LinearLayout) findViewById(R.id.layou_url2345);
        qqLayout = (LinearLayout) findViewById(R.id.layout_QQ);
        versionName = (TextView) findViewById(R.id.version_name);
        yingyongbaoView = (TextView) findViewById(R.id.yingyongbaoUrl);
        tokenView = (TextView) findViewById(R.id.ixintui_token);
        tokenLayout = (LinearLayout) findViewById(R.id.ixintui_token_layout);

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // An empty string is the fallback when no token has been saved, so the label then shows
        // only its prefix.
        String token = sharedPreferences.getString("news_push_token", "");
        tokenView.setText(String.format("Token：%s", token));
        // Any version name without "dev" hides the token row entirely.
        if (AppUtils.getVersionName(this).contains("dev")) {
            tokenLayout.setVisibility(View.VISIBLE);
        } else {
            tokenLayout.setVisibility(View.GONE);
        }

        versionLayout.setOnClickListener(clickListener);
        url2345Layout.setOnClickListener(clickListener);
        qqLayout.setOnClickListener(clickListener);
        versionName.setText("版本信息: V" + AppUtils.getVersionName(this));

        try {
            PackageManager item = getPackageManager();

            PackageInfo info = item.getPackageInfo(getPackageName(), 0);
            int code = info.versionCode;
            // Both tests must pass: the version code must equal 62 and the UMENG_CHANNEL meta-data
            // must match the literal. The literal is the receiver of equals, so missing (null)
            // meta-data just fails the test.
            if (code == 62 && "tengxun_fr_hj".equals(AppUtils.getMetaData(this, "UMENG_CHANNEL"))) {
                findViewById(R.id.channelText).setVisibility(View.VISIBLE);
                findViewById(R.id.yingyongbaoUrl).setVisibility(View.VISIBLE);
                findViewById(R.id.yingyongbaoUrl).setOnClickListener(clickListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
