/*
 * A LinearLayout wrapping one ImageView sized from the screen width. The three-argument
 * constructor records width, weight, height scale and orientation; initView computes the image
 * size and either adds a new image view or resizes the existing one, and a configuration change
 * reruns it. setRounded must come before the first initView, because the view type is fixed when
 * it is created.
 */
package com.veltetor.websitenav.model;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.veltetor.NightModeable;
import com.veltetor.common.widget.RoundedImageView;
import com.veltetor.utils.AppUtils;
import com.veltetor.utils.BitmapUtils;
import com.veltetor_news.R;
import com.fedorvlasov.lazylist.ImageLoader;

public class NavBeautyImageView extends LinearLayout implements NightModeable{
    private final String TAG = NavBeautyImageView.class.getSimpleName();
    private ImageView mImageView;
    private Context mContext;
	
    // 缩放系数
    public float WH_SCALE = 1.5f;
    /**
     * Divisor in mesure: the available width is split by it, so 2 gives half the width.
     */
    public float mWeight = 0f;
    private int mPortWidth;
    
    // 判断横竖屏
    private boolean mLandScreenMode;
    
    private boolean isRounded;
    
    private Resources res;
    private boolean isNight;
    /**
     * Corner radius for the rounded view; 0 means it is read from the wbs_nav_item_pic_corner
     * dimension on creation.
     */
    private float radious ;
    
    //一行显示Item数量，默认是两个
    private int mViewNum = 2;
    
    private int bitmapWidth;
    private int bitmapHeight;

    
	public NavBeautyImageView(Context context){
		this(context, null);
		
	}
	
	public NavBeautyImageView(Context context, float scale){
		this(context, null);
		this.WH_SCALE = scale;
	}
	
	/**
	 * Only this constructor sets mPortWidth and mWeight, which mesure divides with, so views that
	 * call initView should come from here.
	 */
	public NavBeautyImageView(Context context, float scale, float weight){
		this(context, null);
		this.WH_SCALE = scale;
		this.mWeight = weight;
		mPortWidth = AppUtils.getScreenWidth(context);
		int mOrientat = context.getResources().getConfiguration().orientation;
		mLandScreenMode = (mOrientat == Configuration.ORIENTATION_LANDSCAPE);
	}
	
	/**
	 * Every other constructor chains here, so context, resources and the item background are set
	 * for all of them.
	 */
	public NavBeautyImageView(Context context, AttributeSet attributeset){
		super(context, attributeset);
		this.mContext = context;
		res = mContext.getResources();
		    setBackgroundResource( R.drawable.nav_item_bg);
		
	}
	
	/**
	 * Runs only while no image view exists; in landscape the width gets wbs_nav_margin9 extra,
	 * while the height is unchanged.
	 */
	private void createContentView(){
		if(isRounded){
			mImageView = new RoundedImageView(mContext);
			if(radious == 0){
				radious = res.getDimension(R.dimen.wbs_nav_item_pic_corner);
			}
			((RoundedImageView)mImageView).setCornerRadius(radious);
		} else{
			mImageView = new ImageView(mContext);
		}
		
		mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		
		LinearLayout.LayoutParams iamgeParams = null;
		int width = bitmapWidth;
		if(mLandScreenMode){
			width += (int) res.getDimension(R.dimen.wbs_nav_margin9);
		}
		iamgeParams = new LinearLayout.LayoutParams(width, bitmapHeight);
		addView(mImageView, iamgeParams);
	}
	
	/**
	 * 计算图片大小
	 */
	private void mesure(){
		// Each of three padding dimensions counts twice; e.g. 10, 12 and 8 px give 60, so a 1080
		// px screen at weight 2 gives width (1080-60)/2 = 510 and, at scale 1.5, height 765.
		float padding = res.getDimension(R.dimen.wbs_nav_group_item_padding) * 2;
		padding += res.getDimension(R.dimen.wbs_nav_padding_left) * 2;
		padding += res.getDimension(R.dimen.wbs_nav_pic_padding_lr) * 2;
		
		bitmapWidth = (int) ((mPortWidth - padding) / mWeight);
		bitmapHeight = (int) (bitmapWidth * WH_SCALE);
	}
	
	public ImageView getImageView(){
	    return mImageView;
	}
	
	/**
	 * Sizes are recomputed first, then the existing params are updated in place with the same
	 * landscape rule as createContentView.
	 */
	public void initView(int num){
		mViewNum = num;
		mesure();
		if(mImageView == null){
			createContentView();
		}else{
			LayoutParams layoutParams = (LayoutParams) mImageView.getLayoutParams();
			if(mLandScreenMode){
			    layoutParams.width = bitmapWidth + (int)res.getDimension(R.dimen.wbs_nav_margin9);
			}else{
			    layoutParams.width = bitmapWidth;
			}
			layoutParams.height = bitmapHeight;	
			this.postInvalidate();
		}
			
	}
	
	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mLandScreenMode = (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
		initView(mViewNum);
	}
	
	/**
	 * Needs initView to have run first, since mImageView stays null until then.
	 */
	public void setImageBitmap(String imageUrl){
//		设置网络图片
		ImageLoader.getInstance(mContext)
				.displayImageWithResize(imageUrl, mImageView, true);
	}
	
	public void setImageResource(int resId){
		// Decodes the full resource, then passes it with bitmapWidth to BitmapUtils.scaleBitmap
		// before showing it.
		Bitmap btp = BitmapFactory.decodeResource(res, resId);
		btp = BitmapUtils.scaleBitmap(btp, bitmapWidth);
		mImageView.setImageBitmap(btp);
	}

	/**
	 * Affects only the view built by the next createContentView; an existing image view keeps its
	 * type.
	 */
	public void setRounded(boolean isRound){
		this.isRounded = isRound;
	}
	
    @Override
    public void setNightMode(Boolean isNight) {
	// 无实现逻辑
    }
    
	public void isNight(boolean isNight){
		this.isNight = isNight;
	}
	
	public void setWH_SCALE(float scale){
		WH_SCALE = scale;
	}
}
