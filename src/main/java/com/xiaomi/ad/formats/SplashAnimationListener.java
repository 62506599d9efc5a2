/*
 * Ends a splash dismissal: when the fade-out finishes, the container is emptied and set to GONE.
 */
package com.xiaomi.ad.formats;

import android.view.ViewGroup;
import android.view.animation.Animation;

class SplashAnimationListener implements Animation.AnimationListener {

	final SplashDismissRunnable owner;

	SplashAnimationListener(SplashDismissRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// owner.owner is the SplashAd behind the dismiss runnable.
		owner.owner.container.removeAllViews();
		owner.owner.container.setVisibility(ViewGroup.GONE);
	}
}
