package com.mobile.app.webhard.kdisk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

// 스플래시 화면: 잠시 보여준 뒤 스스로 닫혀 웹 화면이 보이게 한다.
public class SplashActivity extends Activity {
	private final int SHOW_TIME = 2000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);

		new Handler().postDelayed(new Runnable() {
			public void run() {
				finish();
			}
		}, SHOW_TIME);
	}
}
