package co.jalvitix.realsudoku.application.type;

/**
 * This enum has all possible stores where this app might be deployed to
 * 
 * 
 */
public enum AppStoreType {

	/**
	 * No store, this apk is distributed outside of any app store
	 */
	NO_STORE_APK,
	
	/**
	 * Google Play
	 */
	STORE_GOOGLE_PLAY,
	
	/**
	 * Amazon
	 */
	STORE_AMAZON,
	
	/**
	 * Samsung Apps (not supported yet)
	 */
	STORE_SAMSUNG_NOT_IMPLEMENTED,
	
}
