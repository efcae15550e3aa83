/*
 * Caches one row's views so the adapter looks them up once per inflated row; picView serves type
 * 10721 and imageView serves all other types.
 */
package com.veltetor.column.news2.child;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder
{
	/**
	 * 图片
	 */
	ImageView imageView;
	/* title */
	TextView titleView;
	/**
	 * 来源
	 */
	TextView fromView;
	/**
	 * 更新时间
	 */
	TextView timeView;
	
 	//段子形式图片
	ImageView picView;
	final NewsFChildAdapter adapter;

	ViewHolder(NewsFChildAdapter adapter)
	{
		this.adapter = adapter;
	}
}
