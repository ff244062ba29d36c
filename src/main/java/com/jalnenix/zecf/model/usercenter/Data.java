/*
 * Holds a user's account snapshot: status flags, user identity, money amounts, an image and
 * several web view addresses. Every value is stored and returned as given, with no checks or
 * conversions except the boxing of uid.
 */
package com.jalnenix.zecf.model.usercenter;

public class Data {

	/**
	 * Status values such as isAuth, isHosting, isBindBank and isVip are Strings, not booleans, so
	 * comparing them is left to whoever reads them.
	 */
	private String isAuth;
	private String isHosting;
	private String hostingwebviewUrl;
	private String isBindBank;
	private String shareImg;
	private long uid;
	private String userName;
	private String avatar;
	/**
	 * Money amounts are kept as text, so no rounding or number parsing happens in this class.
	 */
	private String money;
	private String accountMoney;
	private String rechargeWebviewUrl;
	private String withdrawWebviewUrl;
	private String moneyDescWebview;
	private String aboutUsWebView;
	/**
	 * The field name starts with a capital letter, unlike the setter parameter.
	 */
	private String ModiryAvatarUrl;
	private String totalMoney;
	private String isVip;
	private String mobile;

	public String getShareImg() {
		return shareImg;
	}

	public void setShareImg(String shareImg) {
		this.shareImg = shareImg;
	}

	public String getAboutUsWebView() {
		return aboutUsWebView;
	}

	public void setAboutUsWebView(String aboutUsWebView) {
		this.aboutUsWebView = aboutUsWebView;
	}

	public String getHostingwebviewUrl() {
		return hostingwebviewUrl;
	}

	public void setHostingwebviewUrl(String hostingwebviewUrl) {
		this.hostingwebviewUrl = hostingwebviewUrl;
	}

	public String getIsAuth() {
		return isAuth;
	}

	public void setIsAuth(String isAuth) {
		this.isAuth = isAuth;
	}

	public String getIsHosting() {
		return isHosting;
	}

	public void setIsHosting(String isHosting) {
		this.isHosting = isHosting;
	}

	public String getIsBindBank() {
		return isBindBank;
	}

	public void setIsBindBank(String isBindBank) {
		this.isBindBank = isBindBank;
	}

	public String getMoneyDescWebview() {
		return moneyDescWebview;
	}

	public void setMoneyDescWebview(String moneyDescWebview) {
		this.moneyDescWebview = moneyDescWebview;
	}

	public String getWithdrawWebviewUrl() {
		return withdrawWebviewUrl;
	}

	public void setWithdrawWebviewUrl(String withdrawWebviewUrl) {
		this.withdrawWebviewUrl = withdrawWebviewUrl;
	}

	public String getRechargeWebviewUrl() {
		return rechargeWebviewUrl;
	}

	public void setRechargeWebviewUrl(String rechargeWebviewUrl) {
		this.rechargeWebviewUrl = rechargeWebviewUrl;
	}

	public String getAccountMoney() {
		return accountMoney;
	}

	public void setAccountMoney(String accountMoney) {
		this.accountMoney = accountMoney;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getTotalMoney() {
		return totalMoney;
	}

	public void setTotalMoney(String totalMoney) {
		this.totalMoney = totalMoney;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * Boxes the primitive uid into a Long, so the result is never null and reads 0 until setUid is
	 * called.
	 */
	public Long getUid() {
		return uid;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	public String getModiryAvatarUrl() {
		return ModiryAvatarUrl;
	}

	public void setModiryAvatarUrl(String modiryAvatarUrl) {
		// No "this." is needed here because the parameter's lowercase name differs from the
		// capitalised field name.
		ModiryAvatarUrl = modiryAvatarUrl;
	}

	public String getIsVip() {
		return isVip;
	}

	public void setIsVip(String isVip) {
		this.isVip = isVip;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

}
