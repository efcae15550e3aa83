/*
 * List adapter that binds NewsData items to recycled rows, caching each row's widgets in a
 * ViewHolder stored as the view tag. Rows for type 10721 show a sized picture parsed from an
 * url|width|height string, and other types show a thumbnail whose address gets a fixed prefix. In
 * no-picture mode, or when an item has no image, the image view is hidden. Titles are tinted by
 * whether NewsManager holds the item's id as read. The fragment replaces the backing list through
 * updaeData and must then call notifyDataSetChanged.
 */
package com.veltetor.column.news2.child;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltetor.AppSettings;
import com.veltetor.utils.AppUtils;
import com.veltetor.utils.LogUtils;
import com.veltetor_news.R;

import java.util.ArrayList;

public class NewsFChildAdapter extends BaseAdapter{
	private Context context;
	private com.fedorvlasov.lazylist.ImageLoader imageLoader;
	private Bitmap defaultBitmap;
	/**
	 * Replaced as a whole by updaeData and not changed in place, so it stays separate from the
	 * fragment's list.
	 */
	private ArrayList<NewsData> data=new ArrayList<NewsData>();
	private int type;
	/**
	 * Pixel bounds from dimension resources that clamp the type 10721 picture height; maxPicHeight
	 * is also passed to the image loader as its scale target.
	 */
	private int maxPicHeight = 0;
	private int minPicHeight = 0;
     
     public NewsFChildAdapter(Context context,int type) {
    	super();
    	
    	this.type=type;
    	
 	this.context = context;
    	imageLoader=com.fedorvlasov.lazylist.ImageLoader.getInstance(context);
		defaultBitmap = BitmapFactory.decodeResource(context.getResources(),R.drawable.news_default_icon);
		maxPicHeight = context.getResources().getDimensionPixelSize(
				R.dimen.news_duanzi_pic_maxHeight);
		minPicHeight = context.getResources().getDimensionPixelSize(
				R.dimen.news_duanzi_pic_minHeight);
     }
     
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	@SuppressLint("NewApi")
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
			// A row is inflated only when no recycled view is given; otherwise the holder stored
			// in its tag is reused.
			if(convertView==null){
				viewHolder = new ViewHolder(NewsFChildAdapter.this);
	             convertView=View.inflate(context, R.layout.news_child_item, null);
	             viewHolder.imageView=(ImageView) convertView.findViewById(R.id.news_child_iv);
	             viewHolder.titleView=(TextView) convertView.findViewById(R.id.news_child_title);
	             viewHolder.fromView=(TextView) convertView.findViewById(R.id.news_child_from);
	             viewHolder.timeView=(TextView) convertView.findViewById(R.id.news_child_time);
	             viewHolder.picView=(ImageView) convertView.findViewById(R.id.news_duanzi_pic);
	             convertView.setTag(viewHolder);
			}else{
				viewHolder=(ViewHolder) convertView.getTag();
		
			}
		// Visibility is reset on every bind because a recycled row keeps whatever state its last
		// item left.
		if (type == 10721) {
			viewHolder.picView.setVisibility(View.VISIBLE);
			viewHolder.imageView.setVisibility(View.GONE);
		} else {
			viewHolder.picView.setVisibility(View.GONE);
			viewHolder.imageView.setVisibility(View.VISIBLE);
		}
             NewsData bean=data.get(position);
             boolean isNoPicMode = AppSettings.getInstance().isNoPicMode();
     		// An image loads only when its string is non-empty and the user has not turned on
     		// no-picture mode.
     		boolean isHandleImage = bean.getImg() != null
    				&& !TextUtils.isEmpty(bean.getImg()) && !isNoPicMode;
     		String imgUrl = bean.getImg();
     		String imgPrefix;
     		ImageView view;
     		
     		if (type != 10721) {
     			view = viewHolder.imageView;
     			imgPrefix = "http://m.portal.example";
     		}else {
     			view = viewHolder.picView;
     			int height = 0;
     			int width = 0;
     			// 段子图片地址格式：url|宽|高
     			if (imgUrl != null) {
     				// split takes a regex, so the pipe is escaped. For example, "a.jpg|480|320"
     				// gives imgUrl a.jpg, width 480 and height 320; a non-numeric part falls back
     				// to 0.
     				String[] urls = imgUrl.split("\\|");
     				if (urls != null) {
     					if (urls.length > 0) {
     						imgUrl = urls[0];
     					}
     				if (urls.length > 1) {
     					try {
     						width = Integer.parseInt(urls[1]);
     					} catch (NumberFormatException e)
     					{
     						width = 0;
     					}
     				}
     				if (urls.length > 2) {
     					try {
     						height = Integer.parseInt(urls[2]);
     					} catch (NumberFormatException e)
     					{
     						height = 0;
     					}
     				}
     				}
     			}
     			LogUtils.debug("wb", "段子高度：" + height + " url:" + imgUrl);
     			// The layout is resized only when both sizes parsed as non-zero; otherwise it
     			// keeps its current height. Height is capped first, so 900 with a 600 maximum
     			// becomes 600.
     			if (width != 0 && height != 0) {
     				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
     				if (height > maxPicHeight) {
     					height = maxPicHeight;
     				}
     				params.height = height;
     				// A height below minPicHeight is doubled and stretched with FIT_XY, while any
     				// other height is drawn with MATRIX. The context must be an Activity here or
     				// the cast fails.
     				if (height < minPicHeight) {
     					DisplayMetrics dm = new DisplayMetrics();
     					((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
     					int screenWidth = dm.widthPixels;
     					float scale = minPicHeight / (float)height;
     					params.height = (int)(height * 2);
     					view.setScaleType(ImageView.ScaleType.FIT_XY);
     				} else {
     					view.setScaleType(ImageView.ScaleType.MATRIX);
     				}
     				view.setLayoutParams(params);
     			}
     			imgPrefix = "";
     		}
     		if (isHandleImage) {
     			// Software layering is set only on API 11 and later, where setLayerType exists.
     			if (AppUtils.getSdkVersion() >= 11)
     				view.setLayerType(View.LAYER_TYPE_SOFTWARE , null);
     			view.setVisibility(View.VISIBLE);
     			// The old bitmap is cleared first so a recycled row does not show the previous
     			// item's image while the new one loads.
     			view.setImageBitmap(null);
     			imageLoader.displayImageScaled(imgPrefix + imgUrl, view, maxPicHeight);
     			
     		} else {
     			view.setVisibility(View.GONE);
     		}
     		
     		// Read state is looked up by item id on every bind, so marking an item read shows
     		// after the next notifyDataSetChanged.
     		boolean isRead = NewsManager.getInstance().containsNews(bean.getId());
     		// Empty text fields are cleared so a recycled row does not keep the previous
     		// item's text.
     		if (bean.getT() != null && !TextUtils.isEmpty(bean.getT())) {
     			viewHolder.titleView.setText(bean.getT());
     			if (isRead) {
     				viewHolder.titleView.setTextColor(context
     						.getResources().getColor(
     								R.color.news_text_title_hasread));
     			} else {
     				viewHolder.titleView.setTextColor(context.getResources().getColor(R.color.preference_font_color_new));
     			}
     		} else {
     			viewHolder.titleView.setText("");
     		}

     		/*
     		 * 来源
     		 */
     		if (bean.getDec() != null && !TextUtils.isEmpty(bean.getDec())) {
     			viewHolder.fromView.setText(bean.getDec());
     			
     		} else {
     			viewHolder.fromView.setText("");
     		}
     		/*
     		 * 更新时间
     		 */
     		if (!TextUtils.isEmpty(bean.getTimestamp())) {
     			viewHolder.timeView.setText(AppUtils.formatTime(
     					bean.getTimestamp()));
     			
     		} else {
     			viewHolder.timeView.setText("");
     		}
     	
     	return convertView;
	}
	/**
	 * Copies the given list, so later changes to the caller's list do not show here until the next
	 * call; the caller must still call notifyDataSetChanged.
	 */
	public void updaeData(ArrayList<NewsData> data){
		ArrayList<NewsData> data2=new ArrayList<NewsData>();
		data2.addAll(data);
		this.data=data2;
	}
}
