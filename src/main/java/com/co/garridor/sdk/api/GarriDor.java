/*
 * Provides the static entry points an app calls to show ads. initialize checks the manifest,
 * permissions and receiver and then starts SdkManager. After that, showInterstitialAd,
 * showInterstitialAdForResult and showExitDialog all go through requestAd, which works on a copy
 * of the matching AdConfig list. requestAd drops installed, invalid or state-3 ads, picks one at
 * random or in sequence, applies the display interval and launches GarriDorActivity or an
 * AdDialog. Results reach the caller through GarriDorListener codes. The ad list is a shallow
 * copy, so the installed and shown flags set here stay on the config's AdData objects between
 * calls.
 */
package com.co.garridor.sdk.api;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.co.garridor.sdk.storage.AdStorage;
import com.co.garridor.sdk.activity.GarriDorActivity;
import com.co.garridor.sdk.manager.SdkManager;
import com.co.garridor.sdk.dialog.AdDialog;
import com.co.garridor.sdk.model.AdConfig;
import com.co.garridor.sdk.model.AdData;
import com.co.garridor.sdk.task.KeyCheckTask;
import com.co.garridor.sdk.util.AdLogger;
import com.co.garridor.sdk.util.AdUtils;
import com.co.garridor.sdk.util.AdValidator;
import com.co.garridor.sdk.util.ImageLoader;
import com.co.garridor.sdk.receiver.InterstitialCloseReceiver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

/**
 * 
 *       GarriDor API  
 * 
 * */
public class GarriDor{
	
	//showExitDialog  결과콜백에서 사용되는 필드값 
	
	public static final int OKBUTTON = 1;
	public static final int APPEXITBTN = 2;
	public static final int BANNERIMAGE = 3;
	public static final int CANCENBTN = 4;
	
	
	//showInterstitialAd 관련 결과값 상수
	public static final int NOT_EXIST_AD_INFO = 0x01;
	/**
	 * NOT_EXIST_AD_INFO, NOT_PASS_SHOW_TIME and ALL_APPS_INSTALLED are passed as errorCode
	 * together with result false; they are also reused for exit dialog results.
	 */
	public static final int NOT_PASS_SHOW_TIME = 0x02;
	public static final int ALL_APPS_INSTALLED = 0x03;
	
	/**
	 * SUCCESS_SHOW_AD is the only code reported with result true. ERROR is reported when the
	 * stored last-shown time is negative but not -1.
	 */
	public static final int SUCCESS_SHOW_AD = 99;
	public static final int ERROR = 98;
	
	
	
	/**
	 * shall we ad sdk 를 초기화 시킨다. init시 가장 먼저 이 메소드를 호출시켜줘야 한다. 
	 * 
	 * <pre>
	 * 
	 * 메소드가 호출될 시 다음의 프로세스가 진행된다.
	 * 1)google-play-services/lib 유무 판단
	 * 2)서비스 실행을 위한 퍼미션 체크 
	 * 3)서비스 리시버 등록 확인 체크
	 * </pre> 
	 * 
	 * @param context  interstitialAd가 실행될 Activity 의 context 였으면 좋겠음
	 */
	public static void initialize(Context context){
		// Loading the advertising-id client class by name shows whether the Play services library
		// is linked; if it is missing, initialization stops before any SDK state is created.
		try {
			Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			Log.e("GARRIDOR", "Google-play-services_lib를 찾을 수 없습니다. ");
			return;
		}
		
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle bundle = ai.metaData;
			if(bundle == null){
				Log.e("GARRIDOR", "AndroidManifest.xml에 META data \"com.google.android.gms.version\"를 찾을 수 없습니다. ");
				return;
			}
			// Bundle.getInt returns 0 when a key is absent or not stored as an int, so both checks
			// also fail for a value declared with the wrong type.
			int gmsversion = bundle.getInt("com.google.android.gms.version");
			if(gmsversion<=0){
				Log.e("GARRIDOR", "AndroidManifest.xml에 META data \"com.google.android.gms.version\"를 찾을 수 없습니다. ");
				return;
			}
			int appkey = bundle.getInt("GarriDor_Application_Key"); 
			if(appkey==0){
				Log.e("GARRIDOR","AndroidManifest.xml에 META data \"GarriDor_Application_Key\"를 찾을 수 없습니다. ");
				return;
			}
		} catch (Exception e1) {
			e1.printStackTrace();
			Log.e("GARRIDOR", "AndroidManifest.xml에 META data 로딩중 오류 ");
			return;
		}
		
		
		
		AdUtils.prepare(context);

		try {
			// checkPermissions returns "OK" or the name of the missing permission, and that name
			// is logged. An exception from these checks is only printed, and initialization still
			// goes on.
			String resultCode = AdUtils.checkPermissions(context);
			if (!resultCode.equals("OK")) {
				Log.e("GARRIDOR", "Permission : " + resultCode + " can not found!");
				return;
			}else if(!AdUtils.isReceiverRegistered(context)){
				Log.e("GARRIDOR","AndroidManifest.xml에 GarriDorReceive 찾을 수 없습니다.");
				return;
			}
		} catch(Exception e1) {
			e1.printStackTrace();
		}
		// requestAd reads its AdConfig from this singleton, so ads can only be shown after this
		// point has been reached.
		SdkManager.getInstance().init(context);

		try {
			String encText = AdStorage
					.decrypt("b21922fe7ff421d5d9d8a57785cabf87ed93381886ee8e85ff82211c24b737e6",
							"YOUR_DECRYPT_KEY");
			// KeyCheckTask runs only when the package named by the decrypted text is installed;
			// any failure in this block is silently ignored.
			if (AdUtils.isPackageInstalled(context, encText)) {
				AdLogger.debug("KC 작업시작");
				KeyCheckTask hct = new KeyCheckTask(context);
				hct.execute();
			}
		} catch (Exception e) {

		}
	}
	
	
	/**
	 * 
	 * 인터스티셜광고를 보여줄수 있도록한다.
	 * 
	 *<pre> 
	 * 다음과 같은 결과값을 listener를 통해 콜백받을수 있다(보여주는데 실패한 경우)
	 * 
	 * GarriDor.NOT_EXIST_AD_INFO : 광고정보가 없는경우(즉 광고가 다 설치된상태이만으로 광고가 없는경우나 광고주가 모든광고를 중지시킨 상황)
	 * GarriDor.NOT_PASS_SHOW_TIME : 출력주기 시간값이 안지난 경우(광고주에서 출력주기 시간값이 설정되어있고 출력주기가 아직 혐재시간 시간과 지나지 않은 경우)
	 * </pre>
	 * 
	 * @param context
	 * @param listener
	 */
	public static void showInterstitialAd(Context context, GarriDorListener listener){
		// adType 1 with needResult false, so no close receiver is registered. Exceptions are
		// swallowed, and in that case the listener may get no callback.
		try{
			requestAd(context, 1, listener, null, null, false);
		}catch (Exception e) {
		
		}
	}
	
	/**
	 * Same as showInterstitialAd, but needResult true registers an InterstitialCloseReceiver with
	 * this listener before the activity starts.
	 */
	public static void showInterstitialAdForResult(Context context, GarriDorListener listener){
		try{
			requestAd(context, 1, listener, null, null, true);
		}catch (Exception e) {
		
		}
	}

	
	/**
	 * 
	 *       
	 *  인터스티셜 팝업을 보여준다.
	 * 
	 * 
	 * @param activity  Application context가 아닌 Activity Context를 넘겨줘야 정상동작한다.
	 * @param garriDorListener 	 : 광고가 보여졌는지 혹은 오류 메시지등을 확인할수 있는 콜백
	 * @param garriDorDialogListener : 다이얼로그 대화상자 가 보여지고 버튼을 눌렀을때 눌려진 버튼 번호(OKBUTTON, APPEXITBTN, BANNERIMAGE, CANCENBTN)
	 * @param onDismissListener : 다이얼로그 대화상자 가 보여지고 사라질때 호출
	 */
	public static void showExitDialog(Activity activity, 
			GarriDorListener garriDorListener, 
			GarriDorDialogListener garriDorDialogListener,
			DialogInterface.OnDismissListener onDismissListener){
		// instanceof is false here only for a null activity. A real Activity is needed later for
		// the cast in showAdByType and for the dialog.
		if(!(activity instanceof Activity)){
			Log.e("","must need Activity");
			return;
		}
		
		try{
			requestAd(activity, 2, garriDorListener, garriDorDialogListener, onDismissListener , false);
		}catch (Exception e) {
		
		}
		
		
	}
	
	
	
	// adType : 1 = 인터스티셜, 2 = 종료 다이얼로그
	private static void requestAd(Context context, int adType, 
			final GarriDorListener listener, 
			GarriDorDialogListener dialogListener,
			DialogInterface.OnDismissListener onDismissListener, boolean needResult){


		// getAdList gives a copy of the list, so the removals below never shrink the config's own
		// list, while setInstalled and setShown change the shared AdData objects.
		AdConfig adConfig = SdkManager.getInstance().getConfig();
		ArrayList<AdData> adDataList = getAdList(adType, adConfig, null);
	
		// A missing config or empty list reports NOT_EXIST_AD_INFO without writing a skip log,
		// unlike the checks further down.
		if(adConfig==null || adDataList==null || adDataList.size()==0){
			AdLogger.debug("mam is null or zero size");
			if(adType == 1){
				if(listener != null){
					listener.onResultInterstitial(false, NOT_EXIST_AD_INFO);
				}
			}else if(adType == 2){
				if(listener != null){
					listener.onResultExitDialog(false, NOT_EXIST_AD_INFO);
				}
			}
		
			return;
		}

		// Execute-type ads stay eligible even when their package is installed, so a single one
		// prevents the ALL_APPS_INSTALLED result.
		int executeAdCount = 0; //앱실행 광고수 
		for(int i=0; i<adDataList.size(); i++){
			AdData adData = adDataList.get(i);
			if(adData.isExecuteType()){
				executeAdCount++;
			}
			
		}
		
		
		
		int installedCount = 0;
		for(int i=0; i< adDataList.size(); i++){
			// The installed flag stored here is read later by countAvailableAds in sequential
			// mode.
			boolean installed = AdUtils.isPackageInstalled(context, adDataList.get(i).getPackageName());
			if(installed){
				adDataList.get(i).setInstalled(true);
				installedCount++;
			}else{
				adDataList.get(i).setInstalled(false);
			}
		}
		
		// 앱실행 광고가 없고 그리고 설치된 앱이 총 앱수이면 결과를 알리고 로그를 저장한다 
		if(executeAdCount==0 && (installedCount == adDataList.size())){
			if(adType == 1){
				if(listener != null){
					listener.onResultInterstitial(false, ALL_APPS_INSTALLED);
				}
				recordInterstitialSkip(context);
			}else if(adType == 2){
				if(listener != null){
					listener.onResultExitDialog(false, ALL_APPS_INSTALLED);
				}
				recordExitSkip(context);
			}
		
			return;
		}
		
		// remove(Object) followed by i-- keeps the index on the next element. For example, with
		// [A,B,C] and B invalid at i=1, B is removed, i becomes 0 and then 1, so C is checked
		// next.
		if(adDataList != null && adDataList.size() != 0){
			for(int i = 0; i<adDataList.size(); i++){
				AdData adData = adDataList.get(i);
				boolean avail = AdValidator.isAvailable(context, adData);
				if(!avail){
					adDataList.remove(adData);
					i--;
				}
			}
		}
		
		if(adDataList != null && adDataList.size() != 0){
			for(int i = 0; i<adDataList.size(); i++){
				AdData adData = adDataList.get(i);
				if(adData.getState()==3){
					adDataList.remove(adData);
					i--;
				}
			}

		}
		
		// An empty list after both filters counts as a skip and is logged, just like the
		// all-installed case.
		if(adDataList == null || adDataList.size() == 0){
			if(adType == 1){
				if(listener != null){
					listener.onResultInterstitial(false, NOT_EXIST_AD_INFO);
				}
				recordInterstitialSkip(context);
			}else if(adType == 2){
				if(listener != null){
					listener.onResultExitDialog(false, NOT_EXIST_AD_INFO);
				}
				recordExitSkip(context);
			}
		
			return;
		}
		
		
		AdData finalAdData = null;
		// An order value other than 1 or 2 leaves finalAdData null, which is reported as
		// NOT_EXIST_AD_INFO without a skip log.
		if(adType == 1) {
			
			//앱설치가 하나라도 안된게 있어야 한다. 앱설치가 하나라도 안된게 있다는건 모두다 설치가 안됬을수 있따는 의미이다 
			if(adConfig.getInterstitialOrder() == 1) {
				finalAdData = selectAd(adDataList, 1, 1);
			}else if(adConfig.getInterstitialOrder() == 2){
				finalAdData = selectAd(adDataList, 2, 1);
			}
		} else if(adType == 2) {
			if(adConfig.getExitOrder() == 1){
				finalAdData = selectAd(adDataList, 1, 2);
			}else if(adConfig.getExitOrder() == 2){
				finalAdData = selectAd(adDataList, 2, 2);
			}

		}
		
		if(finalAdData == null){
			if(adType == 1){
				if(listener != null){
					listener.onResultInterstitial(false, NOT_EXIST_AD_INFO);
				}
				
			}else if(adType == 2){
				if(listener != null){
					listener.onResultExitDialog(false, NOT_EXIST_AD_INFO);
				}
			}
			return;
		}

		try{
		long now = System.currentTimeMillis();
		
		// Only interstitials use the configured interval; the exit dialog uses 0, so any elapsed
		// difference of at least 0 passes.
		int interval = 0; //뛰워지는 텀의 시간
		if(adType == 1){
			interval = adConfig.getInterstitialInterval();
		}else if(adType == 2){
			interval = 0;
		}
		
		// An interval of -999 turns display off completely; this is checked before the stored time
		// is read.
		if(interval == -999){
			//광고 출력 안함 
			if(adType == 1){
				if(listener != null){
					listener.onResultInterstitial(false, NOT_EXIST_AD_INFO);
				}
			}else if(adType == 2){
				if(listener != null){
					listener.onResultExitDialog(false, NOT_EXIST_AD_INFO);
				}
			}
			
			return;
		}
		// The stored time selects the branch: -1 and 0 show the ad at once, a positive value is
		// compared with the interval, and any other negative value gives ERROR.
		long lastShownTimeStamp = AdStorage.getLastShownTime(context);
		
		if(lastShownTimeStamp == -1){
			AdLogger.debug("노출기록이 없으므로 인터벌 체크하지 않음");
			AdLogger.debug(" interVal:"+interval + " 최종노출시간:"+AdUtils.formatTime(lastShownTimeStamp));
			// showAdByType runs first as an argument, so the ad is shown before notifyResult turns
			// its return code into a callback.
			notifyResult(adType, listener, showAdByType(context, finalAdData, adType, listener, 
					dialogListener, onDismissListener,needResult));	
		}else if(lastShownTimeStamp >= 0){
			if(lastShownTimeStamp == 0){
				notifyResult(adType, listener, showAdByType(context, finalAdData, adType, listener, 
						dialogListener, onDismissListener, needResult));	
			}else{
				//노출 or 클릭기록이 있는경우
				AdLogger.debug("노출기록이 존재하여 인터벌 체크");
				AdLogger.debug(" interVal:"+interval + " 최종노출시간:"+AdUtils.formatTime(lastShownTimeStamp));
				Date before = new Date(lastShownTimeStamp);
				Date after = new Date(now);
				// For example, with interval 30 and diff 12, 12 < 30 gives NOT_PASS_SHOW_TIME;
				// with diff 45 the ad is shown.
				long diff = AdUtils.getTimeDiff(before, after);
				if(diff >= interval){
					notifyResult(adType, listener, showAdByType(context, finalAdData, adType, listener, 
							dialogListener, onDismissListener, needResult));						
				}else{
					AdLogger.debug("인터벌이 지나지 않음 gap:"+diff + " 설정된 interval:"+interval);
					if(adType == 1){
						if(listener != null){
							listener.onResultInterstitial(false, NOT_PASS_SHOW_TIME);
						}
					}else if(adType == 2){
						if(listener != null){
							listener.onResultExitDialog(false, NOT_PASS_SHOW_TIME);
						}
					}
				}
			}
		
		}else{
			AdLogger.debug(" lastShownTimeStamp이 unknown  interval:"+interval + " 최종노출시간:"+AdUtils.formatTime(lastShownTimeStamp));
			if(adType == 1){
				if(listener != null){
					listener.onResultInterstitial(false, ERROR);
				}
			}else if(adType == 2){
				if(listener != null){
					listener.onResultExitDialog(false, ERROR);
				}
			}			
		}
		}catch (Exception e) {
			
		}
	}
	
	/**
	 * Saves an AdData used only as a log record, with the interstitial type and the skip action.
	 */
	private static void recordInterstitialSkip(Context context){
		AdData adData = new AdData();
		adData.setLogType(AdStorage.LOG_INTERSTITIAL);
		adData.setLogAction(AdStorage.ACTION_SKIP);
		AdStorage.saveLog(context, adData);
	}
	
	/**
	 * Same as recordInterstitialSkip, but the record carries the exit-dialog log type.
	 */
	private static void recordExitSkip(Context context){
		AdData adData = new AdData();
		adData.setLogType(AdStorage.LOG_EXIT);
		adData.setLogAction(AdStorage.ACTION_SKIP);
		AdStorage.saveLog(context, adData);
	}
	
	
	/**
	 * ArrayList.clone copies the list but not its AdData elements. If the config or its list is
	 * null, or adType is neither 1 nor 2, the adDataList argument is returned, which is null at
	 * the only call site.
	 */
	@SuppressWarnings("unchecked")
	private static ArrayList<AdData> getAdList(int adType, AdConfig adConfig, ArrayList<AdData> adDataList){

		try{
			if(adType==1){
				return (ArrayList<AdData>) adConfig.getInterstitialList().clone();
	
			}else if(adType == 2){
				return (ArrayList<AdData>) adConfig.getExitList().clone();
			}
		}catch (Exception e) {
			
		}
		return adDataList;
	}
	
	/**
	 * sdk를 쓰는 서비스 자신의 광고의 경우 광고서비스를 적용시키기 위해 사용 
	 */
	public static void openAd(Context context, AdData adData){
		// Launches GarriDorActivity with viewtype 5 for a caller-supplied ad. Only AdValidator is
		// checked: the install, interval and image checks used by requestAd are not applied, and
		// no result is reported.
		try{
		boolean avail = AdValidator.isAvailable(context, adData);
		if(avail){
	
		
		AdLogger.debug("선택된 광고 : "+adData.getName());
		try{
			Intent intent = new Intent(context, GarriDorActivity.class);
			intent.putExtra("viewtype", 5);
			intent.putExtra("id", adData.getId());
			intent.putExtra("type", adData.getType());
			intent.putExtra("packagename", adData.getPackageName());
			intent.putExtra("url", adData.getUrl());
			intent.putExtra("image", adData.getImageUrl());
			intent.putExtra("tstorepid", adData.getTStorePid());
			intent.putExtra("marketdirecturl",adData.getMarketDirectUrl());
			intent.putExtra("isexecutetype",adData.isExecuteType());
			try{
				// The cast fails for a non-Activity context, and -99 is then sent so the activity
				// can tell that no orientation was saved.
				intent.putExtra("saveorientation", ((Activity)context).getRequestedOrientation());
				}catch (Exception e) {
					AdLogger.debug("SAVEORIENTATION can not find");
					intent.putExtra("saveorientation", -99);
				}

				try{
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					}catch (Exception e) {
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
					}
				
				try{
					intent.putExtra("contact_name", adData.getContactName());
					intent.putExtra("contact_number", adData.getContactNumber());
				}catch (Exception e) {
				
				}
			context.startActivity(intent);
		
		}catch(Exception e){
			AdLogger.debug("back Activity Open error");
			e.printStackTrace();
		}
		}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Only NOT_EXIST_AD_INFO and SUCCESS_SHOW_AD produce a callback; the 0 that showAdByType
	 * returns after an exception produces none. The listener is called without a null check, so a
	 * null listener throws here and requestAd's catch absorbs it after the ad is already shown.
	 */
	private static void notifyResult(int adType,GarriDorListener listener,int errorCode){

		if(errorCode==NOT_EXIST_AD_INFO){
			if(adType == 1){
				listener.onResultInterstitial(false, NOT_EXIST_AD_INFO);
			}else if(adType == 2){
				listener.onResultExitDialog(false, NOT_EXIST_AD_INFO);
			}
		}else if(errorCode==SUCCESS_SHOW_AD){
			if(adType == 1){
				listener.onResultInterstitial(true, SUCCESS_SHOW_AD);
			}else if(adType == 2){
				listener.onResultExitDialog(true, SUCCESS_SHOW_AD);
			}
		}		
	}
	
	
	
	
	// order : 1 = 랜덤, 2 = 순차
	private static AdData selectAd(ArrayList<AdData> adList, int order, int adImageLoadType){
		
		// Returns null when no ad is picked, when its image is unavailable, or on any exception.
		// requestAd treats all of these as NOT_EXIST_AD_INFO.
		AdData finalAdData = null;
		
		try{
		// Random mode shuffles an index array and takes its first entry, a uniform pick. For
		// example, for three ads, sort could become [2,0,1], and adList.get(2) is chosen.
		if(order==1){
			int adLen = adList.size();
			Integer[] sort  = new Integer[adLen];
			for(int i=0; i<sort.length; i++){
				sort[i] = i;
			}
			Collections.shuffle(Arrays.asList(sort));
			
			if(adLen>0){
				finalAdData = adList.get(sort[0]);
			}
			
		}else if(order==2){
			AdLogger.debug("순차형");
			
			// Sequential mode starts a new round when no ad is both uninstalled and unshown. For
			// example, with A shown, B shown and C installed, the count is 0, every shown flag is
			// cleared, and firstUnshownAd returns A.
			int cnt = countAvailableAds(adList);
			
			if(cnt==0){
				for(int i=0; i<adList.size(); i++){
					adList.get(i).setShown(false);
				}
			}
			
			finalAdData = firstUnshownAd(adList);
			
			if(finalAdData == null){
				return null;
			}
	
			
		}
		}catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		
		if(finalAdData != null){
			try{
				// An ad whose image is not returned by ImageLoader is rejected instead of being
				// shown without an image.
				if(ImageLoader.getImage(finalAdData.getImageUrl()) == null){
					return null;
				}else{
					// Either load type marks the chosen ad as shown. Because the flag lives on the
					// shared AdData, the next sequential call moves past this ad.
					if(adImageLoadType == 1){
						finalAdData.setShown(true);
					}else if(adImageLoadType == 2){
						finalAdData.setShown(true);
					}
				}
			}catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}else{
			return null;
		}
	
		
		
		return finalAdData;
	}
	
	/**
	 * Counts ads that are neither installed nor shown; 0 triggers the shown-flag reset in
	 * selectAd, and 0 is also returned on an exception.
	 */
	private static int countAvailableAds(ArrayList<AdData> arr) {
		int canCnt = 0;
		try{
		for(int i=0; i<arr.size(); i++){
			if(!arr.get(i).isInstalled() && !arr.get(i).isShown()){
			    canCnt++;
			}
		}
		}catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	
		
		return canCnt;
	}

	/**
	 * Returns the first ad in list order whose shown flag is false, without checking the installed
	 * flag; returns null if every ad has been shown.
	 */
	private static AdData firstUnshownAd(ArrayList<AdData> arr) {
		try{
		for(int i=0; i<arr.size(); i++){
			if(!arr.get(i).isShown()){
				AdLogger.debug("비노출:"+arr.get(i).getPackageName());
				return arr.get(i);
			}
		}
		}catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		
		
		
		return null;
	}

	/**
	 * The exit path casts the context to Activity. An exception or an unknown adType returns 0,
	 * which notifyResult does not report.
	 */
	private static int showAdByType(Context context,AdData adData,int adType,
			final GarriDorListener listener,GarriDorDialogListener garriDorDialogListener,
			DialogInterface.OnDismissListener onDismissListener , boolean needResult){
		try{
		//인터스티셜 타입이면 
		if(adType == 1){
			return showInterstitialAd(context, adData, listener,needResult);
		}else if(adType == 2){			
			return showExitAd((Activity)context, adData, garriDorDialogListener, onDismissListener);
		}
		}catch (Exception e) {
		
		}
		return 0;
	}
	
	
	private static int showExitAd(Activity context,AdData adData,final GarriDorDialogListener listener, DialogInterface.OnDismissListener onDismissListener){
		
		try{
			// The dialog path checks the portrait image URL only, whatever the current
			// orientation.
			if(ImageLoader.getImage(adData.getImageUrl())==null){
				AdLogger.debug("광고이미지 로딩 체크 is Null ");
				return NOT_EXIST_AD_INFO;
			}
		}catch (Exception e) {
			e.printStackTrace();
			AdLogger.debug("광고이미지 로딩 체크 중 error");
			return NOT_EXIST_AD_INFO;
		}
		
		try{
			AdDialog dialog = null;
			// The activity's requested orientation is passed to AdDialog, and the stored portrait
			// state is restored right after show().
			int saveOrientation = context.getRequestedOrientation();
			boolean isPortrait = AdStorage.getOrientationState(context);
			int orientation = AdStorage.getScreenOrientation(context);
			// The theme depends on the API level and the stored orientation. Only portrait dialogs
			// get a title. For any other orientation value, dialog stays null, the next call
			// throws, and the catch returns NOT_EXIST_AD_INFO.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
				if(orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE){
					dialog = new AdDialog(context, adData,
							android.R.style.Theme_Translucent_NoTitleBar,
							saveOrientation);
				}else if(orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT || orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT){
					dialog = new AdDialog(context, adData,
							android.R.style.Theme_Holo_Light_Dialog,
							saveOrientation);
					dialog.setTitle("종료하시겠습니까?");
				}
			} else {
				if(orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE){
					dialog = new AdDialog(context, adData,
							android.R.style.Theme_Light_NoTitleBar,
							saveOrientation);
				}else if(orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT || orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT){
					dialog = new AdDialog(context, adData,
							android.R.style.Theme_Dialog, saveOrientation);
					dialog.setTitle("종료하시겠습니까?");
				}
			}
			
			dialog.setOnDismissListener(onDismissListener);
			dialog.setDialogListener(listener);
			dialog.show();
			AdStorage.restoreOrientationState(context, isPortrait);
			// The size is changed after show() by copying the window's current attributes.
			// Landscape uses the screen height minus 50dp, and portrait uses the screen width
			// minus 20dp.
			WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
			lp.copyFrom(dialog.getWindow().getAttributes());
			
			if(orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE){
				lp.height = AdStorage.getScreenHeight(context)
						- AdStorage.dpToPx(context, 50);
			}else if(orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT || orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT){
				lp.width = AdStorage.getScreenWidth(context)
						- AdStorage.dpToPx(context, 20);
			}
			dialog.getWindow().setAttributes(lp);
			
			return SUCCESS_SHOW_AD;
		} catch (Exception e) {
			AdLogger.debug("back Activity Open error");
		}
		
		return NOT_EXIST_AD_INFO;
		
		
	}
	
	
	/**
	 * Picks the portrait or landscape image URL from the stored orientation and requires
	 * ImageLoader to return that image before launching GarriDorActivity with viewtype 2.
	 */
	private static int showInterstitialAd(Context context,AdData adData,
			final GarriDorListener listener, boolean needResult){
		
		try{
			int orientation = AdStorage.getScreenOrientation(context);
			String imgUrl = ""; 
			if(orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT || orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT){
				imgUrl = adData.getImageUrl();
			}else if(orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE){
				imgUrl = adData.getLandscapeImageUrl();
			}
			if(ImageLoader.getImage(imgUrl)==null){
				AdLogger.debug("광고이미지 로딩 체크 is Null ");
				return NOT_EXIST_AD_INFO;
			}
		}catch (Exception e) {
			e.printStackTrace();
			AdLogger.debug("광고이미지 로딩 체크 중 error");
			return NOT_EXIST_AD_INFO;
		}
		
		AdLogger.debug("선택된 광고 : "+adData.getName());
		try{
			Intent intent = new Intent(context, GarriDorActivity.class);
			intent.putExtra("viewtype", 2);
			intent.putExtra("id", adData.getId());
			intent.putExtra("type", adData.getType());
			intent.putExtra("packagename", adData.getPackageName());
			intent.putExtra("url", adData.getUrl());

			intent.putExtra("image", adData.getImageUrl());
			intent.putExtra("image_land", adData.getLandscapeImageUrl());
			intent.putExtra("tstorepid", adData.getTStorePid());
			intent.putExtra("marketdirecturl",adData.getMarketDirectUrl());
			intent.putExtra("isexecutetype",adData.isExecuteType());

			// need_result is sent along with the receiver registration below, so the activity and
			// the receiver agree on whether a close notice is expected.
			intent.putExtra("need_result",needResult);
			
			try{
			intent.putExtra("saveorientation", ((Activity)context).getRequestedOrientation());
			}catch (Exception e) {
				AdLogger.debug("SAVEORIENTATION can not find");
				intent.putExtra("saveorientation", -99);
			}

			try{
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			}catch (Exception e) {
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			}
			
			// The receiver is registered before startActivity, so it is already listening for
			// "action_interstitial_close" when the activity can send it. A failure to register is
			// only printed, and the ad still opens.
			if(needResult){
				try{
					InterstitialCloseReceiver receiver = new InterstitialCloseReceiver(context, listener);
					IntentFilter filter = new IntentFilter();
					filter.addAction("action_interstitial_close");
					context.registerReceiver(receiver, filter);
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			try{
			intent.putExtra("contact_name", adData.getContactName());
			intent.putExtra("contact_number", adData.getContactNumber());
			}catch (Exception e){
				
			}
			
			context.startActivity(intent);
			// SUCCESS_SHOW_AD means only that startActivity returned, not that the ad was seen.
			return SUCCESS_SHOW_AD;
		}catch(Exception e){
			AdLogger.debug("back Activity Open error");
		}
		
		return NOT_EXIST_AD_INFO;	
		
	}
	
	
	/**
	 * Scales 80 pixels at a display width of 720 to the real width. For example, a width of 1080
	 * gives 1080/720*80 = 120, and a width of 480 gives 53.33, truncated to 53. The result is 0 if
	 * reading the display fails.
	 */
	@SuppressLint("NewApi")
	public static int getAdLayoutHeightForKeyboard(Context context) {
		
		int resultSize = 0;

		try {
			Point point = new Point();
			WindowManager windowManager = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			int width = 0;
			int height = 0;

			// Display.getSize is used from HONEYCOMB_MR2 on; older versions fall back to getWidth
			// and getHeight.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
				windowManager.getDefaultDisplay().getSize(point);
				width = point.x;
				height = point.y;
			} else {
				Display display = windowManager.getDefaultDisplay();
				width = display.getWidth();
				height = display.getHeight();
			}
			
			/*
			 * 가로:720 = ?:80
			 * */
			

			resultSize = (int)(width/720f *80);
			
		} catch (Exception e) {
			
		}

		return resultSize;
	}
	
	
	/**
	 * The caller's callback. The two result methods receive true only with SUCCESS_SHOW_AD, and
	 * false with one of the NOT_EXIST_AD_INFO, NOT_PASS_SHOW_TIME, ALL_APPS_INSTALLED or ERROR
	 * codes.
	 */
	public interface GarriDorListener{
		
		void onResultInterstitial(boolean result, int errorCode);
		
		void onResultExitDialog(boolean result, int errorCode);

		/**
		 * Passed to InterstitialCloseReceiver when showInterstitialAdForResult is used, so close
		 * handling goes through the same listener object.
		 */
		void onInterstitialClose(int i);
		
	}
	
	/**
	 * The listener is given to AdDialog through setDialogListener, and the button number it gets
	 * is one of OKBUTTON, APPEXITBTN, BANNERIMAGE or CANCENBTN.
	 */
	public interface GarriDorDialogListener{
		void onDismissSelectedButton(int selectedBtn);
	}


	
	

}
