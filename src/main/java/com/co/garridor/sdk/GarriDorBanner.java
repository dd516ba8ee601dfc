package com.co.garridor.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds a banner view (BannerTypeA, BannerTypeC). When the banner is closed it goes away;
 * a BannerTypeC clears its web view as it is hidden.
 */
public class GarriDorBanner extends FrameLayout {

	public GarriDorBanner(Context context) {
		super(context);
	}

	// 배너 닫기 (웹뷰의 스크립트 스레드에서도 호출된다)
	public void cancel() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				setVisibility(View.GONE);
			}
		});
	}

	// BannerTypeA 의 숨김 애니메이션 종료
	public void hideFinished() {
		setVisibility(View.GONE);
	}
}
