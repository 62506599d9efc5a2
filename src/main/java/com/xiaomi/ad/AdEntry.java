package com.xiaomi.ad;

/**
 * One loaded feed ad as the app holds it: the ad's id, under which the cache finds it again, and
 * its position.
 */
public class AdEntry {
	private final long adId;
	private final String positionId;

	public AdEntry(long adId, String positionId) {
		this.adId = adId;
		this.positionId = positionId;
	}

	/**
	 * The key under which the cache finds this ad again.
	 */
	public long getAdId() {
		return adId;
	}
}
