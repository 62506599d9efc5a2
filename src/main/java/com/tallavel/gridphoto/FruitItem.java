package com.tallavel.gridphoto;

/**
 * One template thumbnail in the list.
 */
public class FruitItem {

	/**
	 * A drawable resource id; it is 0 until set.
	 */
	private int imageResId;

	public int getImageResId() {
		return imageResId;
	}

	public void setImageResId(int imageResId) {
		this.imageResId = imageResId;
	}
}
