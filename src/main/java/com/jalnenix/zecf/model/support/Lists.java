/*
 * Holds four text values for one list row: add time, username, investorby and investor capital,
 * each stored and returned unchanged.
 */
package com.jalnenix.zecf.model.support;

public class Lists {
    private String addtime;
    private String username;
    private String investorby;
    /**
     * Kept as a String like the other fields, so no number parsing or checking happens here.
     */
    private String investorCapital;

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }
    public String getAddtime() {
        return addtime;
    }

    public void setUsername(String username) {
        this.username = username;
    }
    public String getUsername() {
        return username;
    }

    public void setInvestorby(String investorby) {
        this.investorby = investorby;
    }
    public String getInvestorby() {
        return investorby;
    }

	public String getInvestorCapital() {
		return investorCapital;
	}

	public void setInvestorCapital(String investorCapital) {
		this.investorCapital = investorCapital;
	}

}
