package com.fedorvlasov.lazylist;

import android.view.View;

class PhotoToLoad {

	final ImageLoader imageLoader;
	
	/** image url for download */
	public String url;
	/** image view for display loaded image */
	public View view;
	public ImageCallback callback;
	
	/** 这是否是子目录 */
	public boolean useSubfolder;
	public String subfolder;
	
	/** 是否在内存中存储 */
	public boolean storeInMemory;
	
	/** 是否按屏幕宽度调整View高度 */
	public boolean refresh;
	
	public boolean forceRedownload;
	
	/** 解码尺寸，提交时取定 */
	public int decodeSize;
	
	/**
	 * @param url image url
	 * @param imageView ImageView that image loaded to
	 * @param refresh whether to resize the view
	 */
	public PhotoToLoad(ImageLoader imageLoader, String url, View imageView, boolean refresh, 
			boolean useSubfolder, String subfolder) {
		this.imageLoader = imageLoader;
		this.url = url;
		this.view = imageView;
		this.refresh = refresh;
		this.useSubfolder = useSubfolder;
		this.subfolder = subfolder;
		this.storeInMemory = true;
		this.forceRedownload = false;
	}
	
	public PhotoToLoad(ImageLoader imageLoader, String url, View imageView,
					   String subfolder, boolean refresh,
					   boolean useSubfolder, boolean forceRedownload) {

		this.imageLoader = imageLoader;
		this.forceRedownload = forceRedownload;
		this.subfolder = subfolder;
		this.useSubfolder = useSubfolder;
		this.refresh = refresh;
		this.view = imageView;
		this.url = url;
	}
}
