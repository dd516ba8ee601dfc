package com.mobile.app.webhard.kdisk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Test
	public void launch() {
		ShadowLog.stream = System.out;
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		WebView w = a.findViewById(R.id.webview);
		assertEquals("http://m.kdisk.co.kr/", shadowOf(w).getLastLoadedUrl());
		assertEquals(SplashActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}
}
