/*
 * Adapts a list of SearchRecord objects to listitem_search rows. Each row shows the record's
 * keyword and an icon chosen by its source type, and is tagged with its record.
 */
package com.veltetor.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltetor.model.SearchRecord;
import com.veltetor_news.R;

import java.util.ArrayList;

public class SearchRecordAdapter extends BaseAdapter {
  private final LayoutInflater inflater;
  /**
   * The caller's list is stored, not copied, so its later changes appear after
   * notifyDataSetChanged.
   */
  private final ArrayList<SearchRecord> records;
  private final Context context;

  public SearchRecordAdapter(final Context con, final ArrayList<SearchRecord> list) {
    context = con;
    inflater = (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    records = list;
  }

  public SearchRecord getRecord(final int position) {
    // Returns null for a null list or for a position at or past its size.
    return (records != null) && (records.size() > position) ? records.get(position) : null;
  }

  @Override
  public int getCount() {
    return records != null ? records.size() : 0;
  }

  @Override
  public Object getItem(final int position) {
    return getRecord(position);
  }

  @Override
  public long getItemId(final int position) {
    return position;
  }

  @Override
  public View getView(final int position, View view, final ViewGroup parent) {
    // Recycled rows are reused, and every field below is set again for each position, so no
    // earlier row's content remains.
    if (view == null) {
      view = inflater.inflate(R.layout.listitem_search, null);
    }

    // Set item contents
    final SearchRecord record = getRecord(position);
    view.findViewById(R.id.suggestion_text).setVisibility(View.VISIBLE);
    final TextView t1 = (TextView) view.findViewById(R.id.name);
    t1.setText(record.keyword);
    final ImageView sourceIcon = (ImageView) view.findViewById(R.id.sourceIcon);
    // SOURCE_TYPE_BAIDU records get default_earth; every other type gets internet.
    if (record.sourceType == SearchRecord.SOURCE_TYPE_BAIDU) {
    	sourceIcon.setImageResource(R.drawable.default_earth);
    }else{
    	sourceIcon.setImageResource(R.drawable.internet);
    }
    
    // The tag lets click handlers get the record back from the row view.
    view.setTag(record);
    return view;
  }
}
