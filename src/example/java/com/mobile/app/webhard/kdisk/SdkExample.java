/*
 * Runs the ad SDK inside MainActivity under Robolectric. It starts the SDK and polls until
 * SdkManager's background thread has published the ad config, then prints the config's list sizes
 * and interval. It then asks for an interstitial and an exit dialog, and clicks the dialog's first
 * button. main hands the class to StartApp.run, which runs it through JUnit and sets the exit
 * status. Activities are read from the shadow's started-activity queue in start order, so the
 * splash must be taken off before the interstitial can be read.
 */
package com.mobile.app.webhard.kdisk;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.co.garridor.sdk.api.GarriDor;
import com.co.garridor.sdk.manager.SdkManager;
import com.co.garridor.sdk.model.AdConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The GarriDor ad SDK in an activity of the app: initialize, wait for the ad config,
 * show an interstitial, then the exit dialog, whose OK button is pressed.
 * Needs the ad-server stand-in (stubs/adserver). Run: see README.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkExample {

	public static void main(String[] args) {
		StartApp.run(SdkExample.class);
	}

	@Test
	public void example() throws InterruptedException {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// setup() runs the lifecycle that starts the splash activity; removing it here makes the
		// next getNextStartedActivity return what showInterstitialAd starts.
		shadowOf(activity).getNextStartedActivity(); // the splash screen

		GarriDor.initialize(activity);
		// Polls at most 100 times at 100 ms, about 10 seconds. getConfig stays null until the
		// loader thread has parsed the whole response, and stays null if that load failed.
		for (int i = 0; i < 100 && SdkManager.getInstance().getConfig() == null; i++) {
			Thread.sleep(100);
		}
		AdConfig config = SdkManager.getInstance().getConfig();
		if (config == null) {
			throw new IllegalStateException("no ad config: is the ad-server stand-in running?");
		}
		System.out.println("Ad config: " + config.getInterstitialList().size() + " interstitial ads, "
				+ config.getExitList().size() + " exit ads, interval " + config.getInterstitialInterval() + " min");

		GarriDor.GarriDorListener listener = new GarriDor.GarriDorListener() {
			public void onResultInterstitial(boolean result, int errorCode) {
				System.out.println("onResultInterstitial: " + result + ", " + errorCode);
			}

			public void onResultExitDialog(boolean result, int errorCode) {
				System.out.println("onResultExitDialog: " + result + ", " + errorCode);
			}

			public void onInterstitialClose(int selected) {
				System.out.println("onInterstitialClose: " + selected);
			}
		};

		GarriDor.showInterstitialAd(activity, listener);
		// Null when showInterstitialAd started no activity; the print below is then skipped.
		Intent interstitial = shadowOf(activity).getNextStartedActivity();
		if (interstitial != null) {
			// "id" and "packagename" are the extra keys GarriDorActivity.onCreate reads;
			// getIntExtra gives 0 when the id is absent.
			System.out.println("Interstitial shown: " + interstitial.getComponent().getShortClassName()
					+ ", ad " + interstitial.getIntExtra("id", 0) + " (" + interstitial.getStringExtra("packagename") + ")");
		}

		GarriDor.showExitDialog(activity, listener, new GarriDor.GarriDorDialogListener() {
			public void onDismissSelectedButton(int selectedBtn) {
				System.out.println("Exit dialog choice: " + (selectedBtn == GarriDor.OKBUTTON ? "OKBUTTON" : selectedBtn));
			}
		}, null);
		if (ShadowDialog.getLatestDialog() != null) {
			System.out.println("Exit dialog shown: pressing its OK button");
			// In AdDialog, button1 is the 확인 button; its click passes OKBUTTON to the dialog
			// listener and then dismisses the dialog.
			ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
			// Runs the main-thread work that the click and dismiss posted, so their callbacks run
			// before the test returns.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
