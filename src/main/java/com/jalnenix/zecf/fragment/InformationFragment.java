/*
 * Shows four paged article lists (news, activity, notice and report) in a ViewPager kept in step
 * with a RadioGroup, and an ad banner above them that rotates on its own. onCreateView inflates
 * the layout, and findViewById builds the four pages and adapters and then requests page 1 of
 * news. The other three lists are fetched the first time their tab is chosen. Every request goes
 * through getData, whose Volley callback fills the matching backing list and stores the parsed
 * Data for paging; the first news page loaded with isRefresh also rebuilds the banner. A
 * background thread posts banner page indexes to viewHandler every 3 seconds until onDestroy or a
 * rebuild interrupts it.
 */
package com.jalnenix.zecf.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.jalnenix.zecf.R;
import com.jalnenix.zecf.activity.ShareNoGoBackActivity;
import com.jalnenix.zecf.adapter.InformationAdapter;
import com.jalnenix.zecf.adapter.InformationViewAdapter;
import com.jalnenix.zecf.adapter.ReportAdapter;
import com.jalnenix.zecf.adapter.ViewListPagerAdapter;
import com.jalnenix.zecf.api.Apis;
import com.jalnenix.zecf.base.BaseFragment;
import com.jalnenix.zecf.base.MyApplication;
import com.jalnenix.zecf.customview.CustomProgressDialog;
import com.jalnenix.zecf.customview.NoScrollListView;
import com.jalnenix.zecf.model.information.Adcontent;
import com.jalnenix.zecf.model.information.Data;
import com.jalnenix.zecf.model.information.Datalist;
import com.jalnenix.zecf.pulltorefresh.PullToRefreshBase;
import com.jalnenix.zecf.pulltorefresh.PullToRefreshScrollView;
import com.jalnenix.zecf.utils.JsonUtils;
import com.jalnenix.zecf.utils.MyLog;
import com.jalnenix.zecf.utils.NetWorkUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/******************************************************
 * Description: 资讯fragment
 ******************************************************/
public class InformationFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Log打印标志
     */
    private static final String TAG = "InformationFragment";
    /**
     * 资讯Fragment页面的ViewPager
     */
    private ViewPager viewPager;
    /**
     * 新闻PullToRefreshScrollView对象
     */
    private PullToRefreshScrollView newsSv;
    /**
     * 活动PullToRefreshScrollView对象
     */
    private PullToRefreshScrollView activitySv;
    /**
     * 公告PullToRefreshScrollView对象
     */
    private PullToRefreshScrollView noticeSv;
    /**
     * 日报PullToRefreshScrollView对象
     */
    private PullToRefreshScrollView reportSv;
    /**
     * 资讯Fragment页面ViewPage对应的视图总项
     */
    private List<View> viewList;
    /**
     * 资讯Fragment页面RadioButton分组控件
     */
    private RadioGroup radioGroup;
    /**
     * 新闻Fragment新闻的listview的滚动试图
     */
    private NoScrollListView newsLv;
    /**
     * 新闻Fragment活动的listview的滚动试图
     */
    private NoScrollListView activityLv;
    /**
     * 新闻Fragment公告的listview的滚动试图
     */
    private NoScrollListView noticeLv;
    /**
     * 新闻Fragment日报的listview的滚动试图
     */
    private NoScrollListView reportLv;
    /**
     * ViewPager控件的适配器对象
     */
    private ViewListPagerAdapter adapter;
    /**
     * ListView适配器的对象
     */
    private InformationAdapter newsAdapter;
    /**
     * Adapter for the report list. It is a ReportAdapter rather than an InformationAdapter, and it
     * is bound to reportDatas.
     */
    private ReportAdapter reportAdapter;
    /**
     * ListView适配器的对象
     */
    private InformationAdapter activityAdapter;
    /**
     * ListView适配器的对象
     */
    private InformationAdapter noticeAdapter;
    /**
     * ListView数据集合
     */
    private List<Datalist> newsDatas = new ArrayList<>();
    /**
     * Backing lists for the other tabs. Each adapter is built over its own list once, so getData
     * changes these lists in place with clear and addAll and then notifies the adapter; the list
     * reference is never replaced.
     */
    private List<Datalist> activityDatas = new ArrayList<>();
    private List<Datalist> noticeDatas = new ArrayList<>();
    private List<Datalist> reportDatas = new ArrayList<>();
    /**
     * 新闻的Fragment新闻的数据
     */
    private Data newsData;
    /**
     * 新闻的Fragment活动的数据
     */
    private Data activityData;
    /**
     * 新闻的Fragment公告的数据
     */
    private Data noticeData;
    /**
     * 新闻的Fragment日报的数据
     */
    private Data reportData;
    /**
     * 资讯Fragment的View对象
     */
    private View view, newsView, activityView, noticeView, reportView;
    /**
     * 判断是否有没有
     * 加载过活动数据
     */
    private boolean isActivityLoad = false;
    /**
     * Lazy-load flags for notice and report, used the same way as isActivityLoad. News needs no
     * flag because it is requested during view setup.
     */
    private boolean isNoticeLoad = false;
    private boolean isReportLoad = false;
    /**
     * RadioButton分割线
     */
    private View newsDivider, activityDivider, noticeDivider, reportDivider;
    /**
     * 进度圆圈
     */
    private CustomProgressDialog dialog;
    /**
     * 资讯无网络判断布局
     */
    private RelativeLayout noNetworkLayout;
    /**
     * 资讯无网络中的设置网络按钮
     */
    private TextView networkSetTv;
    /**
     * 资讯无网络中的重新加载按钮
     */
    private TextView getDataTv;
    /**
     * 新闻，活动，公告，日报的请求新闻类型
     */
    private static final int NEWSTYPE = 1;
    /**
     * Type codes passed into getData so the shared response callback knows which list, adapter,
     * Data field and refresh view to update.
     */
    private static final int ACTIVITYTYPE = 2;
    private static final int NOTICETYPE = 3;
    private static final int REPORTTYPE = 4;
    /**
     * ImageView数组，用于广告页面的指示圆点
     */
    private ImageView[] imageViews = null;
    /**
     * ImageView广告图片的核心对象
     */
    private ImageView imageView = null;
    /**
     * 广告图片的ViewPager物件
     */
    private ViewPager advPager = null;
    /**
     * Index of the banner page the carousel thread posts next. whatOption advances it and wraps it
     * back to 0 after the last dot.
     */
    private AtomicInteger what = new AtomicInteger(0);
    /**
     * 用于轮播的标志
     */
    private boolean isContinue = true;
    /**
     * 轮播线程，重新加载或销毁时停止
     */
    private Thread carouselThread;
    /**
     * Text above the banner showing the info of the current ad. It is set to the first ad when the
     * banner is built and updated on each banner page change.
     */
    private TextView bannerTv;
    /**
     * 新闻，活动，公告，日报的请求网络首页
     */
    private int newsPage = 1;
    /**
     * Page counters for the other tabs, starting at 1 like newsPage. Pull-down resets a counter to
     * 1, and pull-up raises it only while it is below the lastpage reported by the tab's last
     * response.
     */
    private int noticePage = 1;
    private int activityPage = 1;
    private int reportPage = 1;
    /**
     * 创建Banner的handler
     * 广告条的handler功能实现,其功能可如内部类的名称解析可知
     */
    private final Handler viewHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.what carries the target page index from the carousel thread. The Handler is
            // built without a Looper argument, so it delivers on the thread that created the
            // fragment, which allows setCurrentItem to touch the view.
            advPager.setCurrentItem(msg.what);
            super.handleMessage(msg);
        }
    };

    /**
     * Factory with no arguments; the fragment reads no Bundle state.
     */
    public static InformationFragment newInstance() {
        return new InformationFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept in a field because findViewById and initBannerViewPager look up
        // children from it later.
        view = inflater.inflate(R.layout.fragment_information, container, false);
        // Binding here also builds the pages and sends the first news request, so that request
        // starts while the view is still being created.
        findViewById();
        return view;
    }

    /**
     * 绑定id
     */
    @Override
    public void findViewById() {
        super.findViewById();
        viewPager = (ViewPager) view.findViewById(R.id.vp_information);
        radioGroup = (RadioGroup) view.findViewById(R.id.rg_information);

        bannerTv = (TextView) view.findViewById(R.id.tv_information_banner);

        noNetworkLayout = (RelativeLayout) view.findViewById(R.id.app_no_network);
        networkSetTv = (TextView) view.findViewById(R.id.tv_network_set);
        getDataTv = (TextView) view.findViewById(R.id.tv_getData);
        // Both no-network buttons are handled in onClick at the end of the class.
        networkSetTv.setOnClickListener(this);
        getDataTv.setOnClickListener(this);

        // Must run before anything touches the lists, because it creates the page views, all four
        // adapters and the four refresh views that getData and addListener use.
        initViewPager();

        newsDivider = view.findViewById(R.id.view_diviver_news);
        activityDivider = view.findViewById(R.id.view_diviver_activity);
        noticeDivider = view.findViewById(R.id.view_diviver_notice);
        reportDivider = view.findViewById(R.id.view_diviver_report);
    }

    /**
     * 初始化标签
     */
    private void initViewPager() {
        // Pages are inflated with a null parent because ViewListPagerAdapter attaches them. After
        // this method the inflated roots are reached through viewList and the fields.
        newsView = getActivity().getLayoutInflater().inflate(R.layout.listview_news, null);
        activityView = getActivity().getLayoutInflater().inflate(R.layout.listview_activity, null);
        noticeView = getActivity().getLayoutInflater().inflate(R.layout.listview_notice, null);
        reportView = getActivity().getLayoutInflater().inflate(R.layout.listview_report, null);

        newsLv = (NoScrollListView) newsView.findViewById(R.id.lv_news);
        newsSv = (PullToRefreshScrollView) newsView.findViewById(R.id.psc_news);
        activityLv = (NoScrollListView) activityView.findViewById(R.id.lv_activity);
        activitySv = (PullToRefreshScrollView) activityView.findViewById(R.id.psc_activity);
        noticeLv = (NoScrollListView) noticeView.findViewById(R.id.lv_notice);
        noticeSv = (PullToRefreshScrollView) noticeView.findViewById(R.id.psc_notice);
        reportLv = (NoScrollListView) reportView.findViewById(R.id.lv_report);
        reportSv = (PullToRefreshScrollView) reportView.findViewById(R.id.psc_report);

        newsAdapter = new InformationAdapter(getActivity(), newsDatas);
        activityAdapter = new InformationAdapter(getActivity(), activityDatas);
        noticeAdapter = new InformationAdapter(getActivity(), noticeDatas);
        reportAdapter = new ReportAdapter(getActivity(), reportDatas);

        // The order added here fixes the page positions: 0 news, 1 activity, 2 notice, 3 report.
        // The page listener, the radio listener and swithDividerView all assume this order.
        viewList = new ArrayList<>();
        viewList.add(newsView);
        viewList.add(activityView);
        viewList.add(noticeView);
        viewList.add(reportView);
        adapter = new ViewListPagerAdapter(viewList);
        viewPager.setAdapter(adapter);
        // Only news is fetched up front. Page 1 with isRefresh true makes the response build the
        // banner as well.
        getData(Apis.INFORMATION_NEWS_URL, newsPage, true, NEWSTYPE);
    }

    @Override
    public void initView() {
        super.initView();
    }

    /**
     * 添加监听器
     */
    @Override
    public void addListener() {
        super.addListener();
        //步骤三：ViewPager添加对应的滑动监听事件
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            //在滑动时触发
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            //在字段变化时进行监听，绑定相关的RadioButton控件（首部+尾部）
            @Override
            public void onPageSelected(int position) {
                //在选取图片的同时，更换相关图片
                swithDividerView(position);
                //步骤四，将： ViewPager位置0，1，2，3分别绑定到：RadioButton的四个：头+尾
                switch (position) {
                    case 0:
                        // Checking a button fires the radio listener below when the checked id
                        // changes, so a swipe also triggers the one-time load for that tab. The
                        // setCurrentItem call in that listener then targets the page already
                        // shown.
                        radioGroup.check(R.id.rb_information_news);
                        break;
                    case 1:
                        radioGroup.check(R.id.rb_information_activity);
                        break;
                    case 2:
                        radioGroup.check(R.id.rb_information_notice);
                        break;
                    case 3:
                        radioGroup.check(R.id.rb_information_report);
                        break;
                }
            }

            //在滑动状态变化时进行监听
            @Override
            public void onPageScrollStateChanged(int state) {
            }

        });
        // Tapping a tab moves the pager and the divider. For activity, notice and report it also
        // sends that tab's first request once.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    //根据RadioButton的选择参数，绑定对应的ViewPager的位置
                    case R.id.rb_information_news:
                        viewPager.setCurrentItem(0);
                        swithDividerView(0);
                        break;
                    case R.id.rb_information_activity:
                        viewPager.setCurrentItem(1);
                        swithDividerView(1);
                        // The flag is set right after the request is queued, however the request
                        // ends. Later selections therefore never fetch again, and pull-down is the
                        // way to reload the tab.
                        if (!isActivityLoad) {
                            getData(Apis.INFORMATION_ACTIVITY_URL, activityPage, true, ACTIVITYTYPE);
                            isActivityLoad = true;
                        }
                        break;
                    case R.id.rb_information_notice:
                        viewPager.setCurrentItem(2);
                        swithDividerView(2);
                        if (!isNoticeLoad) {
                            // First loads of notice and report pass isRefresh false. isRefresh
                            // only matters for news, where it decides whether the banner is
                            // rebuilt.
                            getData(Apis.INFORMATION_NOTICE_URL, noticePage, false, NOTICETYPE);
                            isNoticeLoad = true;
                        }
                        break;
                    case R.id.rb_information_report:
                        viewPager.setCurrentItem(3);
                        swithDividerView(3);
                        if (!isReportLoad) {
                            getData(Apis.INFORMATION_REPORT_URL, reportPage, false, REPORTTYPE);
                            isReportLoad = true;
                        }
                        break;
                }
            }
        });
        newsLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Each item opens ShareNoGoBackActivity with four extras: title (the tab name),
                // share (the item title), url (the item href) and shareImg. position indexes
                // straight into the tab's backing list.
                Intent intent = new Intent(getActivity(), ShareNoGoBackActivity.class);
                intent.putExtra("title", "新闻");
                intent.putExtra("share", newsDatas.get(position).getTitle());
                MyLog.e(TAG, "ListView下标————————————---" + position);
                intent.putExtra("url", newsDatas.get(position).getHref());
                // shareImg prefers the article image and falls back to getShareArticleImg when
                // getArtimg is null or empty, since TextUtils.isEmpty treats both the same.
                if (TextUtils.isEmpty(newsDatas.get(position).getArtimg())) {
                    intent.putExtra("shareImg", newsDatas.get(position).getShareArticleImg());
                } else {
                    intent.putExtra("shareImg", newsDatas.get(position).getArtimg());
                }
                startActivity(intent);
            }
        });

        activityLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Intent intent = new Intent(getActivity(), ShareNoGoBackActivity.class);
                intent.putExtra("title", "活动");
                if (TextUtils.isEmpty(activityDatas.get(position).getArtimg())) {
                    intent.putExtra("shareImg", activityDatas.get(position).getShareArticleImg());
                } else {
                    intent.putExtra("shareImg", activityDatas.get(position).getArtimg());
                }
                intent.putExtra("share", activityDatas.get(position).getTitle());
                intent.putExtra("url", activityDatas.get(position).getHref());
                startActivity(intent);
            }
        });
        noticeLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Intent intent = new Intent(getActivity(), ShareNoGoBackActivity.class);
                intent.putExtra("title", "公告");
                intent.putExtra("share", noticeDatas.get(position).getTitle());
                intent.putExtra("url", noticeDatas.get(position).getHref());
                if (TextUtils.isEmpty(noticeDatas.get(position).getArtimg())) {
                    intent.putExtra("shareImg", noticeDatas.get(position).getShareArticleImg());
                } else {
                    intent.putExtra("shareImg", noticeDatas.get(position).getArtimg());
                }
                startActivity(intent);
            }
        });

        reportLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(getActivity(), ShareNoGoBackActivity.class);
                intent.putExtra("title", "日报");
                if (TextUtils.isEmpty(reportDatas.get(i).getArtimg())) {
                    intent.putExtra("shareImg", reportDatas.get(i).getShareArticleImg());
                } else {
                    intent.putExtra("shareImg", reportDatas.get(i).getArtimg());
                }
                intent.putExtra("share", reportDatas.get(i).getTitle());
                intent.putExtra("url", reportDatas.get(i).getHref());
                startActivity(intent);
            }
        });

        // BOTH turns on two gestures for every tab: pull-down reloads page 1 and pull-up fetches
        // the next page.
        newsSv.setMode(PullToRefreshBase.Mode.BOTH);
        activitySv.setMode(PullToRefreshBase.Mode.BOTH);
        noticeSv.setMode(PullToRefreshBase.Mode.BOTH);
        reportSv.setMode(PullToRefreshBase.Mode.BOTH);
        //下拉，上拉刷新监听事件
        newsSv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Resetting to page 1 makes the response clear the list before adding.
                // onRefreshComplete is called at once, so the indicator closes without waiting;
                // the response completes it again when it arrives.
                newsPage = 1;
                getData(Apis.INFORMATION_NEWS_URL, newsPage, false, NEWSTYPE);
                newsSv.onRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The next page is requested only after a response has arrived and while the
                // current page is below lastpage. With lastpage 3, pulls load pages 2 and 3, and
                // the third pull shows the toast. Before any news response newsData is null, so
                // pull-up only shows the toast.
                if (newsData != null && newsPage < newsData.getLastpage()) {
                    newsPage++;
                    getData(Apis.INFORMATION_NEWS_URL, newsPage, false, NEWSTYPE);
                } else {
                    newsSv.onRefreshComplete();
                    Toast.makeText(getActivity(), "数据已经全部加载", Toast.LENGTH_SHORT).show();
                }
            }
        });
        activitySv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                activityPage = 1;
                getData(Apis.INFORMATION_ACTIVITY_URL, activityPage, false, ACTIVITYTYPE);
                activitySv.onRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                if (activityData != null && activityPage < activityData.getLastpage()) {
                    activityPage++;
                    getData(Apis.INFORMATION_ACTIVITY_URL, activityPage, false, ACTIVITYTYPE);
                    // Unlike the other tabs, the activity tab closes its pull-up indicator right
                    // after queueing the request.
                    activitySv.onRefreshComplete();
                } else {
                    activitySv.onRefreshComplete();
                    Toast.makeText(getActivity(), "数据已经全部加载", Toast.LENGTH_SHORT).show();
                }
            }
        });
        noticeSv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                noticePage = 1;
                getData(Apis.INFORMATION_NOTICE_URL, noticePage, false, NOTICETYPE);
                noticeSv.onRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                if (noticeData != null && noticePage < noticeData.getLastpage()) {
                    noticePage++;
                    getData(Apis.INFORMATION_NOTICE_URL, noticePage, false, NOTICETYPE);
                } else {
                    noticeSv.onRefreshComplete();
                    Toast.makeText(getActivity(), "数据已经全部加载", Toast.LENGTH_SHORT).show();
                }
            }
        });
        reportSv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                reportPage = 1;
                getData(Apis.INFORMATION_REPORT_URL, reportPage, false, REPORTTYPE);
                reportSv.onRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                if (reportData != null && reportPage < reportData.getLastpage()) {
                    reportPage++;
                    getData(Apis.INFORMATION_REPORT_URL, reportPage, false, REPORTTYPE);
                } else {
                    reportSv.onRefreshComplete();
                    Toast.makeText(getActivity(), "数据已经全部加载", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 切换资讯中RadioButton控件下面的分割线的显示
     *
     * @param position
     */
    private void swithDividerView(int position) {
        // Exactly one divider is visible for positions 0 to 3. Any other position leaves all four
        // dividers unchanged.
        switch (position) {
            case 0:
                newsDivider.setVisibility(View.VISIBLE);
                activityDivider.setVisibility(View.INVISIBLE);
                noticeDivider.setVisibility(View.INVISIBLE);
                reportDivider.setVisibility(View.INVISIBLE);
                break;
            case 1:
                newsDivider.setVisibility(View.INVISIBLE);
                activityDivider.setVisibility(View.VISIBLE);
                noticeDivider.setVisibility(View.INVISIBLE);
                reportDivider.setVisibility(View.INVISIBLE);
                break;
            case 2:
                newsDivider.setVisibility(View.INVISIBLE);
                activityDivider.setVisibility(View.INVISIBLE);
                noticeDivider.setVisibility(View.VISIBLE);
                reportDivider.setVisibility(View.INVISIBLE);
                break;
            case 3:
                newsDivider.setVisibility(View.INVISIBLE);
                activityDivider.setVisibility(View.INVISIBLE);
                noticeDivider.setVisibility(View.INVISIBLE);
                reportDivider.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 获取资讯Fragment中新闻，活动，公告，日报中的数据
     *
     * @param url  请求的URL
     * @param page 请求的页面
     * @param type 新闻，活动，公告，日报
     */
    private void getData(String url, final int page, final boolean isRefresh, final int type) {
        //是否有网络连接，如果没有，则提示网络设置
        dialog = new CustomProgressDialog(getActivity(), "");
        // Each call creates and shows a new dialog and stores it in the field. The callbacks
        // dismiss whichever dialog the field holds when they run.
        dialog.show();
        // With no connection, the no-network layout is shown and all four refresh views are
        // completed, but the method does not return. The request below is still queued, and its
        // error callback fires later.
        if (!NetWorkUtils.isNetworkConnected(MyApplication.getInstance())) {
            dialog.dismiss();
            //如果没有网络啧显示无网络连接界面
            noNetworkLayout.setVisibility(View.VISIBLE);
            // All four views are completed because this method does not record which tab made the
            // call. The response callbacks close their own tab's view.
            newsSv.onRefreshComplete();
            reportSv.onRefreshComplete();
            noticeSv.onRefreshComplete();
            activitySv.onRefreshComplete();
        } else {
            //否则隐藏此界面
            noNetworkLayout.setVisibility(View.GONE);
        }
        MyLog.e(TAG, "------url----" + url + page);
        // The page number is appended to url as text, so url followed by 2 requests page 2. The
        // log line above uses the same concatenation.
        StringRequest request = new StringRequest(url + page, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                dialog.dismiss();
                // On a failed status only the refresh indicators are closed and the lists and Data
                // fields stay as they were. A counter already raised by pull-up keeps its new
                // value.
                if (JsonUtils.isSuccess(s)) {
                    //根据传入type类型判断请求哪个类型的数据，传入什么type就请求什么数据
                    switch (type) {
                        case NEWSTYPE:
                            String newsdata = JsonUtils.getFieldData(s, "data");
                            newsSv.onRefreshComplete();
                            //如果是下拉刷新，就应该是在第一页，fager应该清除数据过后，在做添加操作。
                            if (page == 1) {
                                newsDatas.clear();
                                newsData = JSON.parseObject(newsdata, Data.class);
                                if (isRefresh) {
                                    initBannerViewPager();
                                }
                            }
                            // Every news page is parsed again so that newsData.getLastpage()
                            // reflects the latest response, which pull-up compares against.
                            newsData = JSON.parseObject(newsdata, Data.class);
                            // Items are appended without any duplicate check, so the same page
                            // loaded twice adds its items twice.
                            newsDatas.addAll(newsData.getDatalist());
                            newsAdapter.notifyDataSetChanged();
                            newsLv.setAdapter(newsAdapter);
                            break;
                        case ACTIVITYTYPE:
                            //活动的PullToRefreshScrollView
                            activitySv.onRefreshComplete();
                            if (page == 1) {
                                //判断是否为第一页，如果是第一页，就将原先的数据集合清空，在将数据解析添加上去
                                activityDatas.clear();
                            }
                            //否则加载更多，将多余的数据添加到集合中去
                            String activitydata = JsonUtils.getFieldData(s, "data");
                            // activityData is kept so that pull-up can compare activityPage with
                            // its lastpage.
                            activityData = JSON.parseObject(activitydata, Data.class);
                            activityDatas.addAll(activityData.getDatalist());
                            activityAdapter.notifyDataSetChanged();
                            activityLv.setAdapter(activityAdapter);
                            break;
                        case NOTICETYPE:
                            noticeSv.onRefreshComplete();
                            if (page == 1) {
                                noticeDatas.clear();
                            }
                            String notice = JsonUtils.getFieldData(s, "data");
                            noticeData = JSON.parseObject(notice, Data.class);
                            noticeDatas.addAll(noticeData.getDatalist());
                            noticeAdapter.notifyDataSetChanged();
                            noticeLv.setAdapter(noticeAdapter);
                            break;
                        case REPORTTYPE:
                            reportSv.onRefreshComplete();
                            if (page == 1) {
                                reportDatas.clear();
                            }
                            String report = JsonUtils.getFieldData(s, "data");
                            reportData = JSON.parseObject(report, Data.class);
                            reportDatas.addAll(reportData.getDatalist());
                            reportAdapter.notifyDataSetChanged();
                            reportLv.setAdapter(reportAdapter);
                            break;
                    }
                } else {
                    newsSv.onRefreshComplete();
                    reportSv.onRefreshComplete();
                    noticeSv.onRefreshComplete();
                    activitySv.onRefreshComplete();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network errors and timeouts, including a failed retry, only close the dialog and
                // the indicators. Counters and lists are left unchanged.
                dialog.dismiss();
                newsSv.onRefreshComplete();
                reportSv.onRefreshComplete();
                noticeSv.onRefreshComplete();
                activitySv.onRefreshComplete();
            }
        });
        MyApplication.getRequestQueue().add(request);
        // The first attempt waits 5000 ms and one retry is allowed. With multiplier 1.0, Volley
        // adds 5000 times 1.0 to the timeout, so the retry waits 10000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        //给Volley加TAG，然后在生命周期结束，请求完毕的时候销毁此TAG对用的请求，并终止请求
        request.setTag(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Analytics page-end and page-start events are both keyed by TAG, so they pair up across
        // pause and resume.
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every queued or running request tagged with TAG, so Volley delivers no later
        // callback to this fragment's views. Interrupting the carousel ends its loop, including
        // while it sleeps in whatOption.
        MyApplication.getRequestQueue().cancelAll(TAG);
        if (carouselThread != null) {
            carouselThread.interrupt();
        }
    }

    private void initBannerViewPager() {
        // The banner pager and the dot container are in the fragment's root layout, not in the
        // list pages.
        advPager = (ViewPager) view.findViewById(R.id.adv_pager);
        List<View> advPics = new ArrayList<>();
        advPics.clear();
        // newsData must already hold the first parsed news page. An empty adcontent leaves
        // bannerTv unchanged and builds no pages or dots.
        List<Adcontent> adcontents=newsData.getAdcontent();
        if (!adcontents.isEmpty()) {
            bannerTv.setText(newsData.getAdcontent().get(0).getInfo());
        }
        //为ImageView属性赋值
        for (int i = 0, length = adcontents.size(); i < length; i++) {
            ImageView imageView = new ImageView(getActivity());
            //设置图片资源
            Glide.with(getActivity()).load(adcontents.get(i).getImg()).into(imageView);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            advPics.add(imageView);
        }
        //根据ID绑定ViewGroup
        ViewGroup group = (ViewGroup) view.findViewById(R.id.viewGroup);
        //清楚所有的子数据（主要是imageView）
        group.removeAllViews();
        //清空imageView数组的数据，并绑定数据
        imageViews = new ImageView[advPics.size()];
        //遍历加入所有imageview；
        for (int i = 0; i < advPics.size(); i++) {
            //给imageView对象赋值
            imageView = new ImageView(getActivity());
            //设置Imageview组件寬，高
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            //设定布局参数
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Sets a 20-pixel gap to the left of each dot.
            params.leftMargin = 20;
            imageView.setLayoutParams(params);

            //设置imageview对象的各个参数（寬，高，左边距）后赋值给：对应的imageViews数组的某个位置
            imageViews[i] = imageView;
            //设置默认选择图片为0
            if (i == 0) {
                // Dot 0 starts highlighted because the pager starts on page 0; the other dots
                // start white.
                imageViews[i]
                        .setBackgroundResource(R.drawable.basecolor_circle);
            } else {
                imageViews[i].setBackgroundResource(R.drawable.white_circle);
            }
            //添加控件
            group.addView(imageViews[i]);
        }
        // The adapter receives both the image views and the ad list, so it can pair each page with
        // its Adcontent.
        advPager.setAdapter(new InformationViewAdapter(getActivity(), advPics, newsData.getAdcontent()));
        advPager.setOnPageChangeListener(new GuidePageChangeListener());//页面切换监听事件
        //轮播线程：每次切换到当前页标后等待3秒；先停掉上次加载建的线程
        if (carouselThread != null) {
            carouselThread.interrupt();
        }
        carouselThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The loop runs until interrupted. Each pass posts the current index and then
                // sleeps 3 seconds in whatOption, so with 3 ads the pager shows pages 0, 1, 2, 0
                // at 3-second steps. Posting happens only while isContinue is true.
                while (!Thread.currentThread().isInterrupted()) {
                    if (isContinue) {
                        viewHandler.sendEmptyMessage(what.get());
                        whatOption();
                    }
                }
            }
        });
        carouselThread.start();
    }

    /**
     * 横幅界面的滑动监听事件
     */
    private final class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            // Page positions line up with adcontent because advPics was built from the same list
            // in the same order.
            bannerTv.setText(newsData.getAdcontent().get(position).getInfo());
            // Every pass sets imageViews[position] to the highlight and sets every other dot to
            // white, so exactly one dot ends up highlighted.
            for (int i = 0; i < imageViews.length; i++) {
                imageViews[position].setBackgroundResource(R.drawable.basecolor_circle);
                if (position != i) {
                    imageViews[i].setBackgroundResource(R.drawable.white_circle);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int arg0, float offset, int offsetpixels) {
        }
    }

    /**
     * 轮播页标前进一位，超出最后一页时回到第一页，然后休眠3秒
     */
    private void whatOption() {
        // With 3 dots, 2 becomes 3, which is above 2, so it resets to 0. With no dots, any
        // increment resets the index to 0.
        what.incrementAndGet();
        if (what.get() > imageViews.length - 1) {
            what.set(0);
        }
        try {
            Thread.sleep(3000);
        } catch (InterruptedException e) {
            // When sleep throws, the interrupt flag is cleared, so it is set again here for the
            // carousel loop's while condition to see and stop.
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_network_set:
                // Opens the system network settings through NetWorkUtils so the user can enable a
                // connection.
                NetWorkUtils.openSetting(getActivity());
                break;
            case R.id.tv_getData:
                // Retries news at the current newsPage with isRefresh true; the banner is rebuilt
                // only when that page is 1. getData also hides the no-network layout again once a
                // connection is found.
                getData(Apis.INFORMATION_NEWS_URL, newsPage, true, NEWSTYPE);
                break;
        }
    }
}
