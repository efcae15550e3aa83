/*
 * Shows bookmark rows in a drag-sortable list and tracks the user's selection and reordering.
 * bindView draws each row as a folder or a link; in manage mode links slide aside to reveal a
 * checkbox and drag handle. drop records each drag in positionMap, which getView, getItem,
 * getItemId and getDropDownView use to translate displayed positions into cursor positions, and
 * saveReorder turns that map into id-to-sort pairs for BookmarkSyncManager. A new cursor clears
 * the map. Selection is kept as two sets, ids and URLs, changed together.
 */
package com.veltetor.browser.bookmark.syncbookmark;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.widget.ResourceCursorAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ListView;

import com.nineoldandroids.view.ViewPropertyAnimator;
import com.veltetor.utils.AppUtils;
import com.veltetor_news.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class BrowserBookmarksAdapterSimple extends ResourceCursorAdapter implements com.mobeta.android.dslv.DragSortListView.DropListener
{
    private int largePad;
    private ListView listView;
    private int listOffset;
    private boolean animationEnabled;
    private long animDuration;
    private HashSet<String> selectedUrls;
    private HashSet<String> selectedIds;
    private int selectionMode;
    Animation shakeAnimation;
    int smallPad;
    // displayed position -> cursor position, filled while items are dragged
    private SparseIntArray positionMap;
    
    public BrowserBookmarksAdapterSimple(final ListView listView, final Context context, final int n, final Cursor cursor, final boolean b) {
        super(context, n, cursor, b);
        this.animDuration = 200L;
        this.selectionMode = 0;
        this.animationEnabled = AppUtils.isAnimationSupported();
        this.shakeAnimation = null;
        this.positionMap = new SparseIntArray();
        this.listView = listView;
        this.selectedUrls = new HashSet();
        this.selectedIds = new HashSet();
        // The int casts truncate these dimensions to whole pixels.
        this.listOffset = (int) context.getResources().getDimension(R.dimen.bookmark_list_offset);
        this.smallPad = (int)context.getResources().getDimension(R.dimen.bookmark_link_small_pad);
        this.largePad = (int)context.getResources().getDimension(R.dimen.bookmark_link_large_pad);
    }
    
    /**
     * Slides the view horizontally to n over n2 ms and hands n3 and the view to a
     * BookmarkAnimationListener; a null view is ignored.
     */
    private void animateView(final View view, final float n, final long n2, final int n3) {
        if (view != null) {
            ViewPropertyAnimator.animate(view).translationX(n).setDuration(n2).setListener(new BookmarkAnimationListener(this, n3, view));
        }
    }
    
    // drops mappings that point a position to itself
    private void removeStaleEntries() {
        // Keys are collected first and deleted afterward, because deleting while walking by index
        // would shift the remaining entries and skip some; identity entries carry nothing, since
        // lookups already default to the position itself.
        final ArrayList<Integer> list = new ArrayList<Integer>();
        for (int size = this.positionMap.size(), i = 0; i < size; ++i) {
            if (this.positionMap.keyAt(i) == this.positionMap.valueAt(i)) {
                list.add(this.positionMap.keyAt(i));
            }
        }
        for (int size2 = list.size(), j = 0; j < size2; ++j) {
            this.positionMap.delete((int)list.get(j));
        }
    }
    
    /**
     * Returns the live set, not a copy, so changes by the caller show up in the adapter.
     */
    public HashSet<String> getSelectedUrls() {
        return this.selectedUrls;
    }
    
    /**
     * Called when a drag ends, with n the old and n2 the new displayed position. The entry for n
     * is saved, the entries between shift one step toward n, and n2 takes the saved one. Example
     * with an empty map, drop(1, 3): value is 1, then 1→2, 2→3 and 3→1, so displayed row 3 now
     * shows cursor row 1, the dragged bookmark. Dropping in place does nothing.
     */
    @Override
    public void drop(final int n, final int n2) {
        if (n != n2) {
            MobclickAgent.onEvent(this.mContext, "favmove");
            Cursor cursor;
            if (n != n2) {
                final int value = this.positionMap.get(n, n);
                if (n > n2) {
                    for (int i = n; i > n2; --i) {
                        this.positionMap.put(i, this.positionMap.get(i - 1, i - 1));
                    }
                }
                else {
                    for (int j = n; j < n2; ++j) {
                        this.positionMap.put(j, this.positionMap.get(j + 1, j + 1));
                    }
                }
                this.positionMap.put(n2, value);
                this.removeStaleEntries();
                this.notifyDataSetChanged();
            }
            // getItem goes through positionMap, so this reads the dragged row at its new spot;
            // columns follow PROJECTION: 0 _id, 8 parent, 11 sync5, 2 title, 1 url.
            cursor = (Cursor)this.getItem(n2);
            BookmarkJsonItem bookmarkJsonItem = new BookmarkJsonItem();
            bookmarkJsonItem.localId = cursor.getString(0);
            bookmarkJsonItem.parentId = cursor.getString(8);
            bookmarkJsonItem.parentName = cursor.getString(11);
            bookmarkJsonItem.name = cursor.getString(2);
            bookmarkJsonItem.url = cursor.getString(1);
            bookmarkJsonItem.toIndex = "" + n2;
            // Sends the whole reordering as id-to-sort pairs, then queues this one move with its
            // new index.
            this.saveReorder();
            BookmarkSyncManager.insertBookmarkAsync(this.mContext, bookmarkJsonItem);
        }
    }
    
    public void setAnimationDuration(final long animDuration) {
        this.animDuration = animDuration;
    }
    
    /**
     * Opens a dialog prefilled with the item's URL and name; a folder, isFolder "1", hides the URL
     * field. The same listener serves done and cancel and receives this adapter, the dialog and
     * both edit fields.
     */
    public void editBookmark(final Context context, final BookmarkJsonItem bookmarkJsonItem) {
        final Dialog dialog = new Dialog(context, R.style.dialog);
        final DialogModifyView dialogModifyView = new DialogModifyView(context);
        if (bookmarkJsonItem.isFolder.equals("1")) {
            dialogModifyView.showFolderMode();
        }
        dialogModifyView.setUrlText(bookmarkJsonItem.url);
        dialogModifyView.setTitleText(bookmarkJsonItem.name);
        final BookmarkEditClickListener onClickListener = new BookmarkEditClickListener(this, context, dialog, dialogModifyView.getNameEditText(), dialogModifyView.getUrlEditText(), bookmarkJsonItem);
        this.shakeAnimation = AnimationUtils.loadAnimation(context, R.anim.shake);
        dialogModifyView.setDoneButton(R.string.bah_ok, onClickListener);
        dialogModifyView.setCancelButton(R.string.bah_cancel, onClickListener);
        dialog.setContentView(dialogModifyView);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        MobclickAgent.onEvent(context, "fav_edit");
    }
    
    public void removeSelected(final String s, final String s2) {
        this.selectedIds.remove(s);
        this.selectedUrls.remove(s2);
    }
    
    /**
     * Only changes the flag; rows take the new layout on their next bind.
     */
    public void setManageMode(final boolean b) {
        this.selectionMode = (b ? 1 : 0);
    }
    
    public HashSet<String> getSelectedIds() {
        return this.selectedIds;
    }
    
    /**
     * Adds the id and URL together, as removeSelected drops them together, so the two sets stay in
     * step.
     */
    public void addSelected(final String s, final String s2) {
        this.selectedIds.add(s);
        this.selectedUrls.add(s2);
    }
    
    @Override
    public void bindView(final View view, final Context context, final Cursor cursor) {
        // Column 6 is folder: "1" shows the folder layout with its title, and "0" shows the link
        // layout with title, URL and favicon; any other value leaves the recycled view as it was.
        final String string = cursor.getString(6);
        final BookmarkViewHolder bookmarkViewHolder = (BookmarkViewHolder)view.getTag();
        if (string.equals("1")) {
            bookmarkViewHolder.linkLayout.setVisibility(View.GONE);
            bookmarkViewHolder.folderLayout.setVisibility(View.VISIBLE);
            bookmarkViewHolder.folderNameView.setText((CharSequence)cursor.getString(2));
            bookmarkViewHolder.serverId = cursor.getString(0);
        }
        else if (string.equals("0")) {
            bookmarkViewHolder.linkLayout.setVisibility(View.VISIBLE);
            bookmarkViewHolder.folderLayout.setVisibility(View.GONE);
            bookmarkViewHolder.syncKey = cursor.getString(2);
            bookmarkViewHolder.sourceId = cursor.getString(1);
            bookmarkViewHolder.titleView.setText((CharSequence)bookmarkViewHolder.syncKey);
            bookmarkViewHolder.urlView.setText((CharSequence)bookmarkViewHolder.sourceId);
            bookmarkViewHolder.serverId = cursor.getString(0);
            // Column 3 is the favicon blob; without one the globe icon is set, so a recycled view
            // does not keep an old icon.
            final byte[] blob = cursor.getBlob(3);
            if (blob != null) {
                bookmarkViewHolder.iconView.setImageBitmap(BitmapFactory.decodeByteArray(blob, 0, blob.length));
            }
            else {
                bookmarkViewHolder.iconView.setImageResource(R.drawable.addressbar_globe_ico);
            }
            // Mode 1 shows the checkbox and drag handle; with animation the content is padded by
            // largePad and slid right by listOffset while the handle moves left by twice that.
            // Mode 0 slides both back to 0 when animated, or, without animation, restores smallPad
            // and hides the checkbox and handle directly.
            switch (this.selectionMode) {
                case 1: {
                    bookmarkViewHolder.checkBox.setVisibility(View.VISIBLE);
                    bookmarkViewHolder.dragHandle.setVisibility(View.VISIBLE);
                    bookmarkViewHolder.dragHandle.getChildAt(0).setVisibility(View.VISIBLE);
                    if (this.animationEnabled) {
                        bookmarkViewHolder.linkLayout.findViewById(R.id.bookmark_content).setPadding(0, 0, this.largePad, 0);
                        this.animateView(bookmarkViewHolder.linkLayout, (float)this.listOffset, this.animDuration, 1);
                        this.animateView(bookmarkViewHolder.dragHandle, (float)(-this.listOffset * 2), this.animDuration, 2);
                        break;
                    }else {
                        bookmarkViewHolder.linkLayout.findViewById(R.id.bookmark_content).setPadding(0, 0, 0, 0);
                        break;
                    }
                }
                case 0: {
                    if (this.animationEnabled) {
                        this.animateView(bookmarkViewHolder.linkLayout, 0.0f, this.animDuration, 1);
                        this.animateView(bookmarkViewHolder.dragHandle, 0.0f, this.animDuration, 2);
                        break;
                    }else {
                        bookmarkViewHolder.linkLayout.findViewById(R.id.bookmark_content).setPadding(0, 0, this.smallPad, 0);
                        bookmarkViewHolder.checkBox.setVisibility(View.GONE);
                        bookmarkViewHolder.dragHandle.setVisibility(View.GONE);
                        bookmarkViewHolder.dragHandle.getChildAt(0).setVisibility(View.GONE);
                        break;
                    }
                }
            }
            // The box is checked when selectedIds holds this row's _id (column 0).
            bookmarkViewHolder.checkBox.setChecked(this.selectedIds.contains(bookmarkViewHolder.serverId));
        }
    }
    
    /**
     * Empties both sets in place, so the references handed out by getSelectedUrls and
     * getSelectedIds see them empty too.
     */
    public void clearSelected() {
        this.selectedUrls.removeAll(this.selectedUrls);
        this.selectedUrls.clear();
        this.selectedIds.removeAll(this.selectedIds);
        this.selectedIds.clear();
    }
    
    @Override
    public void changeCursor(final Cursor cursor) {
        // Positions in positionMap refer to the old cursor, so they are dropped once the new one
        // is in place; swapCursor does the same.
        super.changeCursor(cursor);
        this.clearPositions();
    }
    
    public boolean isManageMode() {
        return this.selectionMode != 0;
    }
    
    /**
     * For each mapping, the _id of the row at cursor position value is paired with the sort column
     * (10) of the row at cursor position key, so a moved bookmark takes the sort value of the slot
     * it now fills. With {1→2, 2→3, 3→1}, row 2's id gets row 1's sort, row 3's id gets row 2's
     * and row 1's id gets row 3's. Nothing is sent when the map is empty.
     */
    public void saveReorder() {
        if (this.positionMap.size() > 0) {
            final HashMap<String, String> hashMap = new HashMap<String, String>();
            final Cursor cursor = this.getCursor();
            for (int i = 0; i < this.positionMap.size(); ++i) {
                final int key = this.positionMap.keyAt(i);
                final int value = this.positionMap.get(key, -1);
                if (value != -1 && key != -1) {
                    cursor.moveToPosition(value);
                    final String string = cursor.getString(0);
                    cursor.moveToPosition(key);
                    hashMap.put(string, cursor.getString(10));
                }
            }
            BookmarkSyncManager.syncBookmarkMap(this.mContext, hashMap);
        }
    }
    
    public void clearPositions() {
        this.positionMap.clear();
    }
    
    /**
     * This and the three overrides below map the displayed position through positionMap,
     * defaulting to the position itself when it has no entry.
     */
    @Override
    public View getDropDownView(final int n, final View view, final ViewGroup viewGroup) {
        return super.getDropDownView(this.positionMap.get(n, n), view, viewGroup);
    }
    
    @Override
    public Object getItem(final int n) {
        return super.getItem(this.positionMap.get(n, n));
    }
    
    @Override
    public long getItemId(final int n) {
        return super.getItemId(this.positionMap.get(n, n));
    }
    
    @Override
    public View getView(final int n, final View view, final ViewGroup viewGroup) {
        return super.getView(this.positionMap.get(n, n), view, viewGroup);
    }
    
    /**
     * Reports emptiness from the ListView's item count instead of the cursor.
     */
    @Override
    public boolean isEmpty() {
        return this.listView.getCount() == 0;
    }
    
    /**
     * Attaches the BookmarkViewHolder that bindView later fetches with getTag.
     */
    @Override
    public View newView(final Context context, final Cursor cursor, final ViewGroup viewGroup) {
        final View newView = super.newView(context, cursor, viewGroup);
        newView.setTag((Object)new BookmarkViewHolder(this, newView));
        return newView;
    }
    
    @Override
    public Cursor swapCursor(final Cursor cursor) {
        final Cursor swapCursor = super.swapCursor(cursor);
        this.clearPositions();
        return swapCursor;
    }
}
