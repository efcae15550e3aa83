/*
 * Feeds an image grid that shows either image buckets (folder mode) or the single images of one
 * bucket. It also supports an edit mode in which each cell shows a checkbox bound to its entry's
 * checked flag. Folder mode is switched on in the constructor, and LoadImagesTask switches it off
 * after loading one bucket's images. Selection lives on the FileInfo2 entries themselves, so
 * selecting, deselecting, counting and deleting all walk the same shared list. deleteSelected
 * removes the dropped entries from that list and notifies the grid.
 */
package com.veltetor.fileexplorer;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.veltetor_news.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ImageGridAdapter extends BaseAdapter
{
  private Context context;
  private boolean editMode = false;
  private List<FileInfo2> items;
  private LayoutInflater inflater = null;
  /**
   * True shows bucket cells with a count and folder name; false shows single-image cells with a
   * file name.
   */
  public boolean folderMode;
  /**
   * Cell width for three cells across, computed once in the constructor.
   */
  int itemWidth;
  int type;

  /**
   * A null context returns before any field is set and leaves items null. getCount, getItem and
   * getItemId then fall back to empty values.
   */
  public ImageGridAdapter(Bundle paramBundle, Context paramContext, List<FileInfo2> paramList, int paramInt)
  {
    if (paramContext == null)
      return;
    this.context = paramContext;
    LayoutInflater localLayoutInflater = LayoutInflater.from(paramContext);
    this.inflater = localLayoutInflater;
    this.items = paramList;
    this.type = paramInt;
    this.folderMode = true;
    new DisplayMetrics();
    // Screen width minus twice BitmapCache.dpToPx of 3 and twice of 20, split three ways. If those
    // calls return 9 and 60, a 1080 px width gives 1080 - 18 - 120 = 942 and a cell width of 314.
    int i = paramContext.getResources().getDisplayMetrics().widthPixels - 2 * BitmapCache.dpToPx(paramContext, 3.0F) - 2 * BitmapCache.dpToPx(paramContext, 20.0F);
    this.itemWidth = (i / 3);
  }

  /**
   * Deletes checked entries: whole buckets in folder mode, otherwise single existing regular
   * files. An entry whose file delete fails stays in the list.
   */
  public void deleteSelected()
  {
    // Entries to drop are collected here and removed after the loop, because removing from the
    // list during iteration would break the iterator.
    ArrayList localArrayList = new ArrayList();
    Iterator localIterator = items.iterator();
    while (localIterator.hasNext())
    {
      FileInfo2 localFileInfo2 = (FileInfo2)localIterator.next();
      if (!localFileInfo2.checked)
        continue;
      localArrayList.add(localFileInfo2);
      // In folder mode the bucket's images are deleted through FileSearcher, and the entry is
      // dropped whatever the outcome. This path needs BitmapCache.explorerFragment to be set.
      if (folderMode)
      {
        FileSearcher localFileSearcher = new FileSearcher();
        localFileSearcher.setActivity(BitmapCache.explorerFragment.getActivity());
        localFileSearcher.deleteBucketImages(localFileInfo2);
        continue;
      }
      File localFile = new File(localFileInfo2.path);
      // A path that does not exist or is not a regular file is still dropped from the list,
      // without any delete attempt.
      if ((!localFile.exists()) || (!localFile.isFile()))
        continue;
      if (!localFile.delete())
        localArrayList.remove(localFileInfo2);
    }
    // Removal runs before the notify so the grid redraws from the shortened list.
    items.removeAll(localArrayList);
    notifyDataSetChanged();
  }

  /**
   * Clears every checked flag and always notifies, even on an empty list, so the checkboxes
   * redraw.
   */
  public void deselectAll()
  {
    if (items.size() > 0)
    {
      Iterator localIterator = items.iterator();
      while (localIterator.hasNext())
        ((FileInfo2)localIterator.next()).checked = false;
    }
    notifyDataSetChanged();
  }

  @Override
  public int getCount()
  {
    return this.items != null ? this.items.size() : 0;
  }

  @Override
  public Object getItem(int paramInt)
  {
    return this.items != null ? this.items.get(paramInt) : null;
  }

  @Override
  public long getItemId(int paramInt)
  {
    // The entry's getId serves as the item id; in folder mode getView also shows it as the
    // bucket's count text.
    return this.items != null ? this.items.get(paramInt).getId() : 0L;
  }

  /**
   * Counts checked entries and skips null ones; e.g. five entries with two checked give 2. items
   * must not be null.
   */
  public int getSelectedCount()
  {
    int i = 0;
    Iterator localIterator = items.iterator();
    while (true)
    {
      if (!localIterator.hasNext())
        return i;
      FileInfo2 localFileInfo2 = (FileInfo2)localIterator.next();
      if (localFileInfo2 == null)
        continue;
      if (!localFileInfo2.checked)
        continue;
      i += 1;
    }
  }

  @Override
  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    ImageGridViewHolder localImageGridViewHolder;
    if (paramView == null)
    {
      // New cells cache their child views in a holder kept as the view's tag; recycled cells read
      // that holder back.
      localImageGridViewHolder = new ImageGridViewHolder(this);
      paramView = this.inflater.inflate(R.layout.file_search_imageview_item, null);
      ImageView localImageView = (ImageView)paramView.findViewById(R.id.itemImage);
      localImageGridViewHolder.thumbnail = localImageView;
      ViewSwitcher localViewSwitcher = (ViewSwitcher)paramView.findViewById(R.id.viewSwitcher);
      localImageGridViewHolder.switcher = localViewSwitcher;
      TextView localTextView1 = (TextView)paramView.findViewById(R.id.folderDesc);
      localImageGridViewHolder.folderName = localTextView1;
      TextView localTextView2 = (TextView)paramView.findViewById(R.id.itemNumber);
      localImageGridViewHolder.itemCount = localTextView2;
      TextView localTextView3 = (TextView)paramView.findViewById(R.id.fileDesc);
      localImageGridViewHolder.fileName = localTextView3;
      paramView.setTag(localImageGridViewHolder);
    }
    else
    {
      localImageGridViewHolder = (ImageGridViewHolder)paramView.getTag();
    }
    Bitmap localObject = null;
    // Folder cells show switcher child 0 with the bucket thumbnail, count and name. Two bucket
    // names are replaced by fixed labels; other names are shown as they are.
    if (this.folderMode)
    {
      localImageGridViewHolder.switcher.setDisplayedChild(0);
      // A bucket with no path gets no bitmap, and because setImageBitmap runs only on a non-null
      // bitmap, a recycled cell keeps its old image.
      if (this.items.get(paramInt).path != null)
        localObject = BitmapCache.loadThumbnail(this.context, this.items.get(paramInt).path);
      localImageGridViewHolder.itemCount.setText(Integer.toString(this.items.get(paramInt).getId()));
      if (this.items.get(paramInt).name.equals("2345Pictures"))
      {
        localImageGridViewHolder.folderName.setText("示例浏览器");
      }
      else if (this.items.get(paramInt).name.equals("2345Screenshot"))
      {
        localImageGridViewHolder.folderName.setText("涂鸦截图");
      }
      else
      {
        localImageGridViewHolder.folderName.setText(this.items.get(paramInt).name);
      }
    }
    else
    {
      localImageGridViewHolder.switcher.setDisplayedChild(1);
      localObject = BitmapCache.loadThumbnail(this.context, this.items.get(paramInt).mimeType);
      localImageGridViewHolder.fileName.setText(this.items.get(paramInt).name);
    }
    if (localObject != null)
      localImageGridViewHolder.thumbnail.setImageBitmap(localObject);
    // The checkbox is looked up on each call and is visible only in edit mode. Its checked state
    // is always reset from the entry, so recycled cells never keep an old check.
    CheckBox localCheckBox = (CheckBox)paramView.findViewById(R.id.download_cb);
    if (this.editMode)
      localCheckBox.setVisibility(View.VISIBLE);
    else {
      localCheckBox.setVisibility(View.GONE);
    }
    if (this.items.get(paramInt).checked)
      localCheckBox.setChecked(true);
    else {
      localCheckBox.setChecked(false);
    }
    // The cell's view id is set to the entry's getId value.
    paramView.setId(items.get(paramInt).getId());
    return paramView;
  }

  /**
   * Returns true when no non-null entry is unchecked, so an empty list counts as all selected.
   */
  public boolean isAllSelected()
  {
    Iterator localIterator = items.iterator();
    while (localIterator.hasNext())
    {
      FileInfo2 localFileInfo2 = (FileInfo2)localIterator.next();
      if ((localFileInfo2 != null) && (items != null) && (!localFileInfo2.checked))
        return false;
    }
    return true;
  }

  public boolean isEditMode()
  {
    return this.editMode;
  }

  public void selectAll()
  {
    if (items.size() > 0)
    {
      Iterator localIterator = items.iterator();
      while (localIterator.hasNext())
        ((FileInfo2)localIterator.next()).checked = true;
    }
    notifyDataSetChanged();
  }

  /**
   * Changes only the flag without notifying, so visible cells keep their checkbox visibility until
   * the next redraw.
   */
  public void setEditMode(boolean paramBoolean)
  {
    this.editMode = paramBoolean;
  }

  /**
   * Sets the flag and notifies, so every visible cell redraws with or without its checkbox.
   */
  public void setEditModeAndRefresh(Context paramContext, boolean paramBoolean)
  {
    this.editMode = paramBoolean;
    notifyDataSetChanged();
  }
}
