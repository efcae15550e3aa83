/*
 * Skin picker with five fixed slots, each bound to the skin at the same index of SkinUtils' list.
 * Clicking a slot clears every slot's selection, hands the tagged skin to SkinUtils, restyles the
 * title bar and then marks the clicked slot selected. On creation the list is loaded before the
 * slots are bound, and the current skin name is then pushed to every slot. Pause and resume are
 * reported to two analytics agents.
 */
package com.veltetor.setting;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.veltetor.utils.SkinUtils;
import com.veltetor.widget.SkinSelectItemView;
import com.veltetor_news.R;
import com.pelvivia.log.Statistics;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class SwitchSkinActivity extends SlidingActivity implements View.OnClickListener {
	private SkinSelectItemView skinItem0;
	private SkinSelectItemView skinItem1;
    private SkinSelectItemView skinItem2;
    private SkinSelectItemView skinItem3;
    private SkinSelectItemView skinItem4;
    private SharedPreferences prefs;
    /**
     * Loaded in onCreate before initViews, which reads indexes 0 to 4 and so needs at least five
     * entries.
     */
    private List<Skin> skins;

    private void initViews() {
    	((TextView) findViewById(R.id.abs_title)).setText("更换皮肤");
    	SkinUtils.applyReaderMode(findViewById(R.id.title_bar));
    	findViewById(R.id.abs_back).setOnClickListener(this);
    	
        skinItem0 = (SkinSelectItemView) findViewById(R.id.skin_0);
        skinItem1 = (SkinSelectItemView) findViewById(R.id.skin_1);
        skinItem2 = (SkinSelectItemView) findViewById(R.id.skin_2);
        skinItem3 = (SkinSelectItemView) findViewById(R.id.skin_3);
        skinItem4 = (SkinSelectItemView) findViewById(R.id.skin_4);
        
        // Slot i always shows skins.get(i); a list shorter than five throws
        // IndexOutOfBoundsException here.
        skinItem0.setSkin(skins.get(0));
        skinItem1.setSkin(skins.get(1));
        skinItem2.setSkin(skins.get(2));
        skinItem3.setSkin(skins.get(3));
        skinItem4.setSkin(skins.get(4));
        
        // Every slot click comes to this activity, which dispatches by view id in onClick.
        skinItem0.setOnClickListener(this);
        skinItem1.setOnClickListener(this);
        skinItem2.setOnClickListener(this);
        skinItem3.setOnClickListener(this);
        skinItem4.setOnClickListener(this);
    }
    
    /**
     * Clears all five selections first, so once the caller selects the clicked slot, exactly one
     * slot is selected.
     */
    private void applySkin(Skin skin) {
        skinItem0.setSelected(false);
        skinItem1.setSelected(false);
        skinItem2.setSelected(false);
        skinItem3.setSelected(false);
        skinItem4.setSelected(false);

        SkinUtils.setSkin(skin);
        // Reapplied after setSkin so the title bar styling reflects the skin just set.
        SkinUtils.applyReaderMode(findViewById(R.id.title_bar));
    }

    /**
     * Gives each slot the stored skin name so it can mark itself as current. It runs after
     * initViews because the slots must exist.
     */
    private void refreshSkinSelection() {
        String selectedSkinName = SkinUtils.getSelectedSkin();
    	skinItem0.setCurrectSkin(selectedSkinName);
    	skinItem1.setCurrectSkin(selectedSkinName);
    	skinItem2.setCurrectSkin(selectedSkinName);
    	skinItem3.setCurrectSkin(selectedSkinName);
    	skinItem4.setCurrectSkin(selectedSkinName);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        	case R.id.abs_back:
        		finish();
        		break;
            case R.id.skin_0:
                // The skin comes from the clicked view's tag, not from skins, so the cast depends
                // on that tag holding a Skin.
                applySkin((Skin) v.getTag());
                skinItem0.setSelected(true);
                break;

            case R.id.skin_1:
                applySkin((Skin) v.getTag());
                skinItem1.setSelected(true);
                break;
                
            case R.id.skin_2:
                applySkin((Skin) v.getTag());
                skinItem2.setSelected(true);
                break;

            case R.id.skin_3:
                applySkin((Skin) v.getTag());
                skinItem3.setSelected(true);
                break;

            case R.id.skin_4:
                applySkin((Skin) v.getTag());
                skinItem4.setSelected(true);
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	// Must precede setContentView, because the window feature request is rejected once content
    	// is set.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	setContentView(R.layout.switch_skin);

    	prefs = PreferenceManager.getDefaultSharedPreferences(this);
    	skins = SkinUtils.getSkinList();
    	initViews();
    	refreshSkinSelection();
    }
    
    @Override
	public void onPause() {
		super.onPause();
		Statistics.onPause(this);
		MobclickAgent.onPause(this);
	}
    
    @Override
	public void onResume() {
		super.onResume();
		Statistics.onResume(this);
		MobclickAgent.onResume(this);
	}
}
