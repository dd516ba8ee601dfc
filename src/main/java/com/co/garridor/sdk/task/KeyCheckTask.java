/*
 * Requests the server's keycheck path off the main thread, then logs the reply text, or the error
 * text, back on the main thread.
 */
package com.co.garridor.sdk.task;

import android.content.Context;
import android.os.AsyncTask;

import com.co.garridor.sdk.manager.SdkManager;
import com.co.garridor.sdk.util.AdLogger;
import com.co.garridor.sdk.util.AdUtils;

// 앱 키를 광고 서버에 확인하고 그 결과를 로그로 남긴다.
public class KeyCheckTask extends AsyncTask<Void, Void, String> {
	private final Context context;

	public KeyCheckTask(Context context) {
		// Keeping only the application context stops the task from holding an activity while it
		// runs.
		this.context = context.getApplicationContext();
	}

	@Override
	protected String doInBackground(Void... params) {
		try {
			return new String(AdUtils.download(SdkManager.serverUrl(context, "keycheck")), "UTF-8");
		} catch (Exception e) {
			// Returned rather than thrown, so onPostExecute logs failures the same way as replies.
			return "error : " + e;
		}
	}

	@Override
	protected void onPostExecute(String result) {
		AdLogger.debug("KC 결과 : " + result);
	}
}
