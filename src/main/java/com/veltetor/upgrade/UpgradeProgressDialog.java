/*
 * Progress dialog for a forced-update download, holding a percentage text, a bar and a cancel
 * button. initViews must run once before setProgress or any use of cancelButton, since it creates
 * those views. Back and outside touches cannot close the dialog.
 */
package com.veltetor.upgrade;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.veltetor_news.R;

public class UpgradeProgressDialog extends Dialog {

	public Button cancelButton;
	public ProgressBar progressBar;
	public TextView progressText;
	private Context context;

	public UpgradeProgressDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	public void initViews() {
		View contentView = View.inflate(context, R.layout.dialog_upgrade_progress, null);

		progressText = (TextView) contentView.findViewById(R.id.progress_text);
		progressBar = (ProgressBar) contentView.findViewById(R.id.progress_bar);
		progressBar.setMax(100);

		cancelButton = (Button) contentView.findViewById(R.id.cancel);

		setCancelable(false);
		setCanceledOnTouchOutside(false);

		setContentView(contentView);
	}
	
	public void setProgress(int progress){
		// Example: 42 shows "42%" and fills the bar to 42 of its maximum of 100.
		progressText.setText(progress+"%");
		progressBar.setProgress(progress);
	}

}
