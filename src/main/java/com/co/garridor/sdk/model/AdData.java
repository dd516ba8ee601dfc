/*
 * Carries one ad's fields through plain getters and setters, with Java's defaults: unset strings
 * are null, numbers 0 and flags false. SdkManager fills it from the server JSON, and
 * GarriDorActivity fills it from intent extras. The log type and action are set just before each
 * AdStorage.saveLog call, so one instance is reused for every log line about that ad.
 */
package com.co.garridor.sdk.model;

/**
 * One ad of the ad server's config, and the log fields that AdStorage.saveLog records for it.
 */
public class AdData {

	/**
	 * The ad id written into every log line; it is 0 when the intent extra is absent.
	 */
	private int id;
	private int type;
	private String name;
	private String packageName;
	private String url;
	private String imageUrl;
	private String landscapeImageUrl;
	/**
	 * T store product id, used by openAd only when there is no market direct url and no package
	 * name.
	 */
	private String tStorePid;
	private String marketDirectUrl;
	/**
	 * True for an ad that launches an installed app. AdValidator accepts such an ad only when its
	 * package is installed, and any other ad only when it is not.
	 */
	private boolean executeType;
	private boolean installed;
	private boolean shown;
	private int state; // 3 : 광고 중지
	private String contactName;
	private String contactNumber;
	private boolean clickHereIcon;
	private boolean closeButton;
	/**
	 * One of AdStorage's LOG_ constants, overwritten before each saveLog.
	 */
	private int logType;
	/**
	 * One of AdStorage's ACTION_ constants, also overwritten before each saveLog.
	 */
	private int logAction;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getLandscapeImageUrl() {
		return landscapeImageUrl;
	}

	public void setLandscapeImageUrl(String landscapeImageUrl) {
		this.landscapeImageUrl = landscapeImageUrl;
	}

	public String getTStorePid() {
		return tStorePid;
	}

	public void setTStorePid(String tStorePid) {
		this.tStorePid = tStorePid;
	}

	public String getMarketDirectUrl() {
		return marketDirectUrl;
	}

	public void setMarketDirectUrl(String marketDirectUrl) {
		this.marketDirectUrl = marketDirectUrl;
	}

	public boolean isExecuteType() {
		return executeType;
	}

	public void setExecuteType(boolean executeType) {
		this.executeType = executeType;
	}

	public boolean isInstalled() {
		return installed;
	}

	public void setInstalled(boolean installed) {
		this.installed = installed;
	}

	public boolean isShown() {
		return shown;
	}

	public void setShown(boolean shown) {
		this.shown = shown;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getContactName() {
		return contactName;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public String getContactNumber() {
		return contactNumber;
	}

	public void setContactNumber(String contactNumber) {
		this.contactNumber = contactNumber;
	}

	public boolean hasClickHereIcon() {
		return clickHereIcon;
	}

	public void setClickHereIcon(boolean clickHereIcon) {
		this.clickHereIcon = clickHereIcon;
	}

	public boolean hasCloseButton() {
		return closeButton;
	}

	public void setCloseButton(boolean closeButton) {
		this.closeButton = closeButton;
	}

	public int getLogType() {
		return logType;
	}

	public void setLogType(int logType) {
		this.logType = logType;
	}

	public int getLogAction() {
		return logAction;
	}

	public void setLogAction(int logAction) {
		this.logAction = logAction;
	}
}
