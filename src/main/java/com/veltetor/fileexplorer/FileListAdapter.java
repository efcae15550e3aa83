/*
 * Backs a list view with FileRow entries. Each row view is inflated once, and its icon, title and
 * description views are cached in a holder stored as the view's tag. Recycled views reuse that
 * holder, so only the per-position data is bound again. The list passed in is held by reference,
 * so changes made to it show up after the adapter is notified.
 */
package com.veltetor.fileexplorer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltetor_news.R;

import java.util.List;

public class FileListAdapter extends BaseAdapter
{
  private Context context;
  private List<FileRow> items;
  private LayoutInflater inflater = null;

  public FileListAdapter(Context paramContext, List<FileRow> paramList)
  {
    this.context = paramContext;
    this.items = paramList;
    LayoutInflater li = LayoutInflater.from(paramContext);
    this.inflater = li;
  }

  @Override
  public int getCount()
  {
    return this.items.size();
  }

  @Override
  public Object getItem(int paramInt)
  {
    return this.items.get(paramInt);
  }

  @Override
  public long getItemId(int paramInt)
  {
    // The item id is whatever the row's getType returns, so rows returning the same value share an
    // id.
    return this.items.get(paramInt).getType();
  }

  @Override
  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    SearchItemHolder localHolder;
    if (paramView == null)
    {
      localHolder = new SearchItemHolder(this);
      // Inflating with a null parent means the layout params on the row's root are not applied by
      // the parent.
      paramView = this.inflater.inflate(R.layout.file_explorer_list2_member, null);
      ImageView itemImage = (ImageView)paramView.findViewById(R.id.ItemImage);
      localHolder.icon = itemImage;
      TextView text = (TextView)paramView.findViewById(R.id.ItemText);
      localHolder.nameView = text;
      TextView itemSize = (TextView)paramView.findViewById(R.id.ItemSize);
      localHolder.descView = itemSize;
      paramView.setTag(localHolder);
    }
    else
    {
      localHolder = (SearchItemHolder)paramView.getTag();
    }
    // Binding runs on every call, for new and recycled views alike, so a reused row never keeps
    // the previous row's data.
    localHolder.icon.setImageResource(this.items.get(paramInt).iconId);
    localHolder.nameView.setText(this.items.get(paramInt).title);
    localHolder.descView.setText(this.items.get(paramInt).subtitle);
    return paramView;
  }
}
