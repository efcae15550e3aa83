package com.veltetor.screenshot;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.veltetor.utils.AppUtils;
import com.veltetor_news.R;

/**
 * Crops the screenshot named by the "screenFileName" extra and hands the cut to FingerPaint for
 * doodling. The cut goes to the cache folder as a "cpimg" file, which FingerPaint clears once it
 * has loaded it; the screenshot itself is removed when this screen closes.
 */
public class CropImage extends Activity {
	String filePath;
	Bitmap bitmap;
	CropView cropView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.crop_image);
		filePath = getIntent().getStringExtra("screenFileName");
		// decodeFile gives null for a missing or unreadable file. The bitmap then stays null, so
		// onDestroy leaves the file alone.
		bitmap = BitmapFactory.decodeFile(filePath);
		if (bitmap == null) {
			AppUtils.showToast(this, "加载失败请重试");
			finish();
			return;
		}
		cropView = (CropView) findViewById(R.id.crop_view);
		cropView.setBitmap(bitmap);
		findViewById(R.id.crop_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		findViewById(R.id.crop_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Disabled so a second tap cannot start a second crop before finish.
				v.setEnabled(false);
				cropAndDoodle();
			}
		});
	}

	/**
	 * Cuts the framed part out, saves it and opens it in FingerPaint.
	 */
	void cropAndDoodle() {
		Rect r = cropView.getCropRect();
		Bitmap cropped = Bitmap.createBitmap(bitmap, r.left, r.top, r.width(), r.height());
		// Null when the write failed; it is passed on unchanged.
		String path = FileDeleter.saveBitmap(cropped, "cpimg" + System.currentTimeMillis(), true);
		FileDeleter.recycleBitmap(cropped);
		Intent intent = new Intent(this, FingerPaint.class);
		intent.putExtra("screenFileName", path);
		startActivity(intent);
		// Finishing here also makes onDestroy delete the screenshot, and Back from FingerPaint
		// skips this screen.
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A destroy for a configuration change keeps the file, since the new instance decodes it
		// again.
		if (bitmap != null && isFinishing()) {
			FileDeleter.deleteFile(filePath);
			FileDeleter.recycleBitmap(bitmap);
		}
	}
}
