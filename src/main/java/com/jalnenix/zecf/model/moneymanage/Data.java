/*
 * Carries an account's money summary as twelve String fields, each reached through a plain get/set
 * pair. Because every value is text, nothing here adds, compares or formats them. A caller that
 * needs arithmetic must parse each value first and handle null, which is what any field holds
 * until its setter runs.
 */
package com.jalnenix.zecf.model.moneymanage;

public class Data {

    /**
     * balance : 首页余额
     * freezeMoney : 冻结金额
     * collectMoney : 我收的金额
     * transferMoney : 我转的金额
     * allInvestorMoney : 累计出资
     * allWithdraw : 累计提现
     * allRecharge : 累计充值
     * continueAwards : 连续奖励次数
     * allInterest : 累计收益
     * allAsset : 累计资产
     * allProfit : 累计收益
     */

    private String balance;
    private String freezeMoney;
    private String collectMoney;
    private String transferMoney;
    private String allInvestorMoney;
    private String allWithdraw;
    private String allRecharge;
    /**
     * continueAwards is text like the rest, so comparing two values with String ordering puts "10"
     * before "9"; parse it before comparing.
     */
    private String continueAwards;
    /**
     * allInterest and allProfit are separate fields with separate setters, and nothing here keeps
     * them equal, so each must be set on its own.
     */
    private String allInterest;
    private String allAsset;
    private String allProfit;
    /**
     * withdrawFee is the one field the block comment above leaves out; it works like the others,
     * as a String set and read without checks.
     */
    private String withdrawFee;

    public String getWithdrawFee() {
        return withdrawFee;
    }

    public void setWithdrawFee(String withdrawFee) {
        this.withdrawFee = withdrawFee;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getFreezeMoney() {
        return freezeMoney;
    }

    public void setFreezeMoney(String freezeMoney) {
        this.freezeMoney = freezeMoney;
    }

    public String getCollectMoney() {
        return collectMoney;
    }

    public void setCollectMoney(String collectMoney) {
        this.collectMoney = collectMoney;
    }

    public String getTransferMoney() {
        return transferMoney;
    }

    public void setTransferMoney(String transferMoney) {
        this.transferMoney = transferMoney;
    }

    public String getAllInvestorMoney() {
        return allInvestorMoney;
    }

    public void setAllInvestorMoney(String allInvestorMoney) {
        this.allInvestorMoney = allInvestorMoney;
    }

    public String getAllWithdraw() {
        return allWithdraw;
    }

    public void setAllWithdraw(String allWithdraw) {
        this.allWithdraw = allWithdraw;
    }

    public String getAllRecharge() {
        return allRecharge;
    }

    public void setAllRecharge(String allRecharge) {
        this.allRecharge = allRecharge;
    }

    public String getContinueAwards() {
        return continueAwards;
    }

    public void setContinueAwards(String continueAwards) {
        this.continueAwards = continueAwards;
    }

    public String getAllInterest() {
        return allInterest;
    }

    public void setAllInterest(String allInterest) {
        this.allInterest = allInterest;
    }

    public String getAllAsset() {
        return allAsset;
    }

    public void setAllAsset(String allAsset) {
        this.allAsset = allAsset;
    }

    public String getAllProfit() {
        return allProfit;
    }

    public void setAllProfit(String allProfit) {
        this.allProfit = allProfit;
    }
}
