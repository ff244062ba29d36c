/*
 * Bound bank card record: real name, bank name, bank number, and bank province, city and address,
 * all kept as Strings. Each field has a plain getter and setter with no checks, so a field never
 * set reads as null.
 */
package com.jalnenix.zecf.model.MyBank;

/**
 * 已绑定的银行卡
 */
public class Data {

	private String realName;
	private String bankName;
	private String bankNum;
	private String bankProvince;
	private String bankCity;
	private String bankAddress;

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getRealName() {
		return realName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankNum(String bankNum) {
		this.bankNum = bankNum;
	}

	public String getBankNum() {
		return bankNum;
	}

	public void setBankProvince(String bankProvince) {
		this.bankProvince = bankProvince;
	}

	public String getBankProvince() {
		return bankProvince;
	}

	public void setBankCity(String bankCity) {
		this.bankCity = bankCity;
	}

	public String getBankCity() {
		return bankCity;
	}

	public void setBankAddress(String bankAddress) {
		this.bankAddress = bankAddress;
	}

	public String getBankAddress() {
		return bankAddress;
	}

}
