/*
 * A cursor-backed list adapter whose rows are inflated by ResourceCursorAdapter. newView attaches
 * a UrlEnterViewHolder to each new row as its tag. bindView hands the cursor and that holder to
 * the subclass's bindHolder, so rows are filled without repeated view lookups.
 */
package com.veltetor.search;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.ResourceCursorAdapter;
import android.view.View;
import android.view.ViewGroup;

public abstract class AbsUrlEnterAdapter extends ResourceCursorAdapter
{
    Activity activity;
    String TAG = "AbsUrlEnterAdapter";
    boolean useCustomLayout;
    public AbsUrlEnterAdapter(Context paramContext, int paramInt, Cursor paramCursor, boolean paramBoolean1, boolean paramBoolean2)
    {
        // paramBoolean1 becomes the base adapter's auto-requery flag, and paramBoolean2 is only
        // stored in useCustomLayout.
        super(paramContext, paramInt, paramCursor, paramBoolean1);
        this.useCustomLayout = paramBoolean2;
    }
    protected abstract void bindHolder(Cursor cursor, UrlEnterViewHolder holder);

    public void bindView(View view, Context context, Cursor cursor)
    {
        // Relies on newView having set the tag; a row whose tag is not a UrlEnterViewHolder fails
        // this cast.
        bindHolder(cursor, (UrlEnterViewHolder) view.getTag());
    }
    public View newView(Context context, Cursor cursor, ViewGroup viewgroup)
    {
        View view = super.newView(context, cursor, viewgroup);
        view.setTag(new UrlEnterViewHolder(view));
        return view;
    }
}
