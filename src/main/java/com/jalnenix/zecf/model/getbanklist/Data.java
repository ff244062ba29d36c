/*
 * Bundles the card holder's real name with the bank list and the province list. Each province
 * carries its Child cities. Every list reads as null until it is set.
 */
package com.jalnenix.zecf.model.getbanklist;

import java.util.List;

/**
 * 银行列表、省市列表和持卡人
 */
public class Data {

	private String realName;
	private List<BankList> bankList;
	private List<CityinfoList> cityInfoList;

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getRealName() {
		return realName;
	}

	public void setBankList(List<BankList> bankList) {
		this.bankList = bankList;
	}

	public List<BankList> getBankList() {
		return bankList;
	}

	public void setCityInfoList(List<CityinfoList> cityInfoList) {
		this.cityInfoList = cityInfoList;
	}

	public List<CityinfoList> getCityInfoList() {
		return cityInfoList;
	}

}
