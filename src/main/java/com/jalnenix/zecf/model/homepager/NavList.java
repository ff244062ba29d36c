/*
 * Home-page navigation entry: an image reference and a category name, both Strings stored and
 * returned unchanged.
 */
package com.jalnenix.zecf.model.homepager;

/**
 * 首页导航
 */
public class NavList {

	private String img;
	private String catName;

	public void setImg(String img) {
		this.img = img;
	}

	public String getImg() {
		return img;
	}

	public void setCatName(String catName) {
		this.catName = catName;
	}

	public String getCatName() {
		return catName;
	}

}
