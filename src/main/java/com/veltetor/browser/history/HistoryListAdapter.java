/*
 * Feeds an expandable list of browsing history in which each group is a title string and its
 * children are the HistoryEntry list at the same index. getChildView binds each row's name, URL,
 * favicon and star. It decides whether the URL is already a home entry or bookmark by asking the
 * context, which must be a HistoryAndFavoriteActivity. Tapping a row's star runs a
 * StarClickListener that opens one shared popup menu through showMenu. Star mode, set with
 * setStarMode, slides each row layout and swaps which star views are visible, and selectedUrls
 * drives each row's checked state.
 */
package com.veltetor.browser.history;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nineoldandroids.view.ViewPropertyAnimator;
import com.veltetor.browser.bookmark.HistoryAndFavoriteActivity;
import com.veltetor.menu.HistoryPopupWindow;
import com.veltetor.utils.AppUtils;
import com.veltetor_news.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 浏览历史的列表适配器
 */
public class HistoryListAdapter extends BaseExpandableListAdapter {

	private ArrayList<String> groupTitles = new ArrayList<String>();
	/**
	 * Parallel to groupTitles: index i holds the entries under group title i, and getChildrenCount
	 * treats a null list as empty.
	 */
	private ArrayList<List<HistoryEntry>> childLists = new ArrayList<List<HistoryEntry>>();
	/**
	 * URLs whose rows show as checked; getChildView reads it on every bind, and callers change it
	 * through getSelectedUrls, which returns this same set.
	 */
	private HashSet<String> selectedUrls = new HashSet<String>();
	/**
	 * Horizontal offset in pixels that rows slide to in star mode, read once from resources in the
	 * constructor.
	 */
	private int dimenOffset;
	private ListView listView;
	boolean starMode;
	private boolean animateEnabled = AppUtils.isAnimationSupported();
	/**
	 * Milliseconds for each row slide; setAnimationDuration changes it for later binds.
	 */
	private long animationDuration = 200;
	/**
	 * Created lazily by the first showMenu call and reused afterwards.
	 */
	private HistoryPopupWindow menuPopup;
	Context context;

	public HistoryListAdapter(ListView listView, Context context,
			ArrayList<String> groupTitles,
			ArrayList<List<HistoryEntry>> childLists) {
		this.listView = listView;
		this.context = context;
		this.groupTitles = groupTitles;
		this.childLists = childLists;
		this.dimenOffset = (int) context.getResources().getDimension(
				R.dimen.download_list_offset);
	}

	/**
	 * Slides the view horizontally to the given x translation over duration ms, and when the
	 * animation ends StarAnimatorListener sets the star views from starMode at that moment; a null
	 * view is skipped.
	 */
	private void animateAlpha(View view, float alpha, long duration) {
		if (view != null) {
			ViewPropertyAnimator.animate(view)
					.translationX(alpha)
					.setDuration(duration)
					.setListener(new StarAnimatorListener(this, view));
		}
	}

	/**
	 * The first call builds the popup from the activity's menu layout with this title, url and
	 * callback; later calls only update title and url, so c is used only on creation. The popup is
	 * shown only if it is not already showing.
	 */
	void showMenu(String title, String url, BookmarkCallback c) {
		if (menuPopup == null) {
			menuPopup = new HistoryPopupWindow(
					(HistoryAndFavoriteActivity) context,
					((HistoryAndFavoriteActivity) context).getMenuLayout(),
					title, url, c);
		} else {
			menuPopup.setTitle(title);
			menuPopup.setUrl(url);
		}
		if (!menuPopup.isShowing()) {
			// The cast picks the View-taking show overload, passing a null anchor.
			menuPopup.show((View) null);
		}
	}

	public void setAnimationDuration(long duration) {
		this.animationDuration = duration;
	}

	/**
	 * Copies both outer lists, so later changes to the caller's lists don't reach the adapter,
	 * while the child lists themselves stay shared. Nothing is notified here, so callers call
	 * notifyDataSetChanged afterwards.
	 */
	public void setData(ArrayList<String> groupTitles,
			ArrayList<List<HistoryEntry>> childLists) {
		ArrayList<List<HistoryEntry>> tempchildlists = new ArrayList<List<HistoryEntry>>();
		ArrayList<String> tempgroupTitles = new ArrayList<String>();
		tempgroupTitles.addAll(groupTitles);
		tempchildlists.addAll(childLists);
		this.groupTitles = tempgroupTitles;
		this.childLists = tempchildlists;
	}

	public void setStarMode(boolean starMode) {
		this.starMode = starMode;
	}

	public boolean isStarMode() {
		return starMode;
	}

	public HashSet<String> getSelectedUrls() {
		return selectedUrls;
	}

	public boolean isMenuShowing() {
		return menuPopup != null && menuPopup.isShowing();
	}

	public void dismissMenu() {
		if (menuPopup != null) {
			menuPopup.hide();
		}
	}

	/**
	 * 这两个方法带的时listview中view对象</br>
	 * 不是数据
	 */
	public void checkAllItems() {
		// Only rows currently attached to the list change; selectedUrls is not touched, so a row
		// rebound later takes its state from that set again.
		if (listView != null) {
			for (int i = 0; i < listView.getChildCount(); i++) {
				if (listView.getChildAt(i) instanceof HistoryItemForBH) {
					((HistoryItemForBH) listView.getChildAt(i))
							.setIsManagerChecked(true);
				}
			}
		}
	}

	/**
	 * Same scope as checkAllItems: attached rows only.
	 */
	public void uncheckAllItems() {
		if (listView != null) {
			for (int i = 0; i < listView.getChildCount(); i++) {
				if (listView.getChildAt(i) instanceof HistoryItemForBH) {
					((HistoryItemForBH) listView.getChildAt(i))
							.setIsManagerChecked(false);
				}
			}
		}
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childLists.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		HistoryItemForBH item = null;
		// A recycled view is reused only when it is a HistoryItemForBH; otherwise a new row is
		// built with its left padding cleared.
		if (convertView != null && convertView instanceof HistoryItemForBH) {
			item = (HistoryItemForBH) convertView;
		} else {
			item = new HistoryItemForBH(context);
			item.setPadding(0, item.getPaddingTop(), item.getPaddingRight(),
					item.getPaddingBottom());
		}

		HistoryEntry entry = (HistoryEntry) getChild(groupPosition,
				childPosition);

		item.setShowStar(starMode);
		String title = entry.getTitle();
		item.setName(title);
		String url = entry.getUrl();
		item.setUrl(url);

		ImageView starv = (ImageView) item.findViewById(R.id.star_right);
		LinearLayout starLayout = (LinearLayout) item
				.findViewById(R.id.star_right_layout);
		boolean haveAdd = false;
		// A URL counts as starred when it is among the activity's home entries or its bookmarks.
		haveAdd = (((HistoryAndFavoriteActivity) context).getMainHomesArray()
				.contains(url) || ((HistoryAndFavoriteActivity) context)
				.getBookMarksArray().contains(url));
		starv.setTag(R.id.bookmarkandhistoryiv, haveAdd);

		// The tag is read back here and set again by BookmarkResultCallback, so it must hold a
		// Boolean.
		if ((Boolean) starv.getTag(R.id.bookmarkandhistoryiv)) {
			starv.setBackgroundResource(R.drawable.listcollect_btn_press);
		} else {
			starv.setBackgroundResource(R.drawable.listcollect_btn_normal);
		}
		// A new listener per bind captures this row's title, url and starred state, so a recycled
		// view never keeps the previous row's data.
		starLayout.setOnClickListener(new StarClickListener(this, title, url,
				haveAdd, starv));

		byte[] bits = entry.getFavicon();
		// Decodes the stored favicon bytes; rows without bytes get the default globe icon.
		if (bits != null) {
			Bitmap icon = BitmapFactory.decodeByteArray(bits, 0, bits.length);
			item.setFavicon(icon);
		} else {
			item.setFavicon(R.drawable.addressbar_globe_ico);
		}

		View itemLayout = item.findViewById(R.id.history_forbh_item_layout);
		// With animation on, the row slides to dimenOffset in star mode or back to 0 otherwise,
		// and StarAnimatorListener swaps the star views when it ends; with animation off the swap
		// happens here at once.
		if (starMode) {
			item.getStar().setVisibility(View.VISIBLE);
			if (animateEnabled) {
				animateAlpha(itemLayout, dimenOffset, animationDuration);
			} else {
				starv.setVisibility(View.INVISIBLE);
				starLayout.setVisibility(View.INVISIBLE);
			}
		} else {
			starv.setVisibility(View.VISIBLE);
			starLayout.setVisibility(View.VISIBLE);
			if (animateEnabled) {
				animateAlpha(itemLayout, 0, animationDuration);
			} else {
				item.getStar().setVisibility(View.GONE);
			}
		}
		// Checked state comes from selectedUrls on every bind, so recycled rows show the right
		// state.
		item.setIsManagerChecked(selectedUrls.contains(url));
		return item;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A null or empty child list counts as zero children.
		return (childLists.get(groupPosition) == null || childLists.get(
				groupPosition).size() == 0) ? 0 : childLists.get(groupPosition)
				.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupTitles.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groupTitles.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder holder;
		// The header is inflated once and its title view cached in the tag; recycled headers reuse
		// that holder.
		if (convertView == null) {
			holder = new GroupViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(
					R.layout.history_header_forbh, null);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.history_group_title);
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}

		holder.titleView.setText((String) getGroup(groupPosition));
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
