/*
 * Carries the values of one homepager Borrowlist record, held in Borrow.borrowlist and reached
 * through Data.getBorrow next to the ad, notice and nav lists. Each field has a setter that stores
 * its argument unchanged and a getter that returns it, with no validation and no dependency
 * between calls. Amounts and rates such as borrowmoney, borrowinterestrate and money are Strings,
 * while counts and times such as people, addtime and enddate are ints.
 */
package com.jalnenix.zecf.model.homepager;

/**
 * 标的列表数据
 */
public class Borrowlist {

	/**
	 * Compared with the holdraise Borrowlist, this adds enddate, money and people and drops
	 * investorcapital and investorid. An unset int reads as 0 and an unset String as null.
	 */
	private int id;
	/**
	 * The String sid and the int id are independent; its accessors sit below iconurl, out of field
	 * order, which changes nothing at run time.
	 */
	private String sid;
	private String borrowname;
	private int borrowuid;
	private int borrowduration;
	/**
	 * Kept as text; any numeric parsing, and handling of blank or malformed input, happens outside
	 * this class.
	 */
	private String borrowmoney;
	private String borrowinterest;
	/**
	 * The rate is a String while rewardrate and increaserate are ints, so comparing them needs a
	 * conversion supplied by the caller.
	 */
	private String borrowinterestrate;
	private String repaymentmoney;
	private String repaymentinterest;
	private int repaymenttype;
	/**
	 * The int borrowstatus and the String status further down are set separately, and nothing
	 * keeps them consistent.
	 */
	private int borrowstatus;
	private int transferout;
	private int transferback;
	private int transfertotal;
	private int pertransfer;
	/**
	 * addtime, deadline, dealtime and enddate are ints while createdat and updatedat are Strings,
	 * so the time fields come in two forms.
	 */
	private int addtime;
	private int deadline;
	private String addip;
	private int dealuser;
	private int dealtime;
	private String dealinfo;
	private String borrowinfo;
	private String ensuredepartment;
	private String updata;
	/**
	 * No range is enforced; a value such as 150 or -1 is stored as given.
	 */
	private int progress;
	private int total;
	private int isshow;
	private int minmonth;
	private int rewardrate;
	private int increaserate;
	private String borrowfee;
	private int levelcan;
	/**
	 * borrowmin is never checked against borrowmax, so a pair like 500 and 100 is accepted.
	 */
	private int borrowmin;
	private int borrowmax;
	private String danbao;
	/**
	 * istuijian, isshow and isauto are ints rather than booleans, so any int value can be held.
	 */
	private int istuijian;
	private int borrowtype;
	private String bimg;
	private int collectday;
	private int isauto;
	/**
	 * predictprice and factprice are ints, unlike the String amounts, so only whole numbers fit.
	 */
	private int predictprice;
	private int factprice;
	private int predictsaledays;
	private int factsaletime;
	private int wast;
	private int isrepayxt;
	private int contracttype;
	private int repaymentfunction;
	private int proauto;
	private String truepro;
	private String repaymentpro;
	private String createdat;
	private String updatedat;
	/**
	 * enddate and deadline are separate ints with no rule between them; either may be set without
	 * the other.
	 */
	private int enddate;
	private String status;
	/**
	 * money is text like borrowmoney, and no code here relates the two amounts.
	 */
	private String money;
	/**
	 * people is an int count with no lower bound, so a negative value is stored unchanged.
	 */
	private int people;

	private String iconurl;
	

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	/**
	 * Stored as given with no format check, like iconurl, and null until set.
	 */
	private String webviewurl;
	

	public String getWebviewurl() {
		return webviewurl;
	}

	public void setWebviewurl(String webviewurl) {
		this.webviewurl = webviewurl;
	}

	/**
	 * No uniqueness is enforced, so records sharing an id can sit in the same borrowlist.
	 */
	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public void setBorrowname(String borrowname) {
		this.borrowname = borrowname;
	}

	public String getBorrowname() {
		return borrowname;
	}

	public void setBorrowuid(int borrowuid) {
		this.borrowuid = borrowuid;
	}

	public int getBorrowuid() {
		return borrowuid;
	}

	public void setBorrowduration(int borrowduration) {
		this.borrowduration = borrowduration;
	}

	public int getBorrowduration() {
		return borrowduration;
	}

	/**
	 * Null and empty strings are accepted as readily as any number in text form.
	 */
	public void setBorrowmoney(String borrowmoney) {
		this.borrowmoney = borrowmoney;
	}

	public String getBorrowmoney() {
		return borrowmoney;
	}

	public void setBorrowinterest(String borrowinterest) {
		this.borrowinterest = borrowinterest;
	}

	public String getBorrowinterest() {
		return borrowinterest;
	}

	public void setBorrowinterestrate(String borrowinterestrate) {
		this.borrowinterestrate = borrowinterestrate;
	}

	public String getBorrowinterestrate() {
		return borrowinterestrate;
	}

	public void setRepaymentmoney(String repaymentmoney) {
		this.repaymentmoney = repaymentmoney;
	}

	public String getRepaymentmoney() {
		return repaymentmoney;
	}

	public void setRepaymentinterest(String repaymentinterest) {
		this.repaymentinterest = repaymentinterest;
	}

	public String getRepaymentinterest() {
		return repaymentinterest;
	}

	public void setRepaymenttype(int repaymenttype) {
		this.repaymenttype = repaymenttype;
	}

	public int getRepaymenttype() {
		return repaymenttype;
	}

	public void setBorrowstatus(int borrowstatus) {
		this.borrowstatus = borrowstatus;
	}

	public int getBorrowstatus() {
		return borrowstatus;
	}

	public void setTransferout(int transferout) {
		this.transferout = transferout;
	}

	public int getTransferout() {
		return transferout;
	}

	public void setTransferback(int transferback) {
		this.transferback = transferback;
	}

	public int getTransferback() {
		return transferback;
	}

	public void setTransfertotal(int transfertotal) {
		this.transfertotal = transfertotal;
	}

	public int getTransfertotal() {
		return transfertotal;
	}

	public void setPertransfer(int pertransfer) {
		this.pertransfer = pertransfer;
	}

	public int getPertransfer() {
		return pertransfer;
	}

	public void setAddtime(int addtime) {
		this.addtime = addtime;
	}

	public int getAddtime() {
		return addtime;
	}

	public void setDeadline(int deadline) {
		this.deadline = deadline;
	}

	public int getDeadline() {
		return deadline;
	}

	public void setAddip(String addip) {
		this.addip = addip;
	}

	public String getAddip() {
		return addip;
	}

	public void setDealuser(int dealuser) {
		this.dealuser = dealuser;
	}

	public int getDealuser() {
		return dealuser;
	}

	public void setDealtime(int dealtime) {
		this.dealtime = dealtime;
	}

	public int getDealtime() {
		return dealtime;
	}

	public void setDealinfo(String dealinfo) {
		this.dealinfo = dealinfo;
	}

	public String getDealinfo() {
		return dealinfo;
	}

	public void setBorrowinfo(String borrowinfo) {
		this.borrowinfo = borrowinfo;
	}

	public String getBorrowinfo() {
		return borrowinfo;
	}

	public void setEnsuredepartment(String ensuredepartment) {
		this.ensuredepartment = ensuredepartment;
	}

	public String getEnsuredepartment() {
		return ensuredepartment;
	}

	public void setUpdata(String updata) {
		this.updata = updata;
	}

	public String getUpdata() {
		return updata;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public int getProgress() {
		return progress;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public int getTotal() {
		return total;
	}

	public void setIsshow(int isshow) {
		this.isshow = isshow;
	}

	public int getIsshow() {
		return isshow;
	}

	public void setMinmonth(int minmonth) {
		this.minmonth = minmonth;
	}

	public int getMinmonth() {
		return minmonth;
	}

	public void setRewardrate(int rewardrate) {
		this.rewardrate = rewardrate;
	}

	public int getRewardrate() {
		return rewardrate;
	}

	public void setIncreaserate(int increaserate) {
		this.increaserate = increaserate;
	}

	public int getIncreaserate() {
		return increaserate;
	}

	public void setBorrowfee(String borrowfee) {
		this.borrowfee = borrowfee;
	}

	public String getBorrowfee() {
		return borrowfee;
	}

	public void setLevelcan(int levelcan) {
		this.levelcan = levelcan;
	}

	public int getLevelcan() {
		return levelcan;
	}

	public void setBorrowmin(int borrowmin) {
		this.borrowmin = borrowmin;
	}

	public int getBorrowmin() {
		return borrowmin;
	}

	public void setBorrowmax(int borrowmax) {
		this.borrowmax = borrowmax;
	}

	public int getBorrowmax() {
		return borrowmax;
	}

	public void setDanbao(String danbao) {
		this.danbao = danbao;
	}

	public String getDanbao() {
		return danbao;
	}

	public void setIstuijian(int istuijian) {
		this.istuijian = istuijian;
	}

	public int getIstuijian() {
		return istuijian;
	}

	public void setBorrowtype(int borrowtype) {
		this.borrowtype = borrowtype;
	}

	public int getBorrowtype() {
		return borrowtype;
	}

	public void setBimg(String bimg) {
		this.bimg = bimg;
	}

	public String getBimg() {
		return bimg;
	}

	public void setCollectday(int collectday) {
		this.collectday = collectday;
	}

	public int getCollectday() {
		return collectday;
	}

	public void setIsauto(int isauto) {
		this.isauto = isauto;
	}

	public int getIsauto() {
		return isauto;
	}

	public void setPredictprice(int predictprice) {
		this.predictprice = predictprice;
	}

	public int getPredictprice() {
		return predictprice;
	}

	public void setFactprice(int factprice) {
		this.factprice = factprice;
	}

	public int getFactprice() {
		return factprice;
	}

	public void setPredictsaledays(int predictsaledays) {
		this.predictsaledays = predictsaledays;
	}

	public int getPredictsaledays() {
		return predictsaledays;
	}

	public void setFactsaletime(int factsaletime) {
		this.factsaletime = factsaletime;
	}

	public int getFactsaletime() {
		return factsaletime;
	}

	public void setWast(int wast) {
		this.wast = wast;
	}

	public int getWast() {
		return wast;
	}

	public void setIsrepayxt(int isrepayxt) {
		this.isrepayxt = isrepayxt;
	}

	public int getIsrepayxt() {
		return isrepayxt;
	}

	public void setContracttype(int contracttype) {
		this.contracttype = contracttype;
	}

	public int getContracttype() {
		return contracttype;
	}

	public void setRepaymentfunction(int repaymentfunction) {
		this.repaymentfunction = repaymentfunction;
	}

	public int getRepaymentfunction() {
		return repaymentfunction;
	}

	public void setProauto(int proauto) {
		this.proauto = proauto;
	}

	public int getProauto() {
		return proauto;
	}

	public void setTruepro(String truepro) {
		this.truepro = truepro;
	}

	public String getTruepro() {
		return truepro;
	}

	public void setRepaymentpro(String repaymentpro) {
		this.repaymentpro = repaymentpro;
	}

	public String getRepaymentpro() {
		return repaymentpro;
	}

	public void setCreatedat(String createdat) {
		this.createdat = createdat;
	}

	public String getCreatedat() {
		return createdat;
	}

	public void setUpdatedat(String updatedat) {
		this.updatedat = updatedat;
	}

	public String getUpdatedat() {
		return updatedat;
	}

	/**
	 * Stored with no check against deadline or addtime, so an enddate earlier than addtime is
	 * kept.
	 */
	public void setEnddate(int enddate) {
		this.enddate = enddate;
	}

	public int getEnddate() {
		return enddate;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatus() {
		return status;
	}

	/**
	 * Any String is accepted, including null; no format is imposed on the amount.
	 */
	public void setMoney(String money) {
		this.money = money;
	}

	public String getMoney() {
		return money;
	}

	/**
	 * Any int is accepted, zero and negatives included.
	 */
	public void setPeople(int people) {
		this.people = people;
	}

	public int getPeople() {
		return people;
	}

	public void setIconurl(String iconurl) {
		this.iconurl = iconurl;
	}

	/**
	 * Returns the stored String itself, reflecting the latest setIconurl call, or null if none.
	 */
	public String getIconurl() {
		return iconurl;
	}

}
