/*
 * Handles the auto-login reply on the handler's thread by parsing the JSON body stored under the
 * RESPONSE key. When sts is "0" it shows the server's msg as a toast, and otherwise it stores the
 * returned sec value in the account manager.
 */
package com.veltetor.accountmanger;

import android.os.Handler;
import android.os.Message;

import com.veltetor.utils.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

class AutoLoginHandler extends Handler{
	
	final AutoLogin autoLogin;
	
	AutoLoginHandler(AutoLogin login){
		autoLogin = login;
	}
	
	@Override
	public void handleMessage(Message message) {
		String jsonResponseStr = message.getData().getString("RESPONSE");
		try {
			JSONObject jsonObject = new JSONObject(jsonResponseStr);
			
			String sts = jsonObject.getString("sts");
			if(sts.equals("0")){ 
				String msg = jsonObject.getString("msg");
				AppUtils.showToast(autoLogin.context, "" + msg);
			}else { 
				// Any sts other than "0", including an unexpected code, is treated as success.
				String sec = jsonObject.getString("sec");
				AccountManager.getInstance(autoLogin.context).setSec(sec); 
			} 
		} catch (JSONException e) {
			e.printStackTrace();
		} 
		super.handleMessage(message); 
	}

}
