/*
 * Handles package-added broadcasts by matching the new package against both ad lists of the loaded
 * config, and saves an install log under the matching list's type.
 */
package com.co.garridor.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.co.garridor.sdk.manager.SdkManager;
import com.co.garridor.sdk.model.AdConfig;
import com.co.garridor.sdk.model.AdData;
import com.co.garridor.sdk.storage.AdStorage;

import java.util.ArrayList;

// 광고된 앱이 새로 설치되면 (업데이트는 제외) 설치 로그를 저장한다.
public class GarriDorReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		AdConfig adConfig = SdkManager.getInstance().getConfig();
		// Skips updates (EXTRA_REPLACING), other actions and intents without data. It also skips
		// broadcasts that arrive before the config has loaded, when there are no lists to match.
		if (!Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()) || adConfig == null || intent.getData() == null
				|| intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
			return;
		}
		// For a package: data URI, the scheme-specific part is the package name.
		String packageName = intent.getData().getSchemeSpecificPart();
		recordInstall(context, adConfig.getInterstitialList(), AdStorage.LOG_INTERSTITIAL, packageName);
		recordInstall(context, adConfig.getExitList(), AdStorage.LOG_EXIT, packageName);
	}

	private static void recordInstall(Context context, ArrayList<AdData> adList, int logType, String packageName) {
		for (AdData adData : adList) {
			// An ad found in both lists, or listed twice, is logged once per entry; ads without a
			// package never match.
			if (packageName.equals(adData.getPackageName())) {
				adData.setLogType(logType);
				adData.setLogAction(AdStorage.ACTION_INSTALL);
				AdStorage.saveLog(context, adData);
			}
		}
	}
}
