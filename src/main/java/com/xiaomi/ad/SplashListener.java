package com.xiaomi.ad;

/**
 * Callbacks for a splash ad: show, click, dismiss and error, the error passed as text.
 */
public interface SplashListener {
	/**
	 * the splash is show,it will be call.
	 */
	void onAdShow();
	
	/**
	 * the ad content was be clicked,it will be call
	 */
	void onAdClick();

	/**
	 * 
	 * Invoked when the splash is dismissed.
	 */
	void onAdDismiss();

	/**
	 * 
	 * Invoked when an error has occurred.
	 * 
	 * @param error
	 *            The error message.
	 */
	void onAdError(String error);
}
