/*
 * Describes one vote entry: integer ids and an agree value, plus String fields for names, an image
 * and two money amounts kept as text. Every field has a plain get/set pair with no checks, so ints
 * start at 0 and Strings at null.
 */
package com.jalnenix.zecf.model.myvotes;

public class VoteList {
    private int id;
    private int borrowId;
    /**
     * The accessors for bImg keep its lowercase first letter, so they are named getbImg and
     * setbImg.
     */
    private String bImg;
    private String borrowName;
    private String voteName;
    private String borrowMoney;
    /**
     * agree is an int, not a boolean, and nothing here limits it to particular values.
     */
    private int agree;

    private String investorCapital;

    public String getInvestorCapital() {
        return investorCapital;
    }

    public void setInvestorCapital(String investorCapital) {
        this.investorCapital = investorCapital;
    }

    public void setId(int id){
        this.id = id;
    }
    public int getId(){
        return this.id;
    }
    public int getBorrowId() {
        return borrowId;
    }

    public void setBorrowId(int borrowId) {
        this.borrowId = borrowId;
    }

    public String getBorrowName() {
        return borrowName;
    }

    public void setBorrowName(String borrowName) {
        this.borrowName = borrowName;
    }

    public String getVoteName() {
        return voteName;
    }

    public void setVoteName(String voteName) {
        this.voteName = voteName;
    }

    public String getBorrowMoney() {
        return borrowMoney;
    }

    public void setBorrowMoney(String borrowMoney) {
        this.borrowMoney = borrowMoney;
    }

    public String getbImg() {
        return bImg;
    }

    public void setbImg(String bImg) {
        this.bImg = bImg;
    }

    public void setAgree(int agree){
        this.agree = agree;
    }
    public int getAgree(){
        return this.agree;
    }
}
