/*
 * Shows CitySite search results as "name - province" rows. The part matching the activity's
 * searchString is coloured, and a check icon marks the entry whose getZhongwen() equals
 * activity.city. Rows reuse a CitySearchHolder from the view tag. Each bind attaches a
 * CitySearchClickListener for that position, which saves the choice and returns it to the caller.
 */
package com.veltetor.websitenav;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltetor.websitenav.model.CitySite;
import com.veltetor_news.R;

import java.util.ArrayList;

public class CitySearchAdapter extends BaseAdapter {

    final ChoiceCityActivity activity;
    private Context context;
    ForegroundColorSpan highlightSpan;
    SpannableString highlighted;
    private LayoutInflater inflater;
    private ArrayList<CitySite> cities;

    public CitySearchAdapter(ChoiceCityActivity activity, Context context, ArrayList<CitySite> paramArrayList) {
        this.activity = activity;
        // One span instance is built here from the ccy_filter_key_text colour and reused for every
        // row's highlight.
        this.highlightSpan = new ForegroundColorSpan(
                activity.getResources().getColor(R.color.ccy_filter_key_text));
        this.context = context;
        this.cities = paramArrayList;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return cities.size();
    }

    public CitySite getCity(int paramInt) {
        return cities.get(paramInt);
    }

    @Override
    public Object getItem(int paramInt) {
        return getCity(paramInt);
    }

    @Override
    public long getItemId(int paramInt) {
        return paramInt;
    }

    @Override
    public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
        final CitySearchHolder holder;
        if (paramView == null) {
            holder = new CitySearchHolder(this);
            paramView = inflater.inflate(R.layout.choice_city_list_item, null);
            holder.nameText = (TextView) paramView.findViewById(R.id.tv_city_name);
            holder.checkIcon = (ImageView) paramView.findViewById(R.id.iv_city_choice);
            paramView.setTag(holder);
        } else {
            holder = ((CitySearchHolder) paramView.getTag());
        }
        // Rebuilt on every bind, since the search string can change between binds.
        String input = getCity(paramInt).getZhongwen() + " - " + getCity(paramInt).getProvinceName();
        highlighted = new SpannableString(input);
        // Only the first occurrence is coloured. searchString must not be null, or indexOf throws.
        // "Nanjing - Jiangsu" with search "jing" gives i=3 and a span from 3 to 7.
        int i = input.indexOf(activity.searchString);
        // An empty search string matches at index 0, so the length check prevents an empty span.
        // Flag 34 is SPAN_EXCLUSIVE_INCLUSIVE.
        if (activity.searchString.length() > 0 && i != -1) {
            highlighted.setSpan(highlightSpan, i, i + activity.searchString.length(), 34);
        }
        holder.nameText.setText(highlighted);
        int j = getCity(paramInt).getZhongwen().equals(activity.city) ? View.VISIBLE : View.INVISIBLE;
        holder.checkIcon.setVisibility(j);
        // Replaced on each bind, so a recycled row reports its current position.
        paramView.setOnClickListener(new CitySearchClickListener(this, paramInt));
        return paramView;
    }
}
