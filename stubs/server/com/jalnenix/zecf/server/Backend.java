package com.jalnenix.zecf.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/** In-memory state and the /api/v1/ answers of the stand-in backend (see ApiServer). */
class Backend {
    static final String PHONE = "^((13[0-9])|(15[0-9])|(18[0-9])|(14[0-9])|(17[0-9]))\\d{8}$";
    static final String USERNAME = "^[a-zA-Z0-9\\u4E00-\\u9FFF]{2,20}$";
    static final int PAGE = 10;
    static final long DAY = 86400, CODE_TTL = 600;
    static final String[] CATS = {"car", "house", "parking"};
    static final String[] CAT_NAMES = {"车辆众筹", "房产众筹", "其他众筹"};
    static final String[] CAT_COLORS = {"4a90d9", "e8a33d", "7bb661"};
    static final String[] STATUS = {"run", "run", "run", "run", "saling", "saling", "voting", "voting", "paying", "failed", "over", "over"};
    static final String[] ART_TYPES = {"news", "activity", "notice", "report"};
    static final String[] ART_NAMES = {"新闻", "活动", "公告", "日报"};
    // kind -> label, tag, sign, picture colour
    static final Map<String, String[]> KINDS = new LinkedHashMap<>();
    static {
        KINDS.put("recharge", new String[]{"充值", "income", "+", "2e86de"});
        KINDS.put("withdraw", new String[]{"提现", "outcome", "-", "e74c3c"});
        KINDS.put("fee", new String[]{"提现手续费", "outcome", "-", "c0392b"});
        KINDS.put("invest", new String[]{"投资冻结", "freeze", "-", "95a5a6"});
        KINDS.put("interest", new String[]{"众筹收益", "income", "+", "27ae60"});
        KINDS.put("award", new String[]{"续投奖励", "income", "+", "f39c12"});
        KINDS.put("unfreeze", new String[]{"解冻返还", "jie", "+", "16a085"});
    }

    static class Refuse extends RuntimeException {
        final int code;
        Refuse(int code, String msg) { super(msg); this.code = code; }
    }
    static class User {
        int id, bankId, provId, cityId, fails;
        String name, mobile, pwd, realName = "", idNo = "", bankNum = "", bankAddr = "", token;
        boolean hosting;
        final Map<Integer, Integer> votes = new HashMap<>(); // project id -> 1 for, 2 against
    }
    static class Project {
        int id, cat, days;
        String sid, name, status;
        long amount, price = 1000, publish, deadline;
        double rate;
    }
    static class Invest {
        int id, shares;
        User u;
        Project p;
        long time;
        String by;
        long capital() { return shares * p.price; }
    }
    static class Rec {
        User u;
        String kind;
        double amt;
        long time;
        Invest inv;
    }
    static class Article { int id, type; String title, info; long time; }
    static class Code { String code, purpose; long expires; boolean used; }

    final String base;
    final List<User> users = new ArrayList<>();
    final List<Project> projects = new ArrayList<>();
    final List<Invest> invests = new ArrayList<>();
    final List<Rec> recs = new ArrayList<>();
    final List<Article> articles = new ArrayList<>();
    final Map<String, User> tokens = new HashMap<>();
    final Set<String> ended = new HashSet<>();
    final Map<String, Code> sms = new HashMap<>();
    final Map<String, Code> captchas = new HashMap<>();
    final Set<String> verified = new HashSet<>();
    final Map<String, String> shortLinks = new LinkedHashMap<>();
    final Map<Integer, String> banks = new LinkedHashMap<>();
    final Map<Integer, String> provinces = new LinkedHashMap<>();
    final Map<Integer, String> cities = new LinkedHashMap<>();
    final Map<Integer, Integer> cityProvince = new HashMap<>();
    String lastCaptcha, latestVersion = "4.0.1";
    int nextId = 1;

    Backend(String base) {
        this.base = base;
        seed();
    }

    static long now() { return System.currentTimeMillis() / 1000; }

    // ---------------------------------------------------------------- seed

    private void seed() {
        long now = now();
        String[] bankNames = {"中国工商银行", "中国建设银行", "中国农业银行", "中国银行", "招商银行", "交通银行"};
        for (int i = 0; i < bankNames.length; i++) banks.put(i + 1, bankNames[i]);
        String[][] geo = {{"北京", "北京市"}, {"上海", "上海市"}, {"广东", "广州市", "深圳市", "珠海市"},
                {"浙江", "杭州市", "宁波市", "温州市"}, {"江苏", "南京市", "苏州市", "无锡市"}};
        for (int i = 0; i < geo.length; i++) {
            provinces.put(i + 1, geo[i][0]);
            for (int j = 1; j < geo[i].length; j++) {
                cities.put((i + 1) * 100 + j, geo[i][j]);
                cityProvince.put((i + 1) * 100 + j, i + 1);
            }
        }
        String[][] people = {{"demo", "13800000000", "张三"}, {"lisi", "13900000001", "李四"}, {"wangwu", "13900000002", "王五"},
                {"zhaoliu", "13900000003", "赵六"}, {"sunqi", "13900000004", "孙七"}, {"zhouba", "13900000005", "周八"}};
        for (String[] pp : people) {
            User u = newUser(pp[0], pp[1], md5("Abcdefg1"));
            u.realName = pp[2];
            u.idNo = withCheckDigit("11010519900307" + (100 + u.id));
            u.hosting = true;
        }
        User demo = users.get(0);
        demo.bankId = 1; demo.provId = 1; demo.cityId = 101; demo.bankNum = "6222020200112233445"; demo.bankAddr = "朝阳支行";

        String[][] names = {{"大众帕萨特", "丰田凯美瑞", "本田雅阁", "奥迪A4L"}, {"阳光花园三居室", "滨江壹号两居室", "翠湖湾公寓", "金色家园复式"},
                {"万科城地下车位", "中央公园车位", "锦绣华庭车位", "星河湾车位"}};
        for (int k = 0; k < 12; k++) {
            for (int c = 0; c < 3; c++) {
                Project p = new Project();
                p.id = projects.size() + 1;
                p.sid = "ZC" + (10000 + p.id);
                p.cat = c;
                p.name = names[c][k % 4] + " 第" + (k + 1) + "期";
                p.status = STATUS[k];
                p.amount = (c == 0 ? 100000 + k * 30000L : c == 1 ? 1000000 + k * 200000L : 100000 + k * 10000L);
                p.rate = 8 + k % 5;
                p.days = 30 * (1 + k % 6);
                if (p.status.equals("run")) {
                    p.publish = now - (1 + k * 6L) * DAY - c * 3600L;
                    p.deadline = p.publish + 30 * DAY;
                } else {
                    p.publish = now - (30 + k * 15L) * DAY - c * 3600L;
                    p.deadline = p.publish + 20 * DAY;
                }
                projects.add(p);
            }
        }
        projects.sort((a, b) -> Long.compare(b.publish, a.publish));

        // the demo account's holdings: {category, index in category, shares, seconds before now (0 = publish + 1 day)}
        int[][] mine = {{0, 0, 5, 3600}, {1, 1, 10, 7200}, {0, 6, 10, 0}, {1, 8, 20, 0}, {2, 10, 8, 0}, {0, 11, 6, 0}, {2, 9, 3, 0}};
        for (int[] m : mine) {
            Project p = project(m[0], m[1]);
            addInvest(demo, p, m[2], m[3] > 0 ? now - m[3] : p.publish + DAY, "网站");
        }
        Random r = new Random(7);
        for (Project p : projects) {
            int k = (p.id - 1) / 3;
            int pct = p.status.equals("run") ? 20 + k * 15 : p.status.equals("failed") ? 60 : 100;
            long target = p.amount / p.price * pct / 100;
            long end = Math.min(now - 60, p.deadline);
            while (raised(p) / p.price < target) {
                long left = target - raised(p) / p.price;
                int shares = (int) Math.min(left, 1 + r.nextInt((int) Math.max(1, target / 6)));
                User u = users.get(1 + r.nextInt(users.size() - 1));
                addInvest(u, p, shares, p.publish + (long) (r.nextDouble() * (end - p.publish)), r.nextBoolean() ? "APP" : "网站");
            }
            for (Invest i : investsOf(p))
                if (p.status.equals("voting") && i.u != demo) i.u.votes.put(p.id, i.u.id % 3 == 0 ? 2 : 1);
        }
        for (Invest i : new ArrayList<>(invests)) {
            if (i.p.status.equals("over")) {
                long t = Math.min(now - DAY, i.p.deadline + i.p.days * DAY);
                addRec(i.u, "interest", expectedInterest(i), t, i);
                addRec(i.u, "award", round(i.capital() * 0.002), t, i);
            } else if (i.p.status.equals("failed")) {
                addRec(i.u, "unfreeze", i.capital(), i.p.deadline, i);
            }
        }
        for (User u : users) {
            if (u == demo) continue;
            addRec(u, "recharge", investsOf(u).stream().mapToLong(Invest::capital).sum() + 5000, now - 400 * DAY, null);
        }
        addRec(demo, "recharge", 300000, now - 300 * DAY, null);
        addRec(demo, "recharge", 50000, now - 20 * DAY, null);
        addRec(demo, "withdraw", 20000, now - 10 * DAY, null);
        addRec(demo, "fee", 2, now - 10 * DAY, null);

        String[] topics = {"平台运营报告", "车辆众筹新规", "房产众筹问答", "投资者见面会", "安全保障升级", "收益分配说明"};
        for (int t = 0; t < 4; t++)
            for (int k = 0; k < 12; k++) {
                Article a = new Article();
                a.id = articles.size() + 1;
                a.type = t;
                a.title = ART_NAMES[t] + "：" + topics[(k + t) % topics.length] + "（" + (12 - k) + "）";
                a.info = a.title + "，详细内容请点击查看。";
                a.time = now - (k * 2L + t) * DAY - 3600;
                articles.add(a);
            }
    }

    private Project project(int cat, int k) {
        return projects.stream().filter(p -> p.cat == cat && (p.id - 1) / 3 == k).findFirst().get();
    }

    private User newUser(String name, String mobile, String pwdMd5) {
        User u = new User();
        u.id = users.size() + 1;
        u.name = name;
        u.mobile = mobile;
        u.pwd = pwdMd5;
        users.add(u);
        return u;
    }

    private Invest addInvest(User u, Project p, int shares, long time, String by) {
        Invest i = new Invest();
        i.id = invests.size() + 1;
        i.u = u; i.p = p; i.shares = shares; i.time = time; i.by = by;
        invests.add(i);
        addRec(u, "invest", i.capital(), time, i);
        return i;
    }

    private void addRec(User u, String kind, double amt, long time, Invest inv) {
        Rec r = new Rec();
        r.u = u; r.kind = kind; r.amt = amt; r.time = time; r.inv = inv;
        recs.add(r);
    }

    // ---------------------------------------------------------------- helpers

    static JSONObject o(Object... kv) {
        JSONObject j = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) j.put((String) kv[i], kv[i + 1]);
        return j;
    }

    static JSONObject ok(String msg, Object data) { return o("code", 0, "msg", msg, "data", data); }

    static String money(double v) { return String.format(Locale.ROOT, "%.2f", v); }

    static double round(double v) { return Math.round(v * 100) / 100.0; }

    static String plain(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String withCheckDigit(String first17) {
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (first17.charAt(i) - '0') * w[i];
        return first17 + "10X98765432".charAt(sum % 11);
    }

    static boolean validId(String id) {
        if (id.matches("\\d{15}")) return true;
        return id.matches("\\d{17}[0-9Xx]") && withCheckDigit(id.substring(0, 17)).equalsIgnoreCase(id);
    }

    static String mask(String name) {
        return name.length() <= 2 ? name.charAt(0) + "*" : name.charAt(0) + "***" + name.charAt(name.length() - 1);
    }

    static String fmt(long sec, String pattern) {
        return DateTimeFormatter.ofPattern(pattern).withZone(ZoneId.systemDefault()).format(java.time.Instant.ofEpochSecond(sec));
    }

    static int page(Map<String, String> p) {
        try {
            return Math.max(1, Integer.parseInt(p.getOrDefault("page", "1").trim()));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    /** Puts one page of items under listKey plus currentpage / lastpage / total into target. */
    static JSONObject paged(JSONObject target, String listKey, String totalKey, List<JSONObject> all, int page, int size) {
        int last = Math.max(1, (all.size() + size - 1) / size);
        int from = Math.min(all.size(), (page - 1) * size);
        target.put("currentpage", page);
        target.put("lastpage", last);
        target.put(totalKey, all.size());
        target.put(listKey, new JSONArray(new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)))));
        return target;
    }

    String img(String color, int w, int h) { return base + "img/" + color + "/" + w + "x" + h + ".png"; }

    String pageUrl(String name) { return base + "page/" + name; }

    static String need(Map<String, String> p, String key, String what) {
        String v = p.get(key);
        if (v == null || v.trim().isEmpty()) throw new Refuse(4002, "请输入" + what);
        return v.trim();
    }

    long raised(Project p) { return investsOf(p).stream().mapToLong(Invest::capital).sum(); }

    List<Invest> investsOf(Project p) { return invests.stream().filter(i -> i.p == p).collect(Collectors.toList()); }

    List<Invest> investsOf(User u) { return invests.stream().filter(i -> i.u == u).collect(Collectors.toList()); }

    int progress(Project p) { return (int) (raised(p) * 100 / p.amount); }

    static double expectedInterest(Invest i) { return round(i.capital() * i.p.rate / 100 * i.p.days / 365); }

    Stream<Rec> recsOf(User u) { return recs.stream().filter(r -> r.u == u); }

    static double signed(Rec r) { return KINDS.get(r.kind)[2].equals("+") ? r.amt : -r.amt; }

    double balance(User u) { return round(recsOf(u).mapToDouble(Backend::signed).sum()); }

    double sum(User u, String kind, long from) {
        return round(recsOf(u).filter(r -> r.kind.equals(kind) && r.time >= from).mapToDouble(r -> r.amt).sum());
    }

    static boolean holding(Project p) { return !p.status.equals("over") && !p.status.equals("failed"); }

    User byToken(Map<String, String> p) {
        String t = p.get("app_token");
        if (t == null || t.isEmpty()) return null;
        return tokens.get(t);
    }

    User auth(Map<String, String> p) {
        String t = p.get("app_token");
        if (t != null && ended.contains(t)) throw new Refuse(4101, "登录已失效，请重新登录");
        User u = byToken(p);
        if (u == null) throw new Refuse(4100, "请先登录");
        return u;
    }

    String login(User u) {
        if (u.token != null) {
            ended.add(u.token);
            tokens.remove(u.token);
        }
        u.token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(u.token, u);
        return u.token;
    }

    User byMobile(String m) { return users.stream().filter(u -> m.equals(u.mobile)).findFirst().orElse(null); }

    void sendSms(String mobile, String purpose) {
        Code c = new Code();
        c.code = String.format("%06d", new Random().nextInt(1000000));
        c.purpose = purpose;
        c.expires = now() + CODE_TTL;
        sms.put(mobile, c);
        System.out.println("[SMS to " + mobile + "] 您的验证码是" + c.code + "，10分钟内有效。");
    }

    void useSms(String mobile, String code, String purpose) {
        Code c = sms.get(mobile);
        if (c == null || c.used || !c.purpose.equals(purpose) || c.expires < now() || !c.code.equals(code))
            throw new Refuse(4005, "短信验证码错误或已过期");
        c.used = true;
    }

    /** Ends raising of projects whose deadline passed: they fail and their investments are unfrozen. */
    void settle() {
        long now = now();
        for (Project p : projects)
            if (p.status.equals("run") && p.deadline < now) {
                p.status = "failed";
                for (Invest i : investsOf(p)) addRec(i.u, "unfreeze", i.capital(), p.deadline, i);
            }
    }

    // ---------------------------------------------------------------- dispatch

    synchronized JSONObject api(String path, Map<String, String> p) {
        try {
            settle();
            String[] s = path.split("/");
            String a = s[0], b = s.length > 1 ? s[1] : "";
            switch (a) {
                case "home": return ok("成功", home());
                case "borrowlist": return ok("成功", o("borrow", homeBorrow(page(p)), "regAgreementWebview", pageUrl("agreement")));
                case "list": return ok("成功", categoryList(b, page(p)));
                case "detail":
                    if (b.equals("investorlist") && s.length > 2) return ok("成功", supporters(s[2], page(p)));
                    if (b.equals("investor")) return invest(p);
                    return ok("成功", detail(b, p));
                case "votelist": return ok("成功", votes(auth(p)));
                case "pushvote": return vote(auth(p), s);
                case "login": return login(p);
                case "createCode": return ok("成功", createCode());
                case "register": return register(b, p);
                case "forgotpassword": return forgot(b, p);
                case "article": return ok("成功", articles(b, page(p)));
                case "logout": {
                    User u = auth(p);
                    ended.add(u.token);
                    tokens.remove(u.token);
                    u.token = null;
                    return ok("退出成功", o());
                }
                case "version": return ok("成功", o("versionInfo", version(p.getOrDefault("version", ""))));
                case "profile": return profile(b, s, p, auth(p));
                default: throw new Refuse(4040, "接口不存在");
            }
        } catch (Refuse r) {
            return o("code", r.code, "msg", r.getMessage());
        }
    }

    // ---------------------------------------------------------------- projects

    JSONObject home() {
        JSONArray ads = new JSONArray(), notices = new JSONArray(), nav = new JSONArray();
        String[] adColors = {"d35400", "8e44ad", "2980b9", "16a085"};
        for (int i = 0; i < 4; i++)
            ads.add(o("img", img(adColors[i], 640, 260), "info", "首页横幅" + (i + 1) + "：" + CAT_NAMES[i % 3] + "火热进行中",
                    "href", pageUrl("banner/home-" + (i + 1))));
        articlesOf(2).stream().limit(3).forEach(a -> notices.add(article(a)));
        for (int c = 0; c < 3; c++) nav.add(o("img", img(CAT_COLORS[c], 96, 96), "catName", CAT_NAMES[c]));
        nav.add(o("img", img("c0392b", 96, 96), "catName", "我的投票"));
        return o("adcontent", ads, "notices", notices, "navList", nav, "borrow", homeBorrow(1),
                "regAgreementWebview", pageUrl("agreement"));
    }

    JSONObject homeBorrow(int page) {
        List<JSONObject> rows = projects.stream().map(p -> o("id", p.id, "sid", p.sid, "borrowname", p.name,
                "borrowmoney", plain(p.amount / 10000.0), "borrowduration", p.days, "progress", progress(p), "status", p.status,
                "addtime", (int) p.publish, "iconurl", img(CAT_COLORS[p.cat], 120, 120),
                "bimg", img(CAT_COLORS[p.cat], 300, 200))).collect(Collectors.toList());
        return paged(o(), "borrowlist", "totalitems", rows, page, PAGE);
    }

    JSONObject categoryList(String cat, int page) {
        int c = Arrays.asList(CATS).indexOf(cat);
        if (c < 0) throw new Refuse(4040, "没有该类众筹");
        List<JSONObject> rows = projects.stream().filter(p -> p.cat == c).map(p -> o("sid", p.sid, "status", p.status,
                "progress", progress(p), "borrowName", p.name, "borrowMoney", plain(p.amount / 10000.0),
                "bImg", img(CAT_COLORS[p.cat], 300, 200))).collect(Collectors.toList());
        return o("borrow", paged(o(), "borrowlist", "totalitems", rows, page, PAGE));
    }

    Project bySid(String sid) {
        return projects.stream().filter(p -> p.sid.equals(sid)).findFirst().orElseThrow(() -> new Refuse(4002, "项目不存在"));
    }

    static String[] unit(double v) {
        String[] u = {"万元", "千元", "百元"};
        long[] d = {10000, 1000, 100};
        for (int i = 0; i < d.length; i++) if (v >= d[i]) return new String[]{plain(v / d[i]), u[i]};
        return new String[]{plain(v), "元"};
    }

    JSONObject detail(String sid, Map<String, String> p) {
        Project pr = bySid(sid);
        User u = byToken(p);
        long raised = raised(pr);
        String[] amt = unit(pr.amount), have = unit(raised);
        return o("itemid", pr.sid, "itemtype", CATS[pr.cat], "title", pr.name,
                "topimgsrc", img(CAT_COLORS[pr.cat], 640, 360),
                "amount", money(pr.amount), "amountformat", amt[0], "amountformatemployer", amt[1],
                "haveamount", (int) raised, "haveamountformat", have[0], "haveamountformatemployer", have[1],
                "haveamountpercent", progress(pr), "expectdays", pr.days, "allownum", (int) ((pr.amount - raised) / pr.price),
                "fromamount", (int) pr.price, "publishdate", fmt(pr.publish, "yyyy-MM-dd"), "publishtime", (int) pr.publish,
                "deadlinetime", (int) pr.deadline, "deadlinedate", fmt(pr.deadline, "yyyy-MM-dd HH:mm:ss"),
                "supportnumber", (int) investsOf(pr).stream().map(i -> i.u).distinct().count(), "status", pr.status,
                "userislogin", u == null ? 0 : 1, "accountbalance", u == null ? "" : money(balance(u)),
                "nowTime", String.valueOf(now()),
                "informationUrl", pageUrl("intro/" + pr.sid), "contractUrl", pageUrl("contract/" + pr.sid));
    }

    JSONObject supporters(String sid, int page) {
        Project pr = bySid(sid);
        List<JSONObject> rows = investsOf(pr).stream().sorted((a, b) -> Long.compare(b.time, a.time))
                .map(i -> o("addtime", fmt(i.time, "yyyy-MM-dd HH:mm"), "username", mask(i.u.name), "investorby", i.by,
                        "investorCapital", money(i.capital()))).collect(Collectors.toList());
        return paged(o(), "lists", "totalitems", rows, page, PAGE);
    }

    JSONObject invest(Map<String, String> p) {
        User u = auth(p);
        Project pr = bySid(need(p, "id", "项目编号"));
        if (!pr.status.equals("run") || pr.deadline < now()) throw new Refuse(4201, "该项目当前不可投资");
        int num;
        try {
            num = Integer.parseInt(need(p, "num", "投资份数"));
        } catch (NumberFormatException e) {
            throw new Refuse(4202, "投资份数不正确");
        }
        long left = (pr.amount - raised(pr)) / pr.price;
        if (num < 1 || num > left) throw new Refuse(4202, "投资份数应在1到" + left + "份之间");
        if (balance(u) < num * pr.price) throw new Refuse(4203, "账户余额不足，请先充值");
        Invest i = addInvest(u, pr, num, now(), "APP");
        if (raised(pr) >= pr.amount) pr.status = "saling";
        return ok("投资成功", o("url", pageUrl("invest/" + i.id)));
    }

    // ---------------------------------------------------------------- votes

    JSONObject votes(User u) {
        JSONArray list = new JSONArray();
        for (Project pr : projects) {
            if (!pr.status.equals("voting")) continue;
            List<Invest> mine = investsOf(pr).stream().filter(i -> i.u == u).collect(Collectors.toList());
            if (mine.isEmpty()) continue;
            long capital = mine.stream().mapToLong(Invest::capital).sum();
            double earn = mine.stream().mapToDouble(Backend::expectedInterest).sum();
            long votedFor = investsOf(pr).stream().filter(i -> Integer.valueOf(1).equals(i.u.votes.get(pr.id)))
                    .mapToLong(Invest::capital).sum();
            list.add(o("id", pr.id, "borrowId", pr.id, "bImg", img(CAT_COLORS[pr.cat], 300, 200), "borrowName", pr.name,
                    "voteName", plain(votedFor / 10000.0), "borrowMoney", money(earn), "agree", u.votes.getOrDefault(pr.id, 0),
                    "investorCapital", money(capital)));
        }
        return o("voteList", list);
    }

    JSONObject vote(User u, String[] s) {
        if (s.length < 3 || !(s[2].equals("0") || s[2].equals("1"))) throw new Refuse(4040, "接口不存在");
        int id;
        try {
            id = Integer.parseInt(s[1]);
        } catch (NumberFormatException e) {
            throw new Refuse(4002, "项目不存在");
        }
        Project pr = projects.stream().filter(x -> x.id == id).findFirst().orElseThrow(() -> new Refuse(4002, "项目不存在"));
        if (!pr.status.equals("voting")) throw new Refuse(4301, "该项目不在投票中");
        if (investsOf(pr).stream().noneMatch(i -> i.u == u)) throw new Refuse(4302, "您未持有该项目，不能投票");
        if (u.votes.containsKey(id)) throw new Refuse(4303, "您已经投过票了");
        u.votes.put(id, s[2].equals("1") ? 1 : 2);
        return ok("投票成功", o());
    }

    // ---------------------------------------------------------------- accounts

    JSONObject createCode() {
        Code c = new Code();
        c.code = String.format("%04d", new Random().nextInt(10000));
        c.expires = now() + CODE_TTL;
        String id = String.valueOf(nextId++);
        captchas.put(id, c);
        lastCaptcha = c.code;
        System.out.println("[captcha " + id + "] " + c.code);
        return o("id", id, "url", img("dddddd", 120, 48) + "?captcha=" + id);
    }

    JSONObject login(Map<String, String> p) {
        String who = need(p, "userormobile", "用户名"), pwd = need(p, "password", "密码");
        User u = users.stream().filter(x -> who.equals(x.name) || who.equals(x.mobile)).findFirst().orElse(null);
        if (u != null && u.fails >= 3) {
            String vc = p.get("verify_code");
            if (vc == null || vc.isEmpty()) throw new Refuse(4003, "密码错误次数过多，请输入验证码");
            Code c = captchas.remove(p.getOrDefault("id", ""));
            if (c == null || c.expires < now() || !c.code.equalsIgnoreCase(vc.trim())) throw new Refuse(4004, "验证码错误");
        }
        if (u == null || !u.pwd.equalsIgnoreCase(pwd)) {
            if (u != null) u.fails++;
            throw new Refuse(4001, "用户名或密码错误");
        }
        u.fails = 0;
        String token = login(u);
        return ok("登录成功", o("token", token, "isBindMobile", !u.mobile.isEmpty(), "isAuth", !u.realName.isEmpty(),
                "isHosting", u.hosting, "isBindBank", !u.bankNum.isEmpty(), "hostingUrl", pageUrl("hosting")));
    }

    JSONObject register(String step, Map<String, String> p) {
        String mobile = need(p, "mobile", "手机号码");
        if (!mobile.matches(PHONE)) throw new Refuse(4002, "请输入正确的手机号码");
        if (byMobile(mobile) != null) throw new Refuse(4006, "该手机号已注册");
        switch (step) {
            case "mobile":
                sendSms(mobile, "register");
                return ok("短信验证码已发送", o());
            case "code":
                useSms(mobile, need(p, "code", "验证码"), "register");
                verified.add(mobile);
                return ok("验证成功", o());
            case "":
                String name = need(p, "username", "用户名"), pwd = need(p, "password", "密码");
                if (!verified.contains(mobile)) throw new Refuse(4007, "请先验证手机号码");
                if (!name.matches(USERNAME)) throw new Refuse(4002, "用户名应为2-20位字母、数字或汉字");
                if (users.stream().anyMatch(x -> x.name.equalsIgnoreCase(name))) throw new Refuse(4008, "该用户名已被使用");
                verified.remove(mobile);
                User u = newUser(name, mobile, md5(pwd));
                return ok("注册成功", o("token", login(u)));
            default: throw new Refuse(4040, "接口不存在");
        }
    }

    JSONObject forgot(String step, Map<String, String> p) {
        String mobile = need(p, "mobile", "手机号码");
        User u = byMobile(mobile);
        if (u == null) throw new Refuse(4009, "该手机号尚未注册");
        if (step.equals("mobile")) {
            sendSms(mobile, "password");
            return ok("短信验证码已发送", o());
        }
        if (!step.isEmpty()) throw new Refuse(4040, "接口不存在");
        String pwd = need(p, "password", "新密码");
        useSms(mobile, need(p, "code", "验证码"), "password");
        u.pwd = md5(pwd);
        u.fails = 0;
        return ok("密码修改成功", o());
    }

    JSONObject version(String v) {
        if (compare(v, latestVersion) >= 0) return o();
        String major = latestVersion.split("\\.")[0];
        return o("msg", "发现新版本" + latestVersion + "，是否立即更新？", "appUrl", base + "download/zecf-" + latestVersion + ".apk",
                "forcedUpgrade", v.split("\\.")[0].equals(major) ? 0 : 1);
    }

    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(num(x, i), num(y, i));
            if (d != 0) return d;
        }
        return 0;
    }

    static int num(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ---------------------------------------------------------------- articles

    List<Article> articlesOf(int type) {
        return articles.stream().filter(a -> a.type == type).sorted((a, b) -> Long.compare(b.time, a.time)).collect(Collectors.toList());
    }

    JSONObject article(Article a) {
        String pic = img(new String[]{"3498db", "e67e22", "9b59b6", "1abc9c"}[a.type], 200, 150);
        return o("id", a.id, "title", a.title, "artinfo", a.info, "arttime", (int) a.time, "typeid", a.type + 1,
                "artimg", pic, "shareArticleImg", pic, "href", pageUrl("article/" + a.id));
    }

    JSONObject articles(String type, int page) {
        int t = Arrays.asList(ART_TYPES).indexOf(type);
        if (t < 0) throw new Refuse(4040, "没有该类文章");
        JSONObject d = paged(o(), "datalist", "totalitems",
                articlesOf(t).stream().map(this::article).collect(Collectors.toList()), page, PAGE);
        if (t == 0) {
            JSONArray ads = new JSONArray();
            String[] colors = {"2c3e50", "27ae60", "e74c3c", "f1c40f"};
            for (int i = 0; i < 4; i++)
                ads.add(o("img", img(colors[i], 640, 260), "info", "资讯横幅" + (i + 1) + "：" + articlesOf(0).get(i).title,
                        "href", pageUrl("article/" + articlesOf(0).get(i).id)));
            d.put("adcontent", ads);
        }
        return d;
    }

    // ---------------------------------------------------------------- profile

    JSONObject profile(String b, String[] s, Map<String, String> p, User u) {
        switch (b) {
            case "": return ok("成功", userCenter(u));
            case "auth": case "authInfo": return ok("成功", o("uid", u.id, "username", u.name, "ishosting", u.hosting,
                    "isauth", !u.realName.isEmpty(), "isbindbank", !u.bankNum.isEmpty(), "avater", avatar(u),
                    "modifyavaterurl", pageUrl("avatar"), "hostingUrl", pageUrl("hosting")));
            case "referral": return ok("成功", o("url", pageUrl("invite?uid=" + u.id)));
            case "capmanage": return ok("成功", capManage(u));
            case "banklist": return ok("成功", bankList(u));
            case "bankforaddress": return bindBank(u, p);
            case "getbank":
                if (u.bankNum.isEmpty()) throw new Refuse(4401, "尚未绑定银行卡");
                return ok("成功", o("realName", u.realName, "bankName", banks.get(u.bankId),
                        "bankNum", u.bankNum.substring(0, 4) + " **** **** " + u.bankNum.substring(u.bankNum.length() - 4),
                        "bankProvince", provinces.get(u.provId), "bankCity", cities.get(u.cityId), "bankAddress", u.bankAddr));
            case "updatepassword":
                if (!u.pwd.equalsIgnoreCase(need(p, "oldpassword", "原密码"))) throw new Refuse(4010, "原密码错误");
                u.pwd = need(p, "newpassword", "新密码").toLowerCase();
                return ok("密码修改成功", o());
            case "checkmobile": return checkMobile(u, p);
            case "checkrealname": return realName(u, p);
            case "deal": return ok("成功", moneyRecords(u, null, p));
            case "recharge": return ok("成功", moneyRecords(u, Set.of("recharge"), p));
            case "withdrawlist": return ok("成功", moneyRecords(u, Set.of("withdraw", "fee"), p));
            case "investor": return ok("成功", moneyRecords(u, Set.of("interest"), p));
            case "award": return ok("成功", moneyRecords(u, Set.of("award"), p));
            case "crowdfunding": return ok("成功", myRaise(u, s.length > 2 && s[2].equals("over"), page(p)));
            case "piemonthbill": return ok("成功", monthBill(u));
            default: throw new Refuse(4040, "接口不存在");
        }
    }

    String avatar(User u) { return img(new String[]{"9b59b6", "34495e", "e67e22", "1abc9c"}[u.id % 4], 120, 120) + "?uid=" + u.id; }

    /** Amounts from records and investments: balance, frozen (raising), to collect (held, capital + interest). */
    double[] amounts(User u) {
        double frozen = 0, collect = 0, held = 0;
        for (Invest i : investsOf(u)) {
            if (i.p.status.equals("run")) frozen += i.capital();
            else if (holding(i.p)) collect += i.capital() + expectedInterest(i);
            if (holding(i.p)) held += i.capital();
        }
        double bal = balance(u);
        return new double[]{bal, round(frozen), round(collect), round(held), round(bal + frozen + collect)};
    }

    boolean vip(User u) { return investsOf(u).stream().mapToLong(Invest::capital).sum() >= 50000; }

    JSONObject userCenter(User u) {
        double[] a = amounts(u);
        return o("isAuth", String.valueOf(!u.realName.isEmpty()), "isHosting", String.valueOf(u.hosting),
                "isBindBank", String.valueOf(!u.bankNum.isEmpty()), "isVip", String.valueOf(vip(u)),
                "hostingwebviewUrl", pageUrl("hosting"), "shareImg", img("e74c3c", 200, 200), "uid", u.id,
                "userName", u.name, "avatar", avatar(u), "money", money(a[2]), "accountMoney", money(a[0]),
                "totalMoney", money(a[4]), "rechargeWebviewUrl", pageUrl("recharge"),
                "withdrawWebviewUrl", pageUrl("withdraw?uid=" + u.id), "moneyDescWebview", pageUrl("fee"),
                "aboutUsWebView", pageUrl("about"), "ModiryAvatarUrl", pageUrl("avatar"), "mobile", u.mobile);
    }

    JSONObject capManage(User u) {
        double[] a = amounts(u);
        double interest = sum(u, "interest", 0), award = sum(u, "award", 0);
        return o("balance", money(a[0]), "freezeMoney", money(a[1]), "collectMoney", money(a[2]), "transferMoney", money(a[3]),
                "allInvestorMoney", money(sum(u, "invest", 0)), "allWithdraw", money(sum(u, "withdraw", 0)),
                "allRecharge", money(sum(u, "recharge", 0)),
                "continueAwards", String.valueOf(recsOf(u).filter(r -> r.kind.equals("award")).count()),
                "allInterest", money(interest), "allAsset", money(a[4]), "allProfit", money(interest + award),
                "withdrawFee", money(sum(u, "fee", 0)));
    }

    JSONObject bankList(User u) {
        JSONArray bl = new JSONArray(), pl = new JSONArray();
        banks.forEach((id, n) -> bl.add(o("id", id, "name", n)));
        provinces.forEach((id, n) -> {
            JSONArray child = new JSONArray();
            cityProvince.entrySet().stream().filter(e -> e.getValue().equals(id)).map(Map.Entry::getKey).sorted()
                    .forEach(c -> child.add(o("id", c, "name", cities.get(c))));
            pl.add(o("id", id, "name", n, "child", child));
        });
        return o("realName", u.realName, "bankList", bl, "cityInfoList", pl);
    }

    JSONObject bindBank(User u, Map<String, String> p) {
        if (u.realName.isEmpty()) throw new Refuse(4402, "请先实名认证");
        String num = need(p, "banknum", "银行卡号").replace(" ", "");
        if (!num.matches("\\d{12,19}")) throw new Refuse(4403, "银行卡号不正确");
        int bank, prov, city;
        try {
            bank = Integer.parseInt(need(p, "bankname", "银行"));
            prov = Integer.parseInt(need(p, "province", "省份"));
            city = Integer.parseInt(need(p, "city", "城市"));
        } catch (NumberFormatException e) {
            throw new Refuse(4404, "开户行信息不正确");
        }
        if (!banks.containsKey(bank) || !Integer.valueOf(prov).equals(cityProvince.get(city))) throw new Refuse(4404, "开户行信息不正确");
        u.bankNum = num; u.bankId = bank; u.provId = prov; u.cityId = city;
        u.bankAddr = need(p, "address", "支行名称");
        return ok("绑定成功", o());
    }

    JSONObject checkMobile(User u, Map<String, String> p) {
        String mobile = need(p, "mobile", "手机号码"), old = p.get("oldMobile");
        if (old != null && !old.trim().equals(u.mobile)) throw new Refuse(4011, "原手机号码不正确");
        if (!mobile.matches(PHONE)) throw new Refuse(4002, "请输入正确的手机号码");
        if (byMobile(mobile) != null) throw new Refuse(4006, "该手机号已注册");
        useSms(mobile, need(p, "mobileCode", "验证码"), "register");
        u.mobile = mobile;
        return ok(old == null ? "绑定成功" : "修改成功", o());
    }

    JSONObject realName(User u, Map<String, String> p) {
        String name = need(p, "username", "真实姓名"), id = need(p, "code", "身份证号");
        if (!u.realName.isEmpty()) throw new Refuse(4012, "您已完成实名认证");
        if (!validId(id)) throw new Refuse(4013, "身份证号码不正确");
        if (users.stream().anyMatch(x -> x.idNo.equalsIgnoreCase(id))) throw new Refuse(4014, "该身份证号已被认证");
        u.realName = name;
        u.idNo = id.toUpperCase();
        return ok("认证成功", o());
    }

    JSONObject moneyRecords(User u, Set<String> kinds, Map<String, String> p) {
        long from = 0;
        String st = p.get("startTime");
        if (st != null && !st.isEmpty()) {
            try {
                from = LocalDate.parse(st.trim()).atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
            } catch (Exception e) {
                throw new Refuse(4002, "起始日期格式应为yyyy-MM-dd");
            }
        }
        long f = from;
        List<String> order = new ArrayList<>(KINDS.keySet());
        List<JSONObject> rows = recsOf(u).filter(r -> (kinds == null || kinds.contains(r.kind)) && r.time >= f)
                .sorted((a, b) -> Long.compare(b.time, a.time)).map(r -> {
                    String[] k = KINDS.get(r.kind);
                    return o("addtime", (int) r.time, "typeid", order.indexOf(r.kind) + 1, "type", k[0],
                            "affectmoney", k[2] + money(r.amt), "typeimg", img(k[3], 48, 48), "tag", k[1]);
                }).collect(Collectors.toList());
        // without a page parameter the whole list is one page
        int size = p.containsKey("page") ? PAGE : Math.max(1, rows.size());
        return o("dataList", paged(o(), "contentList", "totalitem", rows, page(p), size));
    }

    JSONObject myRaise(User u, boolean over, int page) {
        List<JSONObject> rows = investsOf(u).stream().filter(i -> holding(i.p) != over)
                .sorted((a, b) -> Long.compare(b.time, a.time)).map(i -> {
                    Project pr = i.p;
                    if (!over)
                        return o("id", pr.id, "sid", pr.sid, "borrowname", pr.name, "borrowduration", pr.days,
                                "borrowmoney", plain(pr.amount / 10000.0), "investorcapital", money(i.capital()),
                                "investorid", i.id, "status", pr.status, "addtime", (int) i.time,
                                "iconurl", img(CAT_COLORS[pr.cat], 120, 120),
                                "webviewurl", pageUrl("contract/" + pr.sid + "?invest=" + i.id));
                    double interest = recs.stream().filter(r -> r.inv == i && r.kind.equals("interest")).mapToDouble(r -> r.amt).sum();
                    return o("id", String.valueOf(pr.id), "sid", pr.sid, "borrowname", pr.name,
                            "investorcapital", money(i.capital()), "investorinterest", money(interest),
                            "tenthousandearn", money(interest / i.capital() * 10000));
                }).collect(Collectors.toList());
        return o("borrow", paged(o(), "borrowlist", "totalitems", rows, page, PAGE));
    }

    JSONObject monthBill(User u) {
        long from = LocalDate.now().withDayOfMonth(1).atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
        double[] byCat = new double[3];
        for (Invest i : investsOf(u)) if (i.time >= from) byCat[i.p.cat] += i.capital();
        double total = byCat[0] + byCat[1] + byCat[2];
        String[] pct = new String[3];
        for (int c = 0; c < 3; c++) pct[c] = money(total == 0 ? 0 : byCat[c] * 100 / total);
        long rank = 1 + users.stream().filter(x -> x != u && sum(x, "invest", from) > total).count();
        return o("date", (int) now(), "shouyi", money(sum(u, "interest", from)), "xutou", money(sum(u, "award", from)),
                "shouxu", money(sum(u, "fee", from)), "investorSum", money(total), "rank", (int) rank,
                "receivesum", money(amounts(u)[2]),
                "piedatalist", o("bus", o("percent", pct[0]), "house", o("percent", pct[1]), "parking", o("percent", pct[2])));
    }

    // ---------------------------------------------------------------- pages

    /** The HTML of /page/{name}: plain stand-ins saying what they are. */
    synchronized String page(String name, Map<String, String> p) {
        String[] s = name.split("/");
        User u = byToken(p);
        String who = u == null ? "" : "<p>用户：" + u.name + "</p>";
        switch (s[0]) {
            case "agreement": return html("注册协议", "<p>本页代替平台的用户注册协议。</p>");
            case "hosting": return html("开通资金托管", "<p>本页代替第三方资金托管开户服务，不做任何操作。</p>" + who);
            case "recharge": return html("充值", "<p>本页代替第三方支付的充值服务，不做任何操作。</p>" + who);
            case "withdraw": return html("提现", "<p>本页代替第三方支付的提现服务，不做任何操作。</p>" + who);
            case "fee": return html("资费说明", "<p>提现手续费每笔2元，充值免费。</p>");
            case "about": return html("关于我们", "<p>本页代替平台的公司介绍。</p>");
            case "avatar": return html("修改头像", "<p>本页代替头像上传页面。</p>" + who);
            case "invite": {
                String uid = p.getOrDefault("uid", "");
                String inviter = users.stream().filter(x -> String.valueOf(x.id).equals(uid)).map(x -> x.name).findFirst().orElse("好友");
                return html("邀请注册", "<p>" + inviter + " 邀请您注册众筹平台。</p>");
            }
            case "intro": case "contract": {
                Project pr = bySid(s.length > 1 ? s[1] : "");
                String body = "<p>" + pr.name + "，" + CAT_NAMES[pr.cat] + "，众筹金额" + money(pr.amount) + "元，年化" + plain(pr.rate)
                        + "%，期限" + pr.days + "天。</p>";
                if (s[0].equals("intro")) return html("众筹介绍", body);
                String inv = p.get("invest");
                Invest i = invests.stream().filter(x -> String.valueOf(x.id).equals(inv) && x.p == pr).findFirst().orElse(null);
                return html("服务合同", body + (i == null ? "" : "<p>出资人：" + i.u.name + "，出资" + money(i.capital()) + "元（" + i.shares + "份）。</p>"));
            }
            case "invest": {
                Invest i = invests.stream().filter(x -> s.length > 1 && String.valueOf(x.id).equals(s[1])).findFirst()
                        .orElseThrow(() -> new Refuse(4002, "投资记录不存在"));
                return html("投标结果", "<p>投资成功：" + i.p.name + "，" + i.shares + "份，共" + money(i.capital()) + "元，时间"
                        + fmt(i.time, "yyyy-MM-dd HH:mm:ss") + "。</p>");
            }
            case "article": {
                Article a = articles.stream().filter(x -> s.length > 1 && String.valueOf(x.id).equals(s[1])).findFirst()
                        .orElseThrow(() -> new Refuse(4002, "文章不存在"));
                return html(a.title, "<p>" + fmt(a.time, "yyyy-MM-dd") + "</p><p>" + a.info + "</p>");
            }
            case "banner": return html("活动专题", "<p>首页横幅 " + (s.length > 1 ? s[1] : "") + " 的专题页。</p>");
            default: throw new Refuse(4040, "页面不存在");
        }
    }

    static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                + "</h1>" + body + "</body></html>";
    }

    synchronized String shorten(String url) {
        for (Map.Entry<String, String> e : shortLinks.entrySet()) if (e.getValue().equals(url)) return base + "s/" + e.getKey();
        String key = Integer.toString(shortLinks.size() + 1000, 36);
        shortLinks.put(key, url);
        return base + "s/" + key;
    }

    synchronized String lastCode(String mobile) {
        Code c = sms.get(mobile);
        return c == null ? null : c.code;
    }
}
