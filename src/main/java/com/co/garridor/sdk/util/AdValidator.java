package com.co.garridor.sdk.util;

import android.content.Context;

import com.co.garridor.sdk.model.AdData;

public class AdValidator {
	// 이미지가 있어야 하고, 앱실행 광고는 앱이 설치된 경우에만, 그 외 광고는 설치되지 않은 경우에만 유효
	public static boolean isAvailable(Context context, AdData adData) {
		if (ImageLoader.getImage(adData.getImageUrl()) == null) {
			return false;
		}
		return adData.isExecuteType() == AdUtils.isPackageInstalled(context, adData.getPackageName());
	}
}
