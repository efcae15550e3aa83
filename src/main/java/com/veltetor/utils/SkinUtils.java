/*
 * Keeps the built-in skin catalog and applies the selected skin's colors to title bars, content
 * views and an inserted status-bar strip. The selected skin is tracked by file name, cached in
 * selectedSkin and stored in the "selected_skin_img_up" preferences; its numeric skinId is stored
 * separately in the default preferences. getSkinList builds the six skins once, and two maps index
 * that list by file name and by id. setSkin stores both keys, calls AppUtils.setNightMode when
 * night mode was on, and posts a SkinChangeEvent on EventBus.
 */
package com.veltetor.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.veltetor.Browser;
import com.veltetor.BrowserActivity;
import com.veltetor.Controller;
import com.veltetor.event.SkinChangeEvent;
import com.veltetor.setting.Skin;
import com.veltetor_news.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 皮肤工具类
 */
public class SkinUtils {
    /**
     * Lazily built caches; each is rebuilt from getSkinList whenever it is null or empty.
     */
    private static List<Skin> skins;
    private static Map<String, Skin> skinsByFileName;
    private static Map<Integer, Skin> skinsById;
    /**
     * An empty or null value means the preference has not been read yet; getSelectedSkin fills it,
     * so call that before reading this field directly.
     */
    public static String selectedSkin = null;
    public static String getSelectedSkin() {
        if (TextUtils.isEmpty(selectedSkin)) {
            // The fallback "skindef.jpg" is the file name of the skin from createDefaultSkin.
            SharedPreferences share = Browser.getApplication().getSharedPreferences("selected_skin_img_up", Context.MODE_PRIVATE);
            selectedSkin = share.getString("skin", "skindef.jpg");
        }
        return selectedSkin;
    }
    /**
     * getIdentifier returns 0 when the system has no such dimen, so the method then returns a
     * height of 0.
     */
    private static int getDimenByName(Resources resources, String name) {
        int resourceId = resources.getIdentifier(name,
                "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }
    public static void applyContentBackground(View content, Skin skin) {
        // The color is looked up through selectedSkin rather than the skin argument, so
        // selectedSkin must already be loaded and must name a catalog skin.
        content.setBackgroundColor(Browser.getApplication().getResources()
                .getColor(getSkinMapByFileName().get(selectedSkin).backgroundColor));
    }
    public static boolean isNightMode() {
        // Called for its side effect of loading selectedSkin from preferences.
        getSelectedSkin();
        if (SkinUtils.NIGHT_MODE_PKG.equals(selectedSkin)) {
            return true;
        }
        return false;
    }

    /**
     * Returns null when the stored file name is not one of the catalog's file names.
     */
    public static Skin getCurrentSkin() {
        Skin skin;
        getSelectedSkin();
        if (selectedSkin != null) {
            skin = getSkinMapByFileName().get(selectedSkin);
        } else {
            skin = getSkinMapByFileName().get("skindef.jpg");
        }
        return skin;
    }
    public static void setSelectedSkin(String skin) {
        selectedSkin = skin;
        SharedPreferences preference = Browser.getApplication()
                .getSharedPreferences("selected_skin_img_up", Context.MODE_PRIVATE);
        // commit writes synchronously, so the choice is on disk before the method returns.
        preference.edit().putString("skin", skin).commit();
    }
    /**
     * The status-bar strip is handled only on API 19 and up. A view whose id is R.id.title_bar
     * gets full title-bar styling; any other view only gets its background color.
     */
    public static void applySkin(View skinView, boolean softwareTransparent) {
        if (skinView != null) {
            String skinName = SkinUtils.getSelectedSkin();
            Skin skin = SkinUtils.getSkinMapByFileName().get(skinName);
            if (Build.VERSION.SDK_INT >= 19) {
                applyStatusBar(skinView, skin, softwareTransparent);
            }
            if (skinView.getId() == R.id.title_bar) {
                applyTitleBar(skinView, skin);
            } else {
                applyContentBackground(skinView, skin);
            }
        }
    }

    @SuppressLint("InlinedApi")
    public static void applyStatusBar(View skinView, Skin skin, boolean softwareTransparent) {
        // The marker tag sits on skinView, and the strip is found later as child 0 of the decor
        // view's first child.
        Object tag = skinView.getTag(R.id.sync_status);
        Window window = ((Activity) skinView.getContext()).getWindow();
        // The status bar view is inserted only once; later calls recolor it
        if (null == tag) {
            skinView.setTag(R.id.sync_status, true);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View statusBar = new View(skinView.getContext());
            // Uses the system "status_bar_height" dimen; a height of 0 results if it is absent.
            int statusBarHeight = getDimenByName(skinView.getContext()
                    .getResources(), "status_bar_height");
            statusBar.setLayoutParams(new LayoutParams(
                    LayoutParams.MATCH_PARENT, statusBarHeight));
            // softwareTransparent picks the night_status_bar drawable instead of the skin's
            // background color.
            if (!softwareTransparent) {
                statusBar.setBackgroundColor(Browser.getApplication()
                        .getResources().getColor(skin.backgroundColor));
            } else {
                statusBar.setBackgroundResource(R.drawable.night_status_bar);
            }
            ViewGroup decorView = (ViewGroup) window.getDecorView();
            ViewGroup contentView = (ViewGroup) decorView.getChildAt(0);
            // Inserting at index 0 is what lets the else branch below find the strip with
            // getChildAt(0).
            contentView.addView(statusBar, 0);
        } else {
            if (!softwareTransparent) {
                ViewGroup decorView = (ViewGroup) window.getDecorView();
                ViewGroup contentView = (ViewGroup) decorView.getChildAt(0);
                View statusBar = contentView.getChildAt(0);
                statusBar.setBackgroundColor(Browser.getApplication()
                        .getResources().getColor(skin.backgroundColor));
            } else {
                ViewGroup decorView = (ViewGroup) window.getDecorView();
                ViewGroup contentView = (ViewGroup) decorView.getChildAt(0);
                View statusBar = contentView.getChildAt(0);
                statusBar.setBackgroundResource(R.drawable.night_status_bar);
            }
        }
    }
    /**
     * skinView must contain abs_title, abs_next and abs_back_img, and its parent must contain
     * abs_line. The skin's color fields are resource ids that are resolved through the application
     * resources.
     */
    public static void applyTitleBar(View skinView, Skin skin) {
        TextView absTitle = (TextView) skinView.findViewById(R.id.abs_title);

        TextView absNext = (TextView) skinView.findViewById(R.id.abs_next);
        ImageView back = (ImageView) skinView.findViewById(R.id.abs_back_img);
        View line = ((View) skinView.getParent()).findViewById(R.id.abs_line);
        skinView.setBackgroundColor(Browser.getApplication().getResources()
                .getColor(skin.backgroundColor));
        absTitle.setTextColor(Browser.getApplication().getResources()
                .getColor(skin.titleTextColor));
        absNext.setTextColor(Browser.getApplication().getResources()
                .getColor(skin.nextTextColor));
        back.setBackgroundResource(skin.backIconRes);
        line.setBackgroundColor(Browser.getApplication().getResources()
                .getColor(skin.lineColor));
    }
    /**
     * The activity is taken from the Controller singleton and is cast to BrowserActivity. When
     * night mode is on, the new skin is stored first and then AppUtils.setNightMode is called with
     * false flags, but only if an activity exists. In every case the skinId is saved and a
     * SkinChangeEvent carrying the file name is posted.
     */
    public static void setSkin(Skin skin) {
        Activity activity = null;
        if (Controller.getInstance() != null) {
            activity = Controller.getInstance().getActivity();
        }
        if (isNightMode()) {
            setSelectedSkin(skin.fileName);
            if (activity != null) {
                AppUtils.setNightMode(activity,false, ((BrowserActivity) activity).nView, ((BrowserActivity) activity).getController(), false);
            }
        } else {
            setSelectedSkin(skin.fileName);
        }
        saveSkinId(skin.skinId);
        EventBus.getDefault().post(new SkinChangeEvent(skin.fileName));
    }
    /**
     * The key is "skin_name", but it holds the integer skinId; getSavedSkinId reads the same key.
     */
    public static void saveSkinId(int skinId) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(Browser.getApplication());
        sharedPreferences.edit().putInt("skin_name", skinId).commit();
    }
    public static void applyReaderMode(View skinView) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(skinView.getContext());
        // The reader-mode flag is passed as softwareTransparent, so true gives the night
        // status-bar drawable.
        boolean tag = sharedPreferences.getBoolean("reader_mode_night_53",false);
        applySkin(skinView,tag);
    }
    public static Skin createDefaultSkin(){
        Skin defaultSkin = new Skin();
        // Each call makes a new random id, so two default skins never share id, though their
        // fileName and skinId match.
        defaultSkin.id = UUID.randomUUID().toString();
        defaultSkin.name = "经典默认";
        defaultSkin.fileName = "skindef.jpg";
        defaultSkin.thumbnailRes = R.drawable.skin_blue_small;
        defaultSkin.weatherRes = R.drawable.weather_skin_blue;
        defaultSkin.backgroundColor = R.color.skin_default_blue;
        defaultSkin.skinId = 4;
        defaultSkin.titleTextColor = R.color.white;
        defaultSkin.nextTextColor = R.color.white;
        defaultSkin.backIconRes = R.drawable.ico_back_l;
        defaultSkin.lineColor = R.color.line_title_two;
        return defaultSkin;
    }
    /**
     * Built once per process in this order: default, skin5, skin1, skin2, skin4, night. Their
     * skinId values are 4, 2, 0, 3, 1 and 100. The night skin has no thumbnailRes set.
     */
    public static List<Skin> getSkinList() {
        if (null == skins || skins.size() < 1) {
            skins = new ArrayList<Skin>();
            Skin skin = createDefaultSkin();
            skins.add(skin);
            Skin skin5 = new Skin();
            skin5.id = UUID.randomUUID().toString();
            skin5.name = "粉色花恋";
            skin5.fileName = "skin5.jpg";
            skin5.thumbnailRes = R.drawable.skin_flower_small;
            skin5.weatherRes = R.drawable.weather_skin_flower;
            skin5.backgroundColor = R.color.skin_green;
            skin5.skinId = 2;
            skin5.titleTextColor = R.color.white;
            skin5.nextTextColor = R.color.white;
            skin5.backIconRes = R.drawable.ico_back_l;
            skin5.lineColor = R.color.line_title_one;
            skins.add(skin5);
            Skin skin1 = new Skin();
            skin1.id = UUID.randomUUID().toString();
            skin1.name = "芳香紫气";
            skin1.fileName = "skin1.jpg";
            skin1.thumbnailRes = R.drawable.skin_purple_small;
            skin1.weatherRes = R.drawable.weather_skin_purple;
            skin1.backgroundColor = R.color.skin_gray;
            skin1.skinId = 0;
            skin1.titleTextColor = R.color.white;
            skin1.nextTextColor = R.color.white;
            skin1.backIconRes = R.drawable.ico_back_l;
            skin1.lineColor = R.color.line_title_one;
            skins.add(skin1);
            Skin skin2 = new Skin();
            skin2.id = UUID.randomUUID().toString();
            skin2.name = "城市迷雾";
            skin2.fileName = "skin2.jpg";
            skin2.thumbnailRes = R.drawable.skin_city_small;
            skin2.weatherRes = R.drawable.weather_skin_city;
            skin2.backgroundColor = R.color.skin_pink;
            skin2.skinId = 3;
            skin2.titleTextColor = R.color.white;
            skin2.nextTextColor = R.color.white;
            skin2.backIconRes = R.drawable.ico_back_l;
            skin2.lineColor = R.color.line_title_one;
            skins.add(skin2);
            Skin skin4 = new Skin();
            skin4.id = UUID.randomUUID().toString();
            skin4.name = "清新绿夏";
            skin4.fileName = "skin_night.jpg";
            skin4.thumbnailRes = R.drawable.skin_green_small;
            skin4.weatherRes = R.drawable.weather_skin_green;
            skin4.backgroundColor = R.color.skin_black;
            skin4.skinId = 1;
            skin4.titleTextColor = R.color.white;
            skin4.nextTextColor = R.color.white;
            skin4.backIconRes = R.drawable.ico_back_l;
            skin4.lineColor = R.color.line_title_three;
            skins.add(skin4);
            Skin skin3 = new Skin();
            skin3.id = UUID.randomUUID().toString();
            skin3.name = "夜间模式";
            skin3.fileName = "skin_mode_for_night";
            skin3.weatherRes = R.drawable.weather_skin_night;
            skin3.backgroundColor = R.color.skin_night;
            skin3.skinId = 100;
            skin3.titleTextColor = R.color.white;
            skin3.nextTextColor = R.color.white;
            skin3.backIconRes = R.drawable.ico_back_l;
            skin3.lineColor = R.color.line_title_three;
            skins.add(skin3);
        }
        return skins;
    }
    /**
     * Keyed by fileName; a lookup for any other name returns null.
     */
    public static Map<String, Skin> getSkinMapByFileName() {
        if (skinsByFileName == null || skinsByFileName.size() < 1) {
            skinsByFileName = new HashMap<String, Skin>();
            for (Skin skin : getSkinList()) {
                skinsByFileName.put(skin.fileName, skin);
            }
        }
        return skinsByFileName;
    }
    /**
     * Keyed by skinId. For example, getSkinMapById().get(getSavedSkinId()) with nothing saved uses
     * the default 4 and yields the default skin.
     */
    public static Map<Integer, Skin> getSkinMapById() {
        if (skinsById == null || skinsById.size() < 1) {
            skinsById = new HashMap<Integer, Skin>();
            for (Skin skin : getSkinList()) {
                skinsById.put(skin.skinId, skin);
            }
        }
        return skinsById;
    }
    public static int getSavedSkinId() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(Browser.getApplication());
        // The default of 4 matches the skinId set in createDefaultSkin.
        return sharedPreferences.getInt("skin_name", 4);
    }
    public static void applyDefaultSkin() {
        // Going through setSkin means the default is stored, night mode is handled and the change
        // event is posted, like any other skin choice.
        setSkin(SkinUtils.createDefaultSkin());
    }
    /**
     * Equals the night skin's fileName; isNightMode compares the selection against it.
     */
    public static final String NIGHT_MODE_PKG = "skin_mode_for_night";
}
