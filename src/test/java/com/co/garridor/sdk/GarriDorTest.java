/*
 * Robolectric tests of the ad SDK's public GarriDor calls. Most tests plant an AdConfig straight
 * into the SdkManager singleton through reflection; one lets initialize fetch it. Each then calls
 * a show or open method and checks three outputs: the strings the listeners append to results, the
 * activities or dialogs Robolectric records as started, and the JSON-like lines stored under
 * "logs" in the "garridor" preferences. setUp first clears the singleton's config, so no test
 * depends on what an earlier one planted.
 */
package com.co.garridor.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import com.co.garridor.sdk.activity.GarriDorActivity;
import com.co.garridor.sdk.api.GarriDor;
import com.co.garridor.sdk.manager.SdkManager;
import com.co.garridor.sdk.model.AdConfig;
import com.co.garridor.sdk.model.AdData;
import com.co.garridor.sdk.receiver.GarriDorReceiver;
import com.co.garridor.sdk.storage.AdStorage;
import com.co.garridor.sdk.util.AdUtils;
import com.co.garridor.sdk.util.ImageLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class GarriDorTest {
	/**
	 * Base URL for every image that ad() builds. The tests that assert a decoded drawable need
	 * this host to serve those names, while stoppedAdsAndAdsWithoutImagesAreNotShown relies on
	 * "missing.png" under it yielding no image.
	 */
	static final String IMAGES = "http://localhost:18080/images/";

	private Activity activity;
	/**
	 * Every callback, as "kind value value" strings in call order. Assertions read last() or the
	 * tail of the list, so a callback that fires twice or out of order shows up as a wrong tail or
	 * a wrong size.
	 */
	private final List<String> results = new ArrayList<String>();
	/**
	 * Shared by every test; each of its methods only appends a tagged line to results, so the
	 * tests can check both which callback ran and its arguments.
	 */
	private final GarriDor.GarriDorListener listener = new GarriDor.GarriDorListener() {
		public void onResultInterstitial(boolean result, int errorCode) {
			results.add("interstitial " + result + " " + errorCode);
		}

		public void onResultExitDialog(boolean result, int errorCode) {
			results.add("exit " + result + " " + errorCode);
		}

		public void onInterstitialClose(int selected) {
			results.add("close " + selected);
		}
	};
	/**
	 * Records the chosen exit-dialog button; the exit dialog test expects this entry directly
	 * before the dismiss listener's "dismissed".
	 */
	private final GarriDor.GarriDorDialogListener dialogListener = new GarriDor.GarriDorDialogListener() {
		public void onDismissSelectedButton(int selected) {
			results.add("button " + selected);
		}
	};

	@Before
	public void setUp() throws Exception {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Called before any SDK call, just as the banner tests do.
		AdUtils.prepare(activity);
		// Clears any config an earlier test left in the singleton, so a show call made before
		// setConfig sees no config, as the first assertion of
		// stoppedAdsAndAdsWithoutImagesAreNotShown needs.
		setConfig(null);
	}

	/**
	 * Builds an ad in state 1. stoppedAdsAndAdsWithoutImagesAreNotShown switches one to state 3 to
	 * keep it from being shown; every ad gets the same landscape image.
	 */
	static AdData ad(int id, String packageName, boolean executeType, String image) {
		AdData adData = new AdData();
		adData.setId(id);
		adData.setPackageName(packageName);
		adData.setExecuteType(executeType);
		adData.setImageUrl(IMAGES + image);
		adData.setLandscapeImageUrl(IMAGES + "landscape1.png");
		adData.setState(1);
		return adData;
	}

	// the same ads as interstitial and exit ads
	private static void setConfig(int order, int interval, AdData... ads) throws Exception {
		// The interval applies only to interstitials; intervalHoldsBackTheNextInterstitial shows
		// that the exit dialog ignores it.
		AdConfig config = new AdConfig();
		config.setInterstitialOrder(order);
		config.setExitOrder(order);
		config.setInterstitialInterval(interval);
		config.getInterstitialList().addAll(Arrays.asList(ads));
		config.getExitList().addAll(Arrays.asList(ads));
		setConfig(config);
	}

	/**
	 * Writes the private field "config" by name, so renaming that field breaks every test; null is
	 * allowed and means no config.
	 */
	private static void setConfig(AdConfig config) throws Exception {
		Field field = SdkManager.class.getDeclaredField("config");
		field.setAccessible(true);
		field.set(SdkManager.getInstance(), config);
	}

	/**
	 * Throws if results is empty, so it is only read after a call that is expected to report to
	 * the listener.
	 */
	private String last() {
		return results.get(results.size() - 1);
	}

	private Intent nextStarted() {
		return shadowOf(activity).getNextStartedActivity();
	}

	private String logs() {
		// Mode 0 is Context.MODE_PRIVATE. Returns "" when nothing has been logged, which
		// installOfAnAdvertisedAppIsLogged compares against.
		return activity.getSharedPreferences("garridor", 0).getString("logs", "");
	}

	/**
	 * Matches a stored line only when it holds both the type and the action fragments, for example
	 * "\"type\":1" and "\"action\":2" on the same line.
	 */
	private boolean hasLog(int type, int action) {
		for (String line : logs().split("\n")) {
			if (line.contains("\"type\":" + type) && line.contains("\"action\":" + action)) {
				return true;
			}
		}
		return false;
	}

	private static void idle() {
		// Runs what is queued on the main looper; the tests call it after a click before checking
		// results or whether a screen is finishing.
		shadowOf(Looper.getMainLooper()).idle();
	}

	// an installed app with a launcher screen
	private void install(String packageName) {
		// Registers a launcher activity "<package>.Main" with the shadow package manager, so the
		// package counts as installed and has a launch target for execute-type ads.
		ComponentName main = new ComponentName(packageName, packageName + ".Main");
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		ShadowPackageManager packages = shadowOf(activity.getPackageManager());
		packages.addActivityIfNotPresent(main);
		packages.addIntentFilterForActivity(main, launcher);
	}

	private boolean logged(String text) {
		// Searches only log entries with the tag "GARRIDOR", matching by substring.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GARRIDOR")) {
			if (item.msg.contains(text)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void initializeLoadsTheAdConfigFromTheServer() throws Exception {
		GarriDor.initialize(activity);
		// initialize works in the background, so this polls up to 100 times at 100 ms, about 10 s;
		// if no config arrives, the next lines fail with a NullPointerException.
		for (int i = 0; i < 100 && SdkManager.getInstance().getConfig() == null; i++) {
			Thread.sleep(100);
		}
		AdConfig config = SdkManager.getInstance().getConfig();
		assertEquals(3, config.getInterstitialList().size());
		assertEquals(2, config.getExitList().size());
		assertEquals(2, config.getInterstitialOrder());
		assertEquals(1, config.getInterstitialInterval());
		AdData first = config.getInterstitialList().get(0);
		assertEquals("com.example.puzzle", first.getPackageName());
		assertTrue(first.hasClickHereIcon());
		assertEquals(3, config.getInterstitialList().get(2).getState());
		assertNull(config.getExitList().get(1).getPackageName());
		// The image URL comes from the fetched config, so this also checks that ImageLoader can
		// download and decode it.
		assertNotNull(ImageLoader.getImage(first.getLandscapeImageUrl()));
	}

	@Test
	public void initializeStopsWhenTheManifestLacksWhatTheSdkNeeds() {
		// The SDK reads this live package info, so each edit below changes what the next
		// initialize checks.
		PackageInfo info = shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName());
		// First case: the meta-data key is missing.
		info.applicationInfo.metaData.remove("GarriDor_Application_Key");
		GarriDor.initialize(activity);
		assertTrue(logged("\"GarriDor_Application_Key\"를 찾을 수 없습니다"));

		// Second case: the key is back, but INTERNET is no longer among the requested permissions.
		info.applicationInfo.metaData.putInt("GarriDor_Application_Key", 1001);
		String[] permissions = info.requestedPermissions;
		info.requestedPermissions = new String[] { Manifest.permission.ACCESS_NETWORK_STATE };
		GarriDor.initialize(activity);
		assertTrue(logged("Permission : " + Manifest.permission.INTERNET + " can not found!"));

		// Third case: the permissions are restored, and no receivers are declared.
		info.requestedPermissions = permissions;
		info.receivers = new ActivityInfo[0];
		GarriDor.initialize(activity);
		assertTrue(logged("GarriDorReceive 찾을 수 없습니다"));
	}

	@Test
	public void showInterstitialAdStartsTheAdScreen() throws Exception {
		// Arguments are order 2, interval 0 and one ad; the same values drive most show tests
		// below.
		setConfig(2, 0, ad(7, "com.example.a", false, "portrait1.png"));
		GarriDor.showInterstitialAd(activity, listener);
		// The listener reports success before the test reads the started screen.
		assertEquals("interstitial true " + GarriDor.SUCCESS_SHOW_AD, last());
		Intent screen = nextStarted();
		assertEquals(GarriDorActivity.class.getName(), screen.getComponent().getClassName());
		assertEquals(2, screen.getIntExtra("viewtype", 0));
		assertEquals(7, screen.getIntExtra("id", 0));
		// The default is true, so the assertion fails unless the SDK puts need_result=false
		// explicitly.
		assertFalse(screen.getBooleanExtra("need_result", true));
	}

	@Test
	public void interstitialScreenShowsTheAdAndReportsHowItWasClosed() throws Exception {
		setConfig(2, 0, ad(7, "com.example.a", false, "portrait1.png"));
		// -1 means no interstitial has been shown yet. After the screen is created the value
		// changes, and the exit dialog test shows that the exit dialog leaves it at -1.
		assertEquals(-1, AdStorage.getLastShownTime(activity));
		GarriDor.showInterstitialAdForResult(activity, listener);
		// Builds the screen from the intent the SDK asked to start, as the system would.
		GarriDorActivity screen = Robolectric.buildActivity(GarriDorActivity.class, nextStarted()).setup().get();
		assertNotNull(((ImageView) screen.findViewById(android.R.id.icon)).getDrawable());
		assertNotEquals(-1, AdStorage.getLastShownTime(activity));
		// First round: the close button reports CANCENBTN. The second round clicks the ad image,
		// which reports BANNERIMAGE, opens the store page for the ad's package and logs a click.
		screen.findViewById(android.R.id.closeButton).performClick();
		idle();
		assertTrue(screen.isFinishing());
		assertEquals("close " + GarriDor.CANCENBTN, last());

		GarriDor.showInterstitialAdForResult(activity, listener);
		screen = Robolectric.buildActivity(GarriDorActivity.class, nextStarted()).setup().get();
		screen.findViewById(android.R.id.icon).performClick();
		idle();
		assertEquals("close " + GarriDor.BANNERIMAGE, last());
		assertEquals("market://details?id=com.example.a", shadowOf(screen).getNextStartedActivity().getDataString());
		assertTrue(hasLog(AdStorage.LOG_INTERSTITIAL, AdStorage.ACTION_CLICK));
		// each result reaches the listener once: the receiver unregisters itself
		assertEquals(4, results.size());
	}

	@Test
	public void openAdOpensTheAppsOwnAd() {
		// A non-execute ad whose app is not installed.
		AdData own = ad(9, "com.example.own", false, "portrait1.png");
		GarriDor.openAd(activity, own);
		Intent intent = nextStarted();
		// openAd uses viewtype 5; the screen then finishes right after starting the store page.
		assertEquals(5, intent.getIntExtra("viewtype", 0));
		GarriDorActivity screen = Robolectric.buildActivity(GarriDorActivity.class, intent).setup().get();
		assertTrue(screen.isFinishing());
		assertEquals("market://details?id=com.example.own", shadowOf(screen).getNextStartedActivity().getDataString());

		// an execute-type ad starts its installed app
		install("com.example.own");
		own.setExecuteType(true);
		GarriDor.openAd(activity, own);
		screen = Robolectric.buildActivity(GarriDorActivity.class, nextStarted()).setup().get();
		// The component found is the one install() registered.
		assertEquals("com.example.own.Main", shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertTrue(hasLog(AdStorage.LOG_OWN_AD, AdStorage.ACTION_CLICK));
	}

	@Test
	public void showExitDialogReportsTheChosenButton() throws Exception {
		AdData exitAd = ad(5, "com.example.b", false, "portrait2.png");
		setConfig(2, 0, exitAd);
		// The request is restored to SENSOR after each dismissal, so the dialog must put back the
		// orientation it found rather than a fixed one.
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		// Paired by index with expected: OK button, cancel button, ad image. The loop opens a new
		// dialog for each button.
		int[] buttons = { android.R.id.button1, android.R.id.button2, android.R.id.icon };
		int[] expected = { GarriDor.OKBUTTON, GarriDor.CANCENBTN, GarriDor.BANNERIMAGE };
		for (int i = 0; i < buttons.length; i++) {
			GarriDor.showExitDialog(activity, listener, dialogListener, new DialogInterface.OnDismissListener() {
				public void onDismiss(DialogInterface dialog) {
					results.add("dismissed");
				}
			});
			assertEquals("exit true " + GarriDor.SUCCESS_SHOW_AD, last());
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertTrue(dialog.isShowing());
			// While the dialog is shown, portrait is requested.
			assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
			dialog.findViewById(buttons[i]).performClick();
			idle();
			assertFalse(dialog.isShowing());
			assertEquals(Arrays.asList("button " + expected[i], "dismissed"), results.subList(results.size() - 2, results.size()));
			assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, activity.getRequestedOrientation());
		}
		// Expects the store page for the ad's package among the activities started by the three
		// rounds.
		assertEquals("market://details?id=com.example.b", nextStarted().getDataString());
		assertTrue(hasLog(AdStorage.LOG_EXIT, AdStorage.ACTION_SHOWN));
		assertTrue(hasLog(AdStorage.LOG_EXIT, AdStorage.ACTION_CLICK));
		// Showing exit ads leaves the interstitial shown time untouched.
		assertEquals(-1, AdStorage.getLastShownTime(activity));
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void adLayoutHeightForKeyboardScalesWithTheScreenWidth() {
		assertEquals(80, GarriDor.getAdLayoutHeightForKeyboard(activity));
	}

	@Test
	public void installOfAnAdvertisedAppIsLogged() throws Exception {
		setConfig(2, 0, ad(7, "com.example.a", false, "portrait1.png"));
		// the receiver that the manifest registers; Robolectric's filter for it leaves out the "package" scheme
		BroadcastReceiver receiver = null;
		// Picks the manifest-registered receiver; if none is found, receiver stays null and the
		// next line fails.
		for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			if (wrapper.getBroadcastReceiver() instanceof GarriDorReceiver) {
				receiver = wrapper.getBroadcastReceiver();
			}
		}
		// The first two broadcasts are for a package that is not advertised and for an update of
		// the advertised app; neither may add a log line.
		receiver.onReceive(activity, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.other")));
		// an update of the advertised app is no install
		receiver.onReceive(activity, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.a"))
				.putExtra(Intent.EXTRA_REPLACING, true));
		assertEquals("", logs());
		// A plain install of the advertised package logs an install entry of the interstitial type
		// that names the package.
		receiver.onReceive(activity, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.a")));
		assertTrue(hasLog(AdStorage.LOG_INTERSTITIAL, AdStorage.ACTION_INSTALL));
		assertTrue(logs().contains("\"package\":\"com.example.a\""));
	}

	/**
	 * Each show consumes one started intent. The set hides order and repeats, so callers check
	 * only which ids appear.
	 */
	private Set<Integer> shownIds(int times) {
		Set<Integer> ids = new HashSet<Integer>();
		for (int i = 0; i < times; i++) {
			GarriDor.showInterstitialAd(activity, listener);
			ids.add(nextStarted().getIntExtra("id", 0));
		}
		return ids;
	}

	@Test
	public void randomOrderPicksAnyAvailableAd() throws Exception {
		// Order 1 with two ads over 40 draws; both ids must appear at least once.
		setConfig(1, 0, ad(1, "com.example.a", false, "portrait1.png"), ad(2, "com.example.b", false, "portrait2.png"));
		assertEquals(new HashSet<Integer>(Arrays.asList(1, 2)), shownIds(40));
	}

	@Test
	public void inTurnOrderShowsEachAdOnceThenStartsOver() throws Exception {
		setConfig(2, 0, ad(1, "com.example.a", false, "portrait1.png"), ad(2, "com.example.b", false, "portrait2.png"));
		List<Integer> ids = new ArrayList<Integer>();
		for (int i = 0; i < 3; i++) {
			GarriDor.showInterstitialAd(activity, listener);
			ids.add(nextStarted().getIntExtra("id", 0));
		}
		// Order 2 shows ad 1, then 2, then wraps back to 1 once the list is used up.
		assertEquals(Arrays.asList(1, 2, 1), ids);
	}

	@Test
	public void intervalHoldsBackTheNextInterstitial() throws Exception {
		AdData shown = ad(1, "com.example.a", false, "portrait1.png");
		// Saves a shown-interstitial log for ad 1, which the interval check then finds.
		shown.setLogType(AdStorage.LOG_INTERSTITIAL);
		shown.setLogAction(AdStorage.ACTION_SHOWN);
		AdStorage.saveLog(activity, shown);

		// Interval 1 after that log: the interstitial is held back with NOT_PASS_SHOW_TIME.
		setConfig(2, 1, ad(1, "com.example.a", false, "portrait1.png"));
		GarriDor.showInterstitialAd(activity, listener);
		assertEquals("interstitial false " + GarriDor.NOT_PASS_SHOW_TIME, last());
		// the exit dialog has no interval
		GarriDor.showExitDialog(activity, listener, dialogListener, null);
		assertEquals("exit true " + GarriDor.SUCCESS_SHOW_AD, last());

		// Interval 0 lets the same ad through at once.
		setConfig(2, 0, ad(1, "com.example.a", false, "portrait1.png"));
		GarriDor.showInterstitialAd(activity, listener);
		assertEquals("interstitial true " + GarriDor.SUCCESS_SHOW_AD, last());

		// A negative interval of -999 makes the show report NOT_EXIST_AD_INFO instead of a timing
		// result.
		setConfig(2, -999, ad(1, "com.example.a", false, "portrait1.png"));
		GarriDor.showInterstitialAd(activity, listener);
		assertEquals("interstitial false " + GarriDor.NOT_EXIST_AD_INFO, last());
	}

	@Test
	public void installedAppsAreFilteredByAdKind() throws Exception {
		// The install ad has executeType false and the execute ad true.
		AdData install = ad(1, "com.example.a", false, "portrait1.png");
		AdData execute = ad(2, "com.example.b", true, "portrait2.png");
		setConfig(2, 0, install, execute);
		// With neither app installed, only the install ad (id 1) is offered in three draws.
		assertEquals(new HashSet<Integer>(Arrays.asList(1)), shownIds(3));

		install("com.example.a");
		install("com.example.b");
		// Once both apps are installed, only the execute ad (id 2) remains.
		assertEquals(new HashSet<Integer>(Arrays.asList(2)), shownIds(3));

		// Only the install ad, whose app is now installed, is left: both kinds of show report
		// ALL_APPS_INSTALLED and log a skip.
		setConfig(2, 0, install);
		GarriDor.showInterstitialAd(activity, listener);
		assertEquals("interstitial false " + GarriDor.ALL_APPS_INSTALLED, last());
		GarriDor.showExitDialog(activity, listener, dialogListener, null);
		assertEquals("exit false " + GarriDor.ALL_APPS_INSTALLED, last());
		assertTrue(hasLog(AdStorage.LOG_INTERSTITIAL, AdStorage.ACTION_SKIP));
		assertTrue(hasLog(AdStorage.LOG_EXIT, AdStorage.ACTION_SKIP));
	}

	@Test
	public void stoppedAdsAndAdsWithoutImagesAreNotShown() throws Exception {
		GarriDor.showInterstitialAd(activity, listener);
		assertEquals("interstitial false " + GarriDor.NOT_EXIST_AD_INFO, last()); // no config yet

		AdData stopped = ad(1, "com.example.a", false, "portrait1.png");
		// State 3 keeps the ad out, and the second ad's image does not load, so no ad is left to
		// show.
		stopped.setState(3);
		setConfig(2, 0, stopped, ad(2, "com.example.b", false, "missing.png"));
		GarriDor.showInterstitialAd(activity, listener);
		assertEquals("interstitial false " + GarriDor.NOT_EXIST_AD_INFO, last());
		GarriDor.showExitDialog(activity, listener, dialogListener, null);
		assertEquals("exit false " + GarriDor.NOT_EXIST_AD_INFO, last());
		// No screen was started and no dialog was built.
		assertNull(nextStarted());
		assertNull(ShadowDialog.getLatestDialog());
		assertTrue(hasLog(AdStorage.LOG_INTERSTITIAL, AdStorage.ACTION_SKIP));
		assertTrue(hasLog(AdStorage.LOG_EXIT, AdStorage.ACTION_SKIP));
	}
}
