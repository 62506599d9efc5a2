package com.xiaomi.ad;

/**
 * One loaded feed ad as the app holds it: the ad's id, under which the cache finds it again, and
 * its position.
 */
public class AdEntry {
	private final long timestamp;
	private final String positionId;

	public AdEntry(long timestamp, String positionId) {
		this.timestamp = timestamp;
		this.positionId = positionId;
	}

	public long getTimestamp() {
		return timestamp;
	}
}
