/*
 * Posted by SplashAd.dismissDelayed to fade the whole container out over 250 ms, with
 * SplashAnimationListener hiding it at the end.
 */
package com.xiaomi.ad.formats;

import android.view.animation.AlphaAnimation;

class SplashDismissRunnable implements Runnable {

	final SplashAd owner;

	SplashDismissRunnable(SplashAd owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		try {
			AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
			animation.setDuration(250);
			animation.setAnimationListener(new SplashAnimationListener(this));
			owner.container.startAnimation(animation);
		} catch (Exception ignored) {
		}
	}

}
