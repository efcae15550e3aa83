/*
 * Backs the directory chooser's list with DirEntry objects, inflating one row per entry and
 * reusing rows through DirItemViewHolder tags. The list is held by reference, so when a caller
 * refills it, getCount and getView see the new contents.
 */
package com.veltetor.download.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veltetor_news.R;

import java.util.List;

public class DirListAdapter extends BaseAdapter {
    private List<DirEntry> dirs;
    private LayoutInflater inflater;

    public DirListAdapter(Context context, List<DirEntry> dirs) {
        this.inflater = LayoutInflater.from(context);
        this.dirs = dirs;
    }

    @Override
    public int getCount() {
        return this.dirs.size();
    }

    @Override
    public Object getItem(int i) {
        return this.dirs.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so an entry's id changes when the list order or contents
        // change.
        return (long) i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        DirItemViewHolder dirItemViewHolder;
        // A fresh row is inflated only when there is no view to recycle. Otherwise the holder kept
        // in the view's tag supplies the two text views.
        if (view == null) {
            view = this.inflater.inflate(R.layout.item_downloaddirchose, null);
            dirItemViewHolder = new DirItemViewHolder(this);
            dirItemViewHolder.nameView = (TextView) view.findViewById(R.id.item_downloadchoosedir_tvname);
            dirItemViewHolder.countView = (TextView) view.findViewById(R.id.item_downloadchoosedir_tvcount);
            view.setTag(dirItemViewHolder);
        } else {
            dirItemViewHolder = (DirItemViewHolder) view.getTag();
        }
        DirEntry dirEntry = this.dirs.get(i);
        if (dirEntry != null) {
            if (dirEntry.getFile() != null) {
                dirItemViewHolder.nameView.setText(dirEntry.getFile().getName());
            }
            // The count text is set whenever the entry exists, even when its file is null and the
            // name is left unset.
            dirItemViewHolder.countView.setText("共" + dirEntry.getChildCount() + "项");
        }
        return view;
    }
}
