package com.jalnenix.zecf.api;

/**
 * 类描述：接口列表
 */
public class Apis {

    // 是否是测试或者上线
    private boolean isTest = true;

    // 根地址，可由系统属性 zecf.api 指定
    public static final String BASE_URL = System.getProperty("zecf.api", "https://api.crowdfund.example/api/v1/");
    // 首页网络请求
    public static final String HOME_PAGER_URL = BASE_URL + "home";
    // 首页分页加载的网络请求
    public static final String HOME_PAGER_PULL_URL = BASE_URL + "borrowlist?page=";
    // 项目详情页的网络请求
    public static final String PROJECT_DETAIL_URL = BASE_URL + "detail/";
    // 项目支持人的网络请求
    public static final String SUPPORT_URL = BASE_URL + "detail/investorlist/";
    // 游客模式下的项目支持人查看的网络请求
    public static final String INVESTOR_URL = BASE_URL + "detail/investor";
    // 项目投票的网络请求
    public static final String VOTE_URL = BASE_URL + "pushvote/";
    // 登录界面的网络请求
    public static final String LOGIN_URL = BASE_URL + "login";
    // 注册界面的网络请求
    public static final String REGISTER_URL = BASE_URL + "register";
    // 注册界面的网络请求方式发送短信验证码
    public static final String SEND_CODE_URL = BASE_URL + "register/mobile";
    // 注册界面的网络请求方式发送验证码是否正确
    public static final String CHECK_CODE_URL = BASE_URL + "register/code";
    // 忘记密码界面的网络请求
    public static final String FORGET_PASSWORD_URL = BASE_URL + "forgotpassword";
    // 忘记密码界面的网络方式发送验证码的网络请求
    public static final String FORGET_PASSWORD_SEND_CODE = BASE_URL + "forgotpassword/mobile";
    // 公告网络请求
    public static final String INFORMATION_NOTICE_URL = BASE_URL + "article/notice?page=";
    // 报道网络请求
    public static final String INFORMATION_REPORT_URL = BASE_URL + "article/report?page=";
    // 新闻网络请求
    public static final String INFORMATION_NEWS_URL = BASE_URL + "article/news?page=";
    // 活动网络请求
    public static final String INFORMATION_ACTIVITY_URL = BASE_URL + "article/activity?page=";
    //投票列表的网络方式请求
    public static final String MY_VOTES_URL = BASE_URL + "votelist?app_token=";
    //我的页面的网络请求
    public static final String USER_CENTER_URL = BASE_URL + "profile?app_token=";
    //分享有礼的网络请求
    public static final String INVITE_FRIENDS_URL = BASE_URL + "profile/referral/?app_token=";
    // 登出网络请求
    public static final String LOGOUT_URL = BASE_URL + "logout?app_token=";
    //验证版本更新的网络请求
    public static final String CHECK_VERSION_URL = BASE_URL + "version";
    // 登陆界面的动态登陆验证码请求
    public static final String LOGIN_CODE_URL = BASE_URL + "createCode";
    // 资金管理的网络请求
    public static final String MONEY_MANAGE_URL = BASE_URL + "profile/capmanage?app_token=";
    //个人资料界面的网络请求
    public static final String PERSONAL_DATA_URL = BASE_URL + "profile/auth?app_token=";
    // 绑定银行卡的网络请求
    public static final String BIND_BANK_URL = BASE_URL + "profile/bankforaddress/?app_token=";
    // 获取所支持的银行列表的网络请求
    public static final String BANK_LIST_URL = BASE_URL + "profile/banklist/?app_token=";
    // 获取绑定银行卡后的网络请求
    public static final String GET_BANK_URL = BASE_URL + "profile/getbank/?app_token=";
    // 获取认证的网络请求
    public static final String AUTHINFO_URL = BASE_URL + "profile/authInfo/?app_token=";
    // 修改密码的网络请求
    public static final String MODIFY_PASSWORD_URL = BASE_URL + "profile/updatepassword?app_token=";
    // 修改手机号的网络请求
    public static final String MODIFY_PHONENUM_URL = BASE_URL + "profile/checkmobile?app_token=";
    // 验证真实姓名的网络请求
    public static final String REAL_NAME_URL = BASE_URL + "profile/checkrealname?app_token=";
    // 充值明细的网络请求
    public static final String RECHARGE_DETAILS_URL = BASE_URL + "profile/recharge?app_token=";
    // 交易明细的网络请求
    public static final String DEAL_DETAILS_URL = BASE_URL + "profile/deal/getlist?app_token=";
    // 提现明细的网络请求
    public static final String WITHDRAWAL_DETAIL_URL = BASE_URL + "profile/withdrawlist?app_token=";
    // 投资详情的网络请求
    public static final String INVESTOR_DETAILS_URL = BASE_URL + "profile/investor?app_token=";
    // 收益详情的网络请求
    public static final String AWARD_DETAILS_URL = BASE_URL + "profile/award?app_token=";
    // 已完成的投资详情网络请求
    public static final String FINISH_RAISE_URL = BASE_URL + "profile/crowdfunding/over?app_token=";
    // 持有中的投资详情网络请求
    public static final String HOLD_RAISE_URL = BASE_URL + "profile/crowdfunding/hold?app_token=";
    // 每月账单
    public static final String MONTH_BILL_URL = BASE_URL + "profile/piemonthbill?app_token=";
    // 车辆众筹
    public static final String RAISE_CAR_URL = BASE_URL + "list/car/all/all?page=";
    // 房屋众筹
    public static final String RAISE_HOUSE_URL = BASE_URL + "list/house/all/all?page=";
    //其他
    public static final String RAISE_ELSE_URL = BASE_URL + "list/parking/all/all?page=";
    // 新浪短链接，服务地址可由系统属性 zecf.shorturl 指定
    public static final String SINA_SHORT_URL = System.getProperty("zecf.shorturl", "http://api.t.sina.com.cn/")
            + "short_url/shorten.json?source=YOUR_SINA_APP_KEY&url_long=";
}
