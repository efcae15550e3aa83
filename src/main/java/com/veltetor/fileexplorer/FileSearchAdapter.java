/*
 * List adapter for the search results of one category. It draws each file with an icon, a name and
 * size plus date, and drives an edit mode in which each row's content layout is shifted by
 * itemOffset to show a checkbox. refreshEditMode moves the visible rows, either animated or set at
 * once. While the animation runs, the animating flag makes getView animate rebound rows as well,
 * and the Item and Row animation listeners clear the flag when an animation ends. Selection lives
 * in each FileInfo2.checked, which selectAll, deselectAll, getCheckedCount and deleteSelected all
 * read or write.
 */
package com.veltetor.fileexplorer;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nineoldandroids.view.ViewPropertyAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.veltetor.utils.AppUtils;
import com.veltetor_news.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileSearchAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;
	private Context context;

	private List<FileInfo2> items;
	int category;
	private boolean editMode = false;
	private final ListView listView;
	private final int itemOffset;
	/**
	 * Fixed when the adapter is built; it picks between animated and instant row shifts for its
	 * whole life.
	 */
	private boolean animationEnabled = AppUtils.isAnimationSupported();
	/**
	 * True from the start of an animated refreshEditMode until an animation listener's
	 * onAnimationEnd resets it.
	 */
	boolean animating = false;

	public FileSearchAdapter(Bundle savedInstanceState, Context context,
			List<FileInfo2> items, int category, ListView listView) {
		// With a null context, the items, inflater and category are left unset and itemOffset is
		// 0, so getCount reports 0.
		if (context != null) {
			this.context = context;
			inflater = LayoutInflater.from(context);
			this.items = items;
			this.category = category;
			itemOffset = (int) context.getResources().getDimension(
					R.dimen.download_list_offset);
		} else {
			itemOffset = 0;
		}
		this.listView = listView;
	}

	/**
	 * Called from getView after editMode already holds its new value: leaving edit mode slides the
	 * row from itemOffset to 0, entering slides it from 0 to itemOffset, both over 200 ms.
	 */
	private void animateLayout(LinearLayout linearLayout) {
		if (linearLayout != null) {

			if (!editMode) {
				ViewHelper.setTranslationX(linearLayout, itemOffset);
				ViewPropertyAnimator.animate(linearLayout).translationX(0.0F).setDuration(200L).setListener(new RowHideAnimListener(this));
			} else {
				ViewHelper.setTranslationX(linearLayout, 0.0F);
				ViewPropertyAnimator.animate(linearLayout).translationX((float) itemOffset).setDuration(200L)
						.setListener(new RowShowAnimListener(this));
			}

		}
	}

	/**
	 * Removes from the list only the checked entries whose path is an existing regular file that
	 * deleted successfully; checked folders and failed deletions stay listed and checked.
	 */
	public void deleteSelected(final Context context) {
		if (context != null) {
			List<FileInfo2> removedItems = new ArrayList<FileInfo2>();

			for (FileInfo2 item : this.items) {

				if (item.checked) {
					File file = new File(item.path);
					if (file.exists() && file.isFile()) {
						if (file.delete()) {
							removedItems.add(item);
						}
					}
				}
			}

			// Removal happens after the loop, because changing items while iterating it would
			// throw.
			items.removeAll(removedItems);

			this.notifyDataSetChanged();

			FileExplorerViewFragment fragment = BitmapCache.explorerFragment;
			// The category is sent as the message code so the explorer can refresh the matching
			// list.
			if (fragment != null)
				fragment.handler.sendEmptyMessage(this.category);

		}
	}

	/**
	 * Reads the old editMode to pick the direction and stores bChecker only at the end, so a call
	 * that leaves editMode unchanged still moves the rows.
	 */
	public void refreshEditMode(final Context context, boolean bChecker) {

		if (listView != null) {

			if (animationEnabled)
				animating = true;

			// The bound is an adapter position but getChildAt takes child indexes; indexes past
			// the child count return null and are skipped.
			for (int i = 0; i <= listView.getLastVisiblePosition(); i++) {
				View convertView = listView.getChildAt(i);
				if (convertView != null) {
					LinearLayout linearLayout = (LinearLayout) convertView
							.findViewById(R.id.download_content);
					if (linearLayout != null) {

						if (!animationEnabled) {
							// do not animate
							if (editMode) {
								// Non-animated offsets match getView: with itemOffset 60 a row in
								// edit mode sits at 30 and otherwise at -60.
								ViewHelper.setTranslationX(linearLayout, -itemOffset);
							} else {
								ViewHelper.setTranslationX(linearLayout, itemOffset / 2);
							}
						} else {
							if (editMode) {
								ViewPropertyAnimator.animate(linearLayout).translationX(0.0F).setDuration(200L).setListener(new ItemHideAnimListener(this));
							} else {
								ViewPropertyAnimator.animate(linearLayout).translationX((float) itemOffset).setDuration(200L).setListener(new ItemShowAnimListener(this));
							}
						}
					}
				}
			}
			editMode = bChecker;
		}
	}

	public void setEditMode(boolean bChecker) {
		this.editMode = bChecker;
	}

	public boolean isEditMode() {
		return editMode;
	}

	/**
	 * An empty list counts as all checked.
	 */
	public boolean isAllChecked() {
		for (FileInfo2 item : this.items) {
			if (!item.checked)
				return false;
		}
		return true;
	}

	public void selectAll() {

		if (this.items.size() > 0) {
			for (FileInfo2 item : items) {
				item.checked = true;
			}
		}
		this.notifyDataSetChanged();
	}

	public void deselectAll() {
		if (this.items.size() > 0) {
			for (FileInfo2 item : items) {
				item.checked = false;
			}
		}
		this.notifyDataSetChanged();
	}

	public int getCheckedCount() {
		int count = 0;
		for (FileInfo2 item : this.items) {

			if (item != null && item.checked)
				count++;
		}
		return count;
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items != null ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return items != null ? items.get(position).getId() : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AdapterItemHolder holder;

		// New rows are inflated without a parent; recycled rows reuse the holder stored in their
		// tag.
		if (convertView == null) {
			holder = new AdapterItemHolder(this);
			convertView = inflater.inflate(R.layout.file_search_listview_item,
					null);

			holder.icon = (ImageView) convertView.findViewById(R.id.btn_icon);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_filename);
			holder.descView = (TextView) convertView.findViewById(R.id.tv_filedesc);

			convertView.setTag(holder);
		} else {
			holder = (AdapterItemHolder) convertView.getTag();
		}

		FileInfo2 item = items.get(position);
		holder.nameView.setText(item.name);
		holder.descView.setText(item.size + "  " + item.date);

		// Categories 2, 3 and 5 are the video, music and other-file lists loaded by
		// PendingLoadTask; any other category leaves the icon unchanged, including a recycled
		// row's old icon.
		switch (category) {
		case 2:
			holder.icon.setImageResource(R.drawable.apk_icon_03);
			break;
		case 3:
			holder.icon.setImageResource(R.drawable.apk_icon_04);
			break;
		case 5:
			holder.icon.setImageResource(R.drawable.apk_icon_06);
			break;
		default:
			break;
		}

		CheckBox checkBox = (CheckBox) convertView
				.findViewById(R.id.download_cb);
		if (items.get(position).checked) {
			checkBox.setChecked(true);
		} else {
			checkBox.setChecked(false);
		}

		LinearLayout downloadContent = (LinearLayout) convertView
				.findViewById(R.id.download_content);
		// When nothing is animating, the row is placed at its resting offset at once; during an
		// animation, a rebound row runs the same slide as the visible rows.
		if (!animating) {

			if (!animationEnabled) {
				if (downloadContent != null) {
					if (editMode) {
						ViewHelper.setTranslationX(downloadContent, itemOffset / 2);
					} else {
						ViewHelper.setTranslationX(downloadContent, -itemOffset);
					}
				}
			}

			else if (editMode) {
				if (downloadContent != null) {
					ViewHelper.setTranslationX(downloadContent, itemOffset);
				}
			} else {
				if (downloadContent != null) {
					ViewHelper.setTranslationX(downloadContent, 0.0F);
				}
			}
		} else if (animationEnabled) {
			animateLayout(downloadContent);
		}

		convertView.setId(item.id);

		return convertView;
	}
}
