/*
 * Holds one image URL, set at construction and readable or replaceable afterwards.
 */
package com.garriro.nailart;

public class PhotoGetter {
	String strimgtumb;

	public String getStrimgtumb() {
		return strimgtumb;
	}

	public void setStrimgtumb(String strimgtumb) {
		this.strimgtumb = strimgtumb;
	}

	public PhotoGetter(String strimage) {
		this.strimgtumb = strimage;

	}

}
