/*
 * Launches MainActivity through create, start and resume under Robolectric, then prints its title,
 * the splash it started, the URL its web view last loaded and whether its banner is visible.
 */
package com.mobile.app.webhard.kdisk;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric, its host, as Android would (create, start, resume),
 * and prints what the screen shows. Run: see README.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	public static void main(String[] args) {
		run(StartApp.class);
	}

	/**
	 * Shared entry point for both example classes. It runs the given test class through JUnit and
	 * prints each failure's stack trace. The process exits with 0 only when every test passed,
	 * otherwise with 1.
	 */
	static void run(Class<?> runner) {
		Result result = JUnitCore.runClasses(runner);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().start().resume().get();
		// Drains posted main-thread work so that what resume scheduled is done before the views
		// are read.
		shadowOf(Looper.getMainLooper()).idle();
		WebView webView = activity.findViewById(R.id.webview);
		Intent splash = shadowOf(activity).getNextStartedActivity();
		System.out.println("Screen: " + activity.getTitle());
		System.out.println("Splash started: " + splash.getComponent().getClassName());
		System.out.println("Page loaded: " + shadowOf(webView).getLastLoadedUrl());
		System.out.println("Banner: " + (activity.adView.getVisibility() == View.VISIBLE ? "shown" : "hidden (no ad)"));
	}
}
