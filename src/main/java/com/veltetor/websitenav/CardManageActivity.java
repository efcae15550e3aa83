/*
 * Card management screen. It splits the incoming navigation beans into shown and hidden cards and
 * lists them in a drag-sortable list driven by CardManageAdapter and CardDragController. Both
 * lists go back to the caller under result code 50518. The order button toggles an edit mode, and
 * removals animate a row's height to zero. The back key leaves edit mode first, and may defer
 * exiting while changes or a drag are pending.
 */
package com.veltetor.websitenav;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.ValueAnimator;
import com.veltetor.utils.AppUtils;
import com.veltetor.websitenav.model.NavCommonBean;
import com.veltetor.widget.TitleBar;
import com.veltetor_news.R;
import com.mobeta.android.dslv.DragSortListView;
import com.pelvivia.log.Statistics;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 卡片管理界面
 */
public class CardManageActivity extends Activity {

	public CardManageAdapter adapter;
	DragSortListView dragListView;
	private TextView orderButton;
	private com.mobeta.android.dslv.DragSortController dragController;
	private final TitleBar statsHelper = new TitleBar();
	private final ArrayList<NavCommonBean> addedCards = new ArrayList<NavCommonBean>();
	private final ArrayList<NavCommonBean> hiddenCards = new ArrayList<NavCommonBean>();
	boolean editMode = false;
	
	boolean changed = false;
	boolean animating = false;
	boolean modeChanged = false;

	DragDirection dragDirection = DragDirection.NONE;
	final Handler handler = new Handler();

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Requires the navBean extra. Cards with tid "1" or "2" are skipped. An l of 0 or more
		// means shown, a negative l means hidden, an empty l drops the card, and a non-numeric l
		// makes parseInt throw.
		ArrayList<NavCommonBean> navList = getIntent().getParcelableArrayListExtra("navBean");
		for(NavCommonBean cardNav : navList){
			if(!TextUtils.equals(cardNav.tid, "1")&& !TextUtils.equals(cardNav.tid, "2")){
				if(!TextUtils.isEmpty(cardNav.l) && Integer.parseInt(cardNav.l) >= 0){
					addedCards.add(cardNav);
				}else if(!TextUtils.isEmpty(cardNav.l) && Integer.parseInt(cardNav.l) < 0){
					hiddenCards.add(cardNav);
				}
			}
			
		}
		
		statsHelper.init(this, R.layout.card_choose_layout);
		statsHelper.setTitleResource(this, R.string.card_choose);
		
		dragListView = (DragSortListView) findViewById(android.R.id.list);
		adapter = new CardManageAdapter(this,this,addedCards,hiddenCards);
		
		dragListView.setDropListener(adapter);
		dragListView.setAdapter(adapter);
		
		dragListView.setSelector(R.drawable.download_select_item_bg);
		dragListView.setBackgroundResource(R.color.urlenter_list__bg);
		
		// Adds 40 dp of light grey space below the last card, with no footer divider above it.
		LinearLayout footer = new LinearLayout(this);
		LinearLayout footerLayout = new LinearLayout(this);
		footer.setBackgroundColor(Color.parseColor("#f2f4f5"));
		footerLayout.addView(footer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppUtils.dip2px(this, 40.0F)));
		dragListView.addFooterView(footerLayout);
		dragListView.setFooterDividersEnabled(false);

		dragController = new CardDragController(this, dragListView,adapter);
		dragListView.setFloatViewManager(dragController);
		dragListView.setOnTouchListener(dragController);
		
		orderButton = (TextView)findViewById(R.id.cardmanage_order);
		if(orderButton != null){
			orderButton.setOnClickListener(new CardManageClickListener(this));
		}
		// The result is set here, before any edits, so leaving the screen by any path still
		// returns the two card lists under code 50518.
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putParcelableArrayList("addedCard", addedCards);
		bundle.putParcelableArrayList("hideCard", hiddenCards);
		intent.putExtras(bundle);
		setResult(50518,intent);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		Statistics.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		Statistics.onPause(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Lets the drag controller release what it holds once the screen is destroyed; the null
		// check covers a destroy before it was created.
		if (dragController != null) {
			dragController.release();
		}
	}

	/**
	 * Flips edit mode and brings the order button label (排序 to start sorting, 完成 when done) and
	 * the title bar's edit flag in line with it.
	 */
	final void toggleEditMode() {
		if (editMode){
			editMode = false;
			if(orderButton != null)
				orderButton.setText("排序");
			statsHelper.updateTitle("卡片管理", false);
		}
		else{
			editMode = true;
			if(orderButton != null)
				orderButton.setText("完成");
			statsHelper.updateTitle("卡片管理", true);
		}
	}
	
	/**
	 * Runs an int animation from the view's current height down to 0 over 200 ms. It hands the
	 * layout params to CardMoveUpdateListener, and the row position and original height to
	 * CardMoveAnimatorListener.
	 */
	final void animateRemove(final View view, int position) {
		final ViewGroup.LayoutParams lp = view.getLayoutParams();
		final int originalHeight = view.getHeight();
		ValueAnimator animator = ValueAnimator.ofInt(new int[] { originalHeight, 0 }).setDuration(200L);
		animator.start();
		animator.addListener(new CardMoveAnimatorListener(this, position, view,originalHeight));
		animator.addUpdateListener(new CardMoveUpdateListener(this, lp, view));
		
    }
	
	/**
	 * Grows by 500 for each deferred back press. With the limit of 2000, back is deferred at most
	 * four times (at 0, 500, 1000 and 1500) before the fifth press goes through. Nothing shown
	 * resets it.
	 */
	private int backPressCount = 0;
	@Override
	public void onBackPressed() {
		// In edit mode, back only exits edit mode, marks modeChanged and refreshes the list.
		if (editMode) {
			toggleEditMode();
			modeChanged = true;
			adapter.notifyDataSetChanged();
		} else if(backPressCount < 2000 && (changed || dragDirection != DragDirection.NONE)){
			backPressCount += 500;
			new Handler().postDelayed(new BackPressRunnable(this), 500);
		} else {
			super.onBackPressed(); // 如果没有改变才退出
		}
	}
}
