/*
 * Crowdfunding list item with sid, status, borrowName, borrowMoney and bImg as Strings, and
 * progress as the only int, which defaults to 0. The image accessors are spelled setbImg and
 * getbImg, following the field bImg.
 */
package com.jalnenix.zecf.model.raise;

/**
 * 众筹项目
 */
public class Borrowlist {

	private String sid;
	private String status;
	private int progress;
	private String borrowName;
	private String borrowMoney;
	private String bImg;

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getSid() {
		return sid;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatus() {
		return status;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public int getProgress() {
		return progress;
	}

	public void setBorrowName(String borrowName) {
		this.borrowName = borrowName;
	}

	public String getBorrowName() {
		return borrowName;
	}

	public void setBorrowMoney(String borrowMoney) {
		this.borrowMoney = borrowMoney;
	}

	public String getBorrowMoney() {
		return borrowMoney;
	}

	public void setbImg(String bImg) {
		this.bImg = bImg;
	}

	public String getbImg() {
		return bImg;
	}

}
