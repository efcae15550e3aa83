/*
 * Builds a vertical tile with an image on top and a single-line caption below, sized so that a
 * chosen number of tiles fits across the screen. setColumnCount drives the work: it computes the
 * tile size from the screen width and, on its first call, creates both children with that size.
 * Later calls only resize the existing image. The rounded flag, cornerRadius and nightStyle are
 * read only when the children are created, so they must be set before the first setColumnCount
 * call. setText, setTxtColor, setImageResource and setNightMode use the children, so they need
 * that call to have happened first.
 */
package com.veltetor.websitenav;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils.TruncateAt;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltetor.NightModeable;
import com.veltetor.common.widget.RoundedImageView;
import com.veltetor.utils.AppUtils;
import com.veltetor.utils.BitmapUtils;
import com.veltetor_news.R;

/**
 * 上面是image，下面是name的view
 * 
 */
public class ImageTextView extends LinearLayout implements NightModeable {
    private final String logTag = ImageTextView.class.getSimpleName();
    private Context context;
    private Resources resources;

    private ImageView imageView;
    private TextView textView;
    private int columnCount = 3;
    private int itemWidth, itemHeight;
    private boolean nightStyle;
    private float cornerRadius;
    /**
     * Ratio of image height to image width, applied in computeItemSize; a change takes effect on
     * the next setColumnCount.
     */
    public float WH_SCALE = 1.5f;
    public void setWH_SCALE(float sCALE) {
		WH_SCALE = sCALE;
	}

	private boolean rounded;

    public ImageTextView(Context context) {
        this(context, null);
    }

    public ImageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        resources = this.context.getResources();

        this.setOrientation(LinearLayout.VERTICAL);
        this.setGravity(Gravity.CENTER);
        this.setBackgroundResource(R.drawable.nav_item_bg);

    }

    /**
     * Width is the screen width minus both outer paddings, divided by the column count, minus the
     * horizontal image spacing. For example, with a 1080 px screen, 60 px of total padding, 3
     * columns and 20 px spacing, the width is (1080-60)/3-20 = 320 and the height is 320*1.5 =
     * 480.
     */
    private void computeItemSize() {
        // 宽度 = (屏幕宽度 - 左右边距) / 列数 - 图片左右间距，高度按比例计算
        float padding = resources.getDimension(R.dimen.wbs_nav_group_item_padding) * 2;
        float par = resources.getDimension(R.dimen.wbs_nav_padding_left) * 2;

        float itemXP;
        // Rounded tiles subtract a single dimension, while plain tiles subtract twice the per-side
        // bitmap padding.
        if (rounded) {
            itemXP = resources.getDimension(R.dimen.wbs_game_bitmap_padding_lr_tendp);
        } else {
            itemXP = 2 * resources.getDimension(R.dimen.wbs_nav_bitmap_padding_lr);
        }
        int itemWidth_ = (int) (((AppUtils.getScreenWidth(context) - (padding + par)) / columnCount) - itemXP);

        itemWidth = itemWidth_;
        itemHeight = (int) (itemWidth_ * WH_SCALE);
    }

    private void createChildViews() {
        if (rounded) {
            imageView = new RoundedImageView(context);
            // A radius left at 0 means none was given, so the resource default is used.
            if (cornerRadius == 0) {
                cornerRadius = resources.getDimension(R.dimen.rounded_imageview_radious);
            }
            ((RoundedImageView) imageView).setCornerRadius(cornerRadius);
        } else {
            imageView = new ImageView(context);
        }

        imageView.setScaleType(ScaleType.CENTER_CROP);

        // The image takes the computed cell size; the caption below fills the width and wraps its
        // height.
        LayoutParams  param = new LayoutParams(itemWidth, itemHeight);
        param.bottomMargin=10;

        addView(imageView, param);

        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setMaxLines(1);
        textView.setEllipsize(TruncateAt.END);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.wbs_video_text_size));
        textView.setTextColor(nightStyle ? resources.getColor(R.color.night_text_color) : resources.getColor(R.color.light_dark));
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * 每行列数
     * 
     * @param columnCount 列数
     */
    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
        computeItemSize();
        // Children exist only after the first call, so this branch creates them once and later
        // calls resize the image in place.
        if (imageView == null && textView == null) {
            createChildViews();
        } else {
            LayoutParams layoutParams = (LayoutParams)imageView.getLayoutParams();
            layoutParams.width = itemWidth;
            layoutParams.height = itemHeight;
            postInvalidate();
        }
    }

    public void setNightStyle(boolean night) {
        this.nightStyle = night;
    }

    public TextView getTextView() {
        return textView;
    }

    @Override
    protected void onConfigurationChanged(Configuration arg0) {
        super.onConfigurationChanged(arg0);
    }

    public void setImageBitmap(String url) {
        com.fedorvlasov.lazylist.ImageLoader.getInstance(context).displayImageWithResize(url, imageView, true);
    }

    public void setImageResource(int id) {
    	// The decoded resource is scaled by BitmapUtils against itemWidth, so this should run
    	// after setColumnCount has set the size.
    	Bitmap bm = BitmapFactory.decodeResource(resources, id);
       	Bitmap re = BitmapUtils.scaleBitmap(bm, itemWidth);
       	imageView.setImageBitmap(re);
    }

    @Override
    public void setNightMode(Boolean night) {
        // The selected state lets the nav_item_bg background show its night look; the day colour
        // is read back from the caption's day_text_color tag.
        setSelected(night);
        textView.setTextColor(night ? resources.getColor(R.color.nav_text_night_color)
                : (Integer)textView.getTag(R.id.day_text_color));
    }

    /**
     * 设置是否使用圆角
     * @param rounded
     */
    public void setRounded(boolean rounded){
        this.rounded = rounded;
    }

	public void setText(String text) {
		textView.setText(text);
	}

	/**
	 *  修改字体颜色
	 * @param text
	 */
	public void setTxtColor(int text) {
		textView.setTextColor(text);
	}
}
