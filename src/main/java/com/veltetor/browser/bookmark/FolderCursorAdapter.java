/*
 * Binds bookmark cursor rows into the folder screen's list. newView inflates the row through
 * ResourceCursorAdapter and stores a FolderViewHolder as the view's tag. bindView reads that tag
 * back and fills the title, URL, icon and arrow, depending on whether column 6 holds "1".
 * Non-folder rows get their icon decoded from the blob in column 3, or a globe drawable when that
 * blob is null.
 */
package com.veltetor.browser.bookmark;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.widget.ResourceCursorAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.veltetor_news.R;

class FolderCursorAdapter extends ResourceCursorAdapter {
    final BookmarkFolderActivity activity;
    public FolderCursorAdapter(BookmarkFolderActivity folderActivity, Context context, int layout, Cursor c) {
        // The true flag turns on the adapter's automatic requery when the cursor's content
        // changes.
        super(context, layout, c, true);
        activity = folderActivity;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        String isFolder = cursor.getString(6);
        String title = cursor.getString(2);
        String url = cursor.getString(1);
        FolderViewHolder holder = (FolderViewHolder) view.getTag();
        // Only the exact string "1" takes the folder branch; any other value is drawn as a
        // bookmark row.
        if (isFolder.equals("1")) {
            holder.icon.setImageResource(R.drawable.bookmark_folder);
            holder.arrow.setVisibility(View.VISIBLE);
            holder.title.setText(title);
            // Only folders hide the URL view, and non-folders set it visible again. A
            // recycled row that was a folder shows its URL again when it holds a bookmark.
            holder.url.setVisibility(View.GONE);
        } else {
            holder.arrow.setVisibility(View.GONE);
            holder.url.setVisibility(View.VISIBLE);
            holder.title.setText(title);
            holder.url.setText(url);
            // The blob is decoded again at every bind. ARGB_8888 asks for a full-colour bitmap
            // with alpha.
            byte[] imgByte = cursor.getBlob(3);
            if (imgByte != null) {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
                Bitmap img = BitmapFactory.decodeByteArray(imgByte, 0, imgByte.length, opts);
                holder.icon.setImageBitmap(img);
            } else {
                holder.icon.setImageResource(R.drawable.addressbar_globe_ico);
            }
        }
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view =  super.newView(context, cursor, parent);
        // The holder looks up the four child views once per inflated row, so later binds of a
        // recycled row reuse them.
        FolderViewHolder holder = new FolderViewHolder(activity, view);
        view.setTag(holder);
        return view;
    }
}
