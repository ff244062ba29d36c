/*
 * Holds one month-bill record: an int date and rank, four commented String amounts, a receivesum
 * String and a nested Piedatalist, each set and read directly with no checks. Unset ints read 0,
 * and unset Strings and the Piedatalist read null.
 */
package com.jalnenix.zecf.model.monthbill;

public class Data {

    /**
     * date is a bare int with no format enforced here; any reading of it as a calendar value
     * happens outside this class.
     */
    private int date;
    private String shouyi;//税后收益
    private String xutou;//续投金额
    private String shouxu;//收取手续费
    private String investorSum;//累计出借
    private int rank;
    private String receivesum;
    /**
     * Stored by reference, so a Piedatalist changed after setPiedatalist is the same object
     * getPiedatalist returns.
     */
    private Piedatalist piedatalist;

    public void setPiedatalist(Piedatalist piedatalist) {
        this.piedatalist = piedatalist;
    }

    public Piedatalist getPiedatalist() {
        return piedatalist;
    }

    public String getReceivesum() {
        return receivesum;
    }

    public void setReceivesum(String receivesum) {
        this.receivesum = receivesum;
    }

    public void setDate(int date){
        this.date = date;
    }
    public int getDate(){
        return this.date;
    }
    public String getInvestorSum() {
        return investorSum;
    }

    public void setInvestorSum(String investorSum) {
        this.investorSum = investorSum;
    }

    public String getShouyi() {
        return shouyi;
    }

    public void setShouyi(String shouyi) {
        this.shouyi = shouyi;
    }

    public String getXutou() {
        return xutou;
    }

    public void setXutou(String xutou) {
        this.xutou = xutou;
    }

    public String getShouxu() {
        return shouxu;
    }

    public void setShouxu(String shouxu) {
        this.shouxu = shouxu;
    }

    public void setRank(int rank){
        this.rank = rank;
    }
    public int getRank(){
        return this.rank;
    }
}
