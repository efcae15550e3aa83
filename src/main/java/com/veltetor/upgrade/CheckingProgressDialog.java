/*
 * A ProgressDialog whose content is replaced by a custom layout with an image that spins, using
 * the loading_progress animation, while an update check runs. UpgradeAgent shows it when
 * showProgress is set, and UpdateResultHandler dismisses it when the result arrives.
 */
package com.veltetor.upgrade;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.veltetor_news.R;

public class CheckingProgressDialog extends ProgressDialog {
	
	Context context;
	
	public CheckingProgressDialog(Context context) {
		super(context);
		
		this.context = context;
	}
	
	public static CheckingProgressDialog create(Context context) {
		return new CheckingProgressDialog(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upgrade_dia_checking_progress);
        
        // The content view must be set first, or findViewById finds no image.
        ImageView progress = (ImageView) findViewById(R.id.load_progressBar);
        
        // 加载动画
        Animation operatingAnim = AnimationUtils.loadAnimation(context, R.anim.loading_progress);

        progress.startAnimation(operatingAnim);
	}
}
