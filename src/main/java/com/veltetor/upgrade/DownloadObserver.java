/*
 * Mirrors one forced-update download in an UpgradeProgressDialog. Each change re-queries the
 * download row, resolves column indexes once and creates the dialog on first use. At 100% it
 * dismisses the dialog, which unregisters this observer through DialogDismissListener.
 */
package com.veltetor.upgrade;

import android.app.Activity;
import android.database.ContentObserver;
import android.os.Handler;

import com.veltetor.downloadprovider.downloads.ColumnIndexCursor;
import com.veltetor_news.R;

/**
 * 监听强制升级时的下载进度
 */
class DownloadObserver extends ContentObserver {
	final UpgradeAgent agent;
	public DownloadObserver(UpgradeAgent agent,Handler handler) {
		super(handler);
		this.agent = agent;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		// Ignored unless SureClickListener started a forced download and set the URI.
		if(this.agent.downloadUri != null && this.agent.forceDownloading){
			if(this.agent.cursor != null){
				// Each query replaces the previous cursor, which is closed first so only one stays
				// open.
				this.agent.cursor.close();
			}
			this.agent.cursor = new ColumnIndexCursor(this.agent.context.getContentResolver().query(this.agent.downloadUri, this.agent.projection, null, null, null),null);
			if(this.agent.cursor != null && this.agent.cursor.getCount() >= 1 && this.agent.cursor.moveToFirst()){
				// -1 marks unresolved indexes; all three are looked up by name once, on the first
				// row.
				if(this.agent.statusColumn == -1){
					this.agent.statusColumn = this.agent.cursor.getColumnIndexOrThrow("status");
					this.agent.currentBytesColumn = this.agent.cursor.getColumnIndexOrThrow("current_bytes");
					this.agent.totalBytesColumn = this.agent.cursor.getColumnIndexOrThrow("total_bytes");
				}
				
				if(this.agent.progressDialog == null){
					this.agent.progressDialog = new UpgradeProgressDialog(this.agent.context,R.style.dialog);
					this.agent.progressDialog.initViews();
					
					this.agent.progressDialog.setOnDismissListener(new DialogDismissListener(this));
					this.agent.progressDialog.cancelButton.setOnClickListener(new ProgressCancelListener(this));
				}
				
				// Skipped once the Activity is finishing, since its window may already be gone.
				if (this.agent.progressDialog!=null && !((Activity)this.agent.context).isFinishing())
				{
					this.agent.progressDialog.show();
				}

				this.agent.progressDialog.setProgress(this.agent.computeProgress(this.agent.cursor));
				if(this.agent.computeProgress(this.agent.cursor) == 100 && this.agent.progressDialog != null){
					this.agent.progressDialog.dismiss();
				}
			}
		}
	}
	
}
