/*
 * Handles the cancel button of the update dialog. An automatic check of a forced update finishes
 * the host Activity. For respCode 2 or 3, a cancelled automatic check records state that
 * UpdateResultHandler reads next time; a manual check records nothing.
 */
package com.veltetor.upgrade;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;

class CancelClickListener implements View.OnClickListener {
	final UpgradeAgent agent;
	
	final Dialog dialog;
	
	final int respCode;
	
	final UpdateInfo info;

	CancelClickListener(UpgradeAgent agent, Dialog dialog, int respCode, UpdateInfo info) {
		this.agent = agent;
		this.dialog = dialog;
		this.respCode = respCode;
		this.info = info;
	}

	@Override
	public void onClick(View paramAnonymousView) {
		this.dialog.cancel();
		if(this.agent.forceUpdate && !this.agent.manualCheck)
		{
			((Activity) this.agent.context).finish();
		}
		else if(respCode == 2 && !this.agent.manualCheck)
		{
			//记录时间
			SharedPreferences.Editor session = this.agent.prefs.edit();
			// Starts the every_few_days quiet period for respCode 2 updates.
			session.putLong("lastTimestamp", System.currentTimeMillis());
			session.commit();
		}
		else if(respCode == 3 && !this.agent.manualCheck)
		{
			// Counted per version, for example under key cancelTimes57. Once the count reaches 2,
			// automatic checks stop offering that version.
			int times = this.agent.prefs.getInt("cancelTimes"+info.version_code, 0);
			
			SharedPreferences.Editor session = this.agent.prefs.edit();
			session.putInt("cancelTimes"+info.version_code, times+1);
			session.commit();
		}
	}
}
