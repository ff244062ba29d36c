/*
 * One finished-investment entry with id, sid, borrowname, investorcapital, investorinterest and
 * tenthousandearn. All six are Strings, even those a caller may want as numbers, so any parsing is
 * the caller's job. A value never set reads as null.
 */
package com.jalnenix.zecf.model.finishraise;

/**
 * 一笔已完成的投资
 */
public class Borrowlist {

	private String id;
	private String sid;
	private String borrowname;
	private String investorcapital;
	private String investorinterest;
	private String tenthousandearn;

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getSid() {
		return sid;
	}

	public void setBorrowname(String borrowname) {
		this.borrowname = borrowname;
	}

	public String getBorrowname() {
		return borrowname;
	}

	public void setInvestorcapital(String investorcapital) {
		this.investorcapital = investorcapital;
	}

	public String getInvestorcapital() {
		return investorcapital;
	}

	public void setInvestorinterest(String investorinterest) {
		this.investorinterest = investorinterest;
	}

	public String getInvestorinterest() {
		return investorinterest;
	}

	public void setTenthousandearn(String tenthousandearn) {
		this.tenthousandearn = tenthousandearn;
	}

	public String getTenthousandearn() {
		return tenthousandearn;
	}

}
