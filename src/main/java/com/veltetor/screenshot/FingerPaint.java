/*
 * Annotation screen for a screenshot file. onCreate decodes the file named by the intent extra and
 * fits it into the height left by the toolbars. It wraps the result in a GraffitiView and wires
 * every toolbar button to a listener object that calls back into this activity. Brush colour and
 * width live in static fields and one shared Paint, which GraffitiView reads at each touch-down.
 * Popups feed new values back through colorChanged and StrokeWidthChanged. Saving runs
 * saveAndBroadcast on a worker thread, which posts the saved path to the handler with code 0
 * (dialog) or 1 (share).
 */
package com.veltetor.screenshot;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.EmbossMaskFilter;
import android.graphics.MaskFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;

import com.veltetor.common.widget.CustomDialog;
import com.veltetor.utils.AppUtils;
import com.veltetor.utils.LogUtils;
import com.veltetor_news.R;
import com.pelvivia.log.Statistics;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.sql.Date;
import java.text.SimpleDateFormat;

/**
 * Screenshot annotation screen: loads the image named by the "screenFileName" extra into a
 * GraffitiView and offers brush, colour, undo, save, share and exit.
 */
public class FingerPaint extends Activity {
	/**
	 * Static, so the value outlives this activity instance; initPaint resets it to 6, and
	 * GraffitiView.undo reads it to restore the shared paint after replaying strokes.
	 */
	public static int currentPaintStrokeWidth = 6;// 画笔宽度
	/**
	 * Static like the width; initPaint resets it to red on every successful load.
	 */
	public static int currentPaintColor = Color.RED;// 画笔颜色
	
	/**
	 * One Paint object shared by every stroke. GraffitiView draws new paths with it and stores a
	 * reference in each PathStroke, so changing it affects whatever is drawn next.
	 */
	Paint paint;
	/**
	 * Replaced on each call to showColorPopup or showSizePopup, so it refers only to the most
	 * recent popup.
	 */
	PopupWindow popupWindow;
	Button colorButton;
	Button brushButton;
	private MaskFilter embossFilter;
	private MaskFilter blurFilter;
	public static final String TAG = "fp";

	String filePath;
	/**
	 * If set, onResume deletes this file once and clears the field.
	 */
	String tempFilePath = null;
	/**
	 * Stays null when decoding fails; onBackPressed uses that to finish straight away instead of
	 * offering the save dialog.
	 */
	Bitmap bitmap;
	GraffitiView paintView;
	/**
	 * Receives the result of saveAndBroadcast: what is 0 for a dialog save and 1 for a share, and
	 * obj is the saved path.
	 */
	Handler handler = new PaintHandler(this);

	/**
	 * With configChanges declared the activity is not recreated, so the loaded bitmap and strokes
	 * survive rotation.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Keeps the current layout on configuration changes.
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.graffiti_layout);
		Intent intent = this.getIntent();
		filePath = intent.getStringExtra("screenFileName");

		// Returns null when the file is missing or not a decodable image, which selects the
		// failure branch below.
		bitmap = BitmapFactory.decodeFile(filePath);

		if (bitmap != null) {

			
			int bh=bitmap.getHeight();
			float bw=bitmap.getWidth();
			
			// Vertical space kept free for two 48dp bars plus the status bar. At 3x density with a
			// 72px status bar: 144*2 + 72 = 360px.
			int	handh = (AppUtils.dip2px(this, 48) * 2 +AppUtils.getStatusBarHeight(this));
			
			// Too tall images are fitted to the free height with the aspect ratio kept. With a
			// 1920px screen and handh 360, a 1080x2340 image gets height 1560 and width
			// 1080f/2340*1560 = 720. bw is a float so the ratio is not truncated to 0.
			if(bh>(AppUtils.getScreenHeight(this))- handh){
		        int phoneHeight=(AppUtils.getScreenHeight(this))-handh;
		        int phoneWidth= (int)(bw/bh*phoneHeight);
		        
		        setupPaintView(( phoneHeight),( phoneWidth),bitmap);
			}else{
				// Fits already, so it is shown at its own size, and setupPaintView skips scaling
				// because the heights match.
				setupPaintView((int)(bh),( (int)bw),bitmap);
			}
			
			// Only runs after a successful load, so paint stays null when decoding fails.
			initPaint();

			embossFilter = new EmbossMaskFilter(new float[] { 1, 1, 1 }, 0.4f,
					6, 3.5f);
			blurFilter = new BlurMaskFilter(8, BlurMaskFilter.Blur.NORMAL);
		} else {
			// On failure only the exit button is wired; the other toolbar buttons get no
			// listeners.
			findViewById(R.id.button_exitGraffiti).setOnClickListener(new ExitOnLoadFailListener(this));
			AppUtils.showToast(FingerPaint.this, "加载失败请重试");
		}

		// Runs in both branches, whether or not the image loaded.
		startBackgroundLoad();
	}

	/**
	 * Scales to exactly width x height using separate x and y factors, with filtering on.
	 * 1080x2340 to 720x1560 gives 0.667 on both axes. Returns null for a null input.
	 */
	private static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
		if (bitmap == null) {
			return null;
		}
		int bitmapWidth = bitmap.getWidth();
		int bitmapHeight = bitmap.getHeight();

		Matrix matrix = new Matrix();
		matrix.postScale((float) width / bitmapWidth,
				(float) height / bitmapHeight);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight,
				matrix, true);
	}

	private void startBackgroundLoad() {
			new Thread(new CacheCleanupTask(this)).start();
	}

	/**
	 * height and width are target pixel sizes; the same values size the view in the layout, so
	 * view and bitmap match one to one.
	 */
	private void setupPaintView(int height, int width, Bitmap bmp) {
		// Matching height means no resize was needed, so the decoded bitmap is used as is.
		if (bmp.getHeight() == height) {
			paintView = new GraffitiView(this, this, bmp);
		} else {
			Bitmap scaledBitmap = scaleBitmap(bmp, width, height);
			paintView = new GraffitiView(this, this, scaledBitmap);
		}
		RelativeLayout rlGraffiti=(RelativeLayout)findViewById(R.id.graffiti_relativelayout);
		rlGraffiti.addView(paintView,width,height);
		brushButton = (Button) findViewById(R.id.button_brush);
		brushButton.setOnClickListener(new ToolClickListener(this));
		colorButton = (Button) findViewById(R.id.button_colorwheel);
		colorButton.setOnClickListener(new ViewClickListener(this));

		findViewById(R.id.button_revocation).setOnClickListener(
				new ClearClickListener(this));
		findViewById(R.id.button_saveGraffiti).setOnClickListener(new SaveClickListener(this));
		findViewById(R.id.button_shareGraffiti).setOnClickListener(new ShareClickListener(this));
		findViewById(R.id.button_exitGraffiti).setOnClickListener(new ExitClickListener(this));
	}

	/**
	 * Instance fields built before onCreate runs; every color button in the popup shares this
	 * single listener.
	 */
	final View.OnClickListener colorClickListener = new ColorClickListener(this);

	final View.OnClickListener strokeClickListener = new StrokeWidthClickListener(this);

	/**
	 * Shows the indicator drawable for the chosen colour on the right of the button. It covers the
	 * six colours tagged by createColorButton; any other value leaves the icon unchanged.
	 */
	private static void updateColorButtonIcon(int newColor,Context context,Button cb) {
		switch (newColor) {
		case Color.RED:
			cb.setCompoundDrawablesWithIntrinsicBounds(R.drawable.color_button, 0, R.drawable.right_color_red, 0);
			break;
		case Color.BLACK:
			cb.setCompoundDrawablesWithIntrinsicBounds(R.drawable.color_button, 0, R.drawable.right_color_black, 0);
			break;
		case Color.WHITE:
			cb.setCompoundDrawablesWithIntrinsicBounds(R.drawable.color_button, 0, R.drawable.right_color_while, 0);
			break;
		case Color.GREEN:
			cb.setCompoundDrawablesWithIntrinsicBounds(R.drawable.color_button, 0, R.drawable.right_color_green, 0);
			break;
		case Color.YELLOW:
			cb.setCompoundDrawablesWithIntrinsicBounds(R.drawable.color_button, 0, R.drawable.right_color_yellow, 0);
			break;
		case Color.BLUE:
			cb.setCompoundDrawablesWithIntrinsicBounds(R.drawable.color_button, 0, R.drawable.right_color_blue, 0);
			break;
		}
	}
	/**
	 * Cases 12, 6 and 3 match the widths tagged by createSizeButton; other widths leave the icon
	 * as it was.
	 */
	private static void updateSizeButtonIcon(int newSize,Button cb) {
		switch (newSize) {
		case 12:
			cb.setCompoundDrawablesWithIntrinsicBounds(R.drawable.brush_button, 0, R.drawable.right_point_x, 0);
			break;
		case 6:
			cb.setCompoundDrawablesWithIntrinsicBounds(R.drawable.brush_button, 0, R.drawable.right_point_m, 0);
			break;
		case 3:
			cb.setCompoundDrawablesWithIntrinsicBounds(R.drawable.brush_button, 0, R.drawable.right_point_s, 0);
			break;
		}
	}
	@Override
	protected void onDestroy() {
		LogUtils.info(TAG, "onDestroy");
		super.onDestroy();
	}

	@Override
	protected void onResume() {

		// The field is cleared so the file is deleted only once.
		if (tempFilePath != null) {
			FileDeleter.deleteFile(tempFilePath);
			tempFilePath = null;
		}
		super.onResume();
		Statistics.onResume(this);
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		Statistics.onPause(this);
		MobclickAgent.onPause(this);
	}

	/**
	 * Called on a worker thread from DialogSaveRunnable or ShareSaveRunnable. The file is named
	 * from the current time down to the second, so two saves in the same second get the same name.
	 * The media scanner broadcast makes the file show up in gallery apps. The handler message then
	 * hands the path and code back for follow-up handling.
	 */
	void saveAndBroadcast(Bitmap bm, int code) {
		long dateTaken = System.currentTimeMillis();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
		// java.sql.Date extends java.util.Date, so the formatter accepts it.
		String filename = dateFormat.format(new Date(dateTaken));
		String savePath = FileDeleter.saveBitmap(bm, filename, false);
		sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
				.fromFile(new File(savePath))));

		Message msg = handler.obtainMessage();
		msg.what = code;
		msg.obj = savePath;
		handler.sendMessage(msg);
	}

	/**
	 * Builds a vertical 68dp-wide popup of six colour buttons below the anchor view. Each button
	 * carries its Color value as its tag.
	 */
	final void showColorPopup(View view) {
		int itemwidth = AppUtils.dip2px(this, 68);
		// 生成popupWindow
		LinearLayout contentView = new LinearLayout(this);
		contentView.setBackgroundResource(R.drawable.graffiti_select_bg);
		contentView.setOrientation(LinearLayout.VERTICAL);
		contentView.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		View colorRed = createColorButton(R.drawable.color_red, this);
		contentView.addView(colorRed, params);
		View colorBlue = createColorButton(R.drawable.color_blue, this);
		contentView.addView(colorBlue, params);
		View colorYellow = createColorButton(R.drawable.color_yellow, this);
		contentView.addView(colorYellow, params);
		View colorGreen = createColorButton(R.drawable.color_green, this);
		contentView.addView(colorGreen, params);
		View colorBlack = createColorButton(R.drawable.color_black, this);
		contentView.addView(colorBlack, params);
		View colorWhile = createColorButton(R.drawable.color_while, this);
		contentView.addView(colorWhile, params);
		int len = contentView.getChildCount();
		// All children here are colour buttons, so each gets the shared listener.
		for (int i = 0; i < len; i++) {
			View child = contentView.getChildAt(i);
			child.setOnClickListener(colorClickListener);
		}
		popupWindow = new PopupWindow(contentView, itemwidth,
				LayoutParams.WRAP_CONTENT);
		// 监听当popupWindow消失的时候，调用此操作
		OnDismissListener listener = new PopupDismissListener(this);
		popupWindow.setOnDismissListener(listener);
		// PopupWindow needs a non-null background so that, with focus, outside touches and back
		// dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.update();
		popupWindow.showAsDropDown(view);
	}

	/**
	 * Maps a colour drawable id to its image and a Color tag. Any other id gives a button with
	 * only the background and no tag.
	 */
	private static ImageButton createColorButton(int imageBackground, Context context) {
		ImageButton button = new ImageButton(context);
		button.setBackgroundResource(R.drawable.dra_graffiti_select_btn_bg);

		switch (imageBackground) {
		case R.drawable.color_black:
			button.setImageResource(R.drawable.color_black);
			button.setTag(Color.BLACK);
			break;
		case R.drawable.color_blue:
			button.setImageResource(R.drawable.color_blue);
			button.setTag(Color.BLUE);			
			break;
		case R.drawable.color_green:
			button.setImageResource(R.drawable.color_green);
			button.setTag(Color.GREEN);			
			break;
		case R.drawable.color_red:
			button.setImageResource(R.drawable.color_red);
			button.setTag(Color.RED);			
			break;
		case R.drawable.color_while:
			button.setImageResource(R.drawable.color_while);
			button.setTag(Color.WHITE);
			break;
		case R.drawable.color_yellow:
			button.setImageResource(R.drawable.color_yellow);
			button.setTag(Color.YELLOW);
			break;
		}
		return button;
	}

	/**
	 * Same popup as the colour one, but with three width buttons (12, 6, 3) separated by 2px
	 * dividers.
	 */
	void showSizePopup(View view) {
		int itemwidth = AppUtils.dip2px(this, 68);
		int itemHeight = AppUtils.dip2px(this, 40);
		LinearLayout contentView = new LinearLayout(this);
		contentView.setBackgroundResource(R.drawable.graffiti_select_bg);
		contentView.setLayoutParams(new LayoutParams(50, LayoutParams.WRAP_CONTENT));
		contentView.setOrientation(LinearLayout.VERTICAL);
		contentView.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams buttonParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams lineParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 2);
		View extraLarge = createSizeButton(this,12,itemwidth,itemHeight);
		contentView.addView(extraLarge, buttonParam);

		View divider = createDivider(this);
		contentView.addView(divider, lineParam);

		View large = createSizeButton(this, 6,itemwidth,itemHeight);
		contentView.addView(large, buttonParam);

		divider = createDivider(this);
		contentView.addView(divider, lineParam);

		View small = createSizeButton(this,3,itemwidth,itemHeight);
		contentView.addView(small, buttonParam);

		int len = contentView.getChildCount();

		for (int i = 0; i < len; i++) {
			View child = contentView.getChildAt(i);
			// Only the Buttons get the listener, so the dividers between them don't react to
			// clicks.
			if (child instanceof Button) {
				child.setOnClickListener(strokeClickListener);
			}
		}
		popupWindow = new PopupWindow(contentView, itemwidth, LayoutParams.WRAP_CONTENT);
		// 监听当popupWindow消失的时候，调用此操作
		OnDismissListener listener = new PopupDismissListener(this);
		popupWindow.setOnDismissListener(listener);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);		
		popupWindow.update();
		popupWindow.showAsDropDown(view);

	}

	private static View createDivider(Context context) {
		View divider = new View(context);
		divider.setBackgroundResource(R.drawable.point_select_line);
		return divider;
	}

	/**
	 * The radius argument is stored as the tag and is the stroke width value. The text labels
	 * large, medium and small correspond to 12, 6 and 3.
	 */
	private static View createSizeButton(Context context, int radius,int width,int  height) {
		Button button = new Button(context);
		button.setBackgroundResource(R.drawable.dra_graffiti_select_btn_bg);
		button.setTextColor(Color.WHITE);
		button.setHeight(height);
		button.setWidth(width);
		button.setTag(radius);
		switch (radius) {
		case 12:
			button.setText("大");
			button.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.right_point_x, 0);
			break;
		case 6:
			button.setText("中");
			button.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.right_point_m, 0);
			break;
		case 3:
			button.setText("小");
			button.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.right_point_s, 0);
			break;
		}
		return button;
	}
	/**
	 * The confirm listener gets the dialog and checkbox. The checkbox state is read only when
	 * confirm is clicked, and that decides between saving and discarding.
	 */
	final void showSaveDialog() {

		final CustomDialog MyDialog = new CustomDialog(this,
				R.layout.dialog_savephoto);
		MyDialog.show();
		final CheckBox delImgCheckBox = (CheckBox) MyDialog
				.findViewById(R.id.deleteFileCheckBox);
		MyDialog.setConfirmListener(new SaveConfirmClickListener(this,MyDialog,delImgCheckBox));

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	/**
	 * With an image loaded, back always goes through the save dialog and does not leave directly.
	 */
	@Override
	public void onBackPressed() {
		if (bitmap == null) {
			FingerPaint.this.finish();
		} else {
			showSaveDialog();
		}
	}

	/**
	 * Resets the static colour and width on every load, because statics keep the last session's
	 * values. Round joins and caps keep quadratic stroke segments smooth.
	 */
	private void initPaint() {
		
		paint = new Paint();
		
		currentPaintColor = Color.RED;
		currentPaintStrokeWidth=6;
		
		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setColor(currentPaintColor);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeWidth(currentPaintStrokeWidth);
	}

	/**
	 * Changes take effect for the next stroke: GraffitiView captures colour at touch-down, and
	 * undo restores this value afterwards.
	 */
	public void colorChanged(int color) {
		currentPaintColor = color;
		paint.setColor(currentPaintColor);
		updateColorButtonIcon(currentPaintColor,this,colorButton);
	}

	/**
	 * Same flow as colorChanged, but for width; the value comes from a size button's tag (12, 6 or
	 * 3).
	 */
	public void StrokeWidthChanged(int width) {
		currentPaintStrokeWidth = width;
		paint.setStrokeWidth(currentPaintStrokeWidth);
		updateSizeButtonIcon(currentPaintStrokeWidth,brushButton);
	}


}
