/*
 * A small stand-in for the uCrop library's com.yalantis.ucrop.model.AspectRatio: a titled ratio
 * offered by UCrop.Options.setAspectRatioOptions. A ratio of 0:0 keeps the image's own shape.
 */
package com.yalantis.ucrop.model;

public class AspectRatio {

	/**
	 * Never read here; uCrop shows it as the ratio's tab label.
	 */
	private final String title;
	private final float aspectRatioX;
	private final float aspectRatioY;

	public AspectRatio(String title, float aspectRatioX, float aspectRatioY) {
		this.title = title;
		this.aspectRatioX = aspectRatioX;
		this.aspectRatioY = aspectRatioY;
	}

	public float getAspectRatioX() {
		return aspectRatioX;
	}

	public float getAspectRatioY() {
		return aspectRatioY;
	}
}
