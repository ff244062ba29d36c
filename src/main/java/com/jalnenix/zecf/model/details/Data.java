/*
 * Carries the display fields of one project detail: identity, links, target and raised amounts as
 * raw values and as preformatted text, progress, dates, and the viewer's login flag and balance.
 * Every field is set and read through plain accessors with no validation or derivation. The
 * formatted strings and the percent are therefore never recomputed when the raw amounts change.
 * Whoever fills the object must keep them in step.
 */
package com.jalnenix.zecf.model.details;

public class Data {
    private String itemid;              //项目ID
    private String itemtype;            //项目类型

    private String contractUrl;  //查看协议
    private String informationUrl; //项目资料

    public String getContractUrl() {
        return contractUrl;
    }

    public void setContractUrl(String contractUrl) {
        this.contractUrl = contractUrl;
    }

    public String getInformationUrl() {
        return informationUrl;
    }

    public void setInformationUrl(String informationUrl) {
        this.informationUrl = informationUrl;
    }

    public String getItemid() {
        return itemid;
    }

    public void setItemid(String itemid) {
        this.itemid = itemid;
    }

    public void setItemtype(String itemtype){
        this.itemtype=itemtype;
    }
    public String getItemtype(){
        return itemtype;
    }
    private String topimgsrc;           //主图地址
    public void setTopimgsrc(String topimgsrc){
        this.topimgsrc=topimgsrc;
    }
    public String getTopimgsrc(){
        return topimgsrc;
    }
    private String title;               //项目名称
    public void setTitle(String title){
        this.title=title;
    }
    public String getTitle(){
        return title;
    }
    /**
     * The raw target is text while haveamount is an int, so comparing the two needs a parse first.
     */
    private String amount;              //众筹金额
    public void setAmount(String amount){
        this.amount=amount;
    }
    public String getAmount(){
        return amount;
    }
    /**
     * A separate copy of the target; setting amount does not update it.
     */
    private String amountformat;        //格式化众筹金额，转成万元
    public void setAmountformat(String amountformat){
        this.amountformat=amountformat;
    }
    public String getAmountformat(){
        return amountformat;
    }
    private String amountformatemployer;        //格式化众筹金额，转成万、千、百为单位
    public void setAmountformatemployer(String amountformatemployer){
        this.amountformatemployer=amountformatemployer;
    }
    public String getAmountformatemployer(){
        return amountformatemployer;
    }
    /**
     * Int fields default to 0 when never set, which reads the same as a real zero.
     */
    private int haveamount;             //已获得众筹金额
    public void setHaveamount(int haveamount){
        this.haveamount=haveamount;
    }
    public int getHaveamount(){
        return haveamount;
    }
    private String haveamountformat;    //格式化已众筹金额，转成万元
    public void setHaveamountformat(String haveamountformat){
        this.haveamountformat=haveamountformat;
    }
    public String getHaveamountformat(){
        return haveamountformat;
    }
    private String haveamountformatemployer;        //格式化已众筹金额，转成万、千、百为单位
    public void setHaveamountformatemployer(String haveamountformatemployer){
        this.haveamountformatemployer=haveamountformatemployer;
    }
    public String getHaveamountformatemployer(){
        return haveamountformatemployer;
    }
    /**
     * Stored as given; setting haveamount or amount does not change it.
     */
    private int haveamountpercent;      //百分比
    public void setHaveamountpercent(int haveamountpercent){
        this.haveamountpercent=haveamountpercent;
    }
    public int getHaveamountpercent(){
        return haveamountpercent;
    }
    /**
     * Held independently of deadlinetime, so the two can disagree if filled from different
     * sources.
     */
    private int expectdays;             //剩余时间(天)
    public void setExpectdays(int expectdays){
        this.expectdays=expectdays;
    }
    public int getExpectdays(){
        return expectdays;
    }
    /**
     * Independent of supportnumber even though both carry the same label; setting one leaves the
     * other unchanged.
     */
    private int allownum;               //支持人数
    public void setAllownum(int allownum){
        this.allownum=allownum;
    }
    public int getAllownum(){
        return allownum;
    }
    /**
     * A single int despite the range label, so only one bound is held.
     */
    private int fromamount;             //投资范围
    public void setFromamount(int fromamount){
        this.fromamount=fromamount;
    }
    public int getFromamount(){
        return fromamount;
    }
    /**
     * The date text and publishtime are stored separately and neither is derived from the other.
     */
    private String publishdate;         //发布日期
    public void setPublishdate(String publishdate){
        this.publishdate=publishdate;
    }
    public String getPublishdate(){
        return publishdate;
    }
    private int publishtime;            //发布时间
    public void setPublishtime(int publishtime){
        this.publishtime=publishtime;
    }
    public int getPublishtime(){
        return publishtime;
    }
    private int deadlinetime;           //截止时间
    public void setDeadlinetime(int deadlinetime){
        this.deadlinetime=deadlinetime;
    }
    public int getDeadlinetime(){
        return deadlinetime;
    }
    /**
     * The text form of the deadline, kept apart from the int deadlinetime.
     */
    private String deadlinedate;
    public void setDeadlinedate(String deadlinedate){
        this.deadlinedate=deadlinedate;
    }
    public String getDeadlinedate(){
        return deadlinedate;
    }
    private int supportnumber;          //支持人数
    public void setSupportnumber(int supportnumber){
        this.supportnumber=supportnumber;
    }
    public int getSupportnumber(){
        return supportnumber;
    }
    private String status;              //项目状态
    public void setStatus(String status){
        this.status=status;
    }
    public String getStatus(){
        return status;
    }
    /**
     * An int flag rather than a boolean; this class attaches no meaning to particular values.
     */
    private int userislogin;            //用户登录
    public void setUserislogin(int userislogin){
        this.userislogin=userislogin;
    }
    public int getUserislogin(){
        return userislogin;
    }

    /**
     * The balance is kept as text and is null until set.
     */
    private String accountbalance;

    public String getAccountbalance() {
        return accountbalance;
    }

    public void setAccountbalance(String accountbalance) {
        this.accountbalance = accountbalance;
    }

    /**
     * The current time as text, null until set; nothing here compares it with deadlinetime or
     * expectdays.
     */
    private String nowTime ;

    public String getNowTime() {
        return nowTime;
    }

    public void setNowTime(String nowTime) {
        this.nowTime = nowTime;
    }
}
