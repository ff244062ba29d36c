/*
 * Information-page ad entry with img, info and href Strings. It mirrors homepager.Adcontent field
 * for field but is a distinct type.
 */
package com.jalnenix.zecf.model.information;

/**
 * 资讯广告图
 */
public class Adcontent {

	private String img;
	private String info;
	private String href;

	public void setImg(String img) {
		this.img = img;
	}

	public String getImg() {
		return img;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getInfo() {
		return info;
	}

	public void setHref(String href) {
		this.href = href;
	}

	public String getHref() {
		return href;
	}

}
