/*
 * Shows three paged lists of borrow entries (car, house and else tabs) in a ViewPager kept in step
 * with a RadioGroup and three divider views. Each tab loads pages through getData, which sends a
 * Volley GET to one of three Apis URLs with the page number and stored token appended, parses the
 * reply with fastjson into Data and fills that tab's list and adapter. Pull-down reloads page 1
 * and pull-up asks for the next page until the reply's last page is reached. initView must run
 * before addListener, because the listeners attach to the scroll views and list views that
 * initListView creates. All requests share one tag so onDestroy can cancel them.
 */
package com.jalnenix.zecf.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.jalnenix.zecf.R;
import com.jalnenix.zecf.activity.ProjectDetailsActivity;
import com.jalnenix.zecf.adapter.RaiseAdapter;
import com.jalnenix.zecf.adapter.ViewListPagerAdapter;
import com.jalnenix.zecf.api.Apis;
import com.jalnenix.zecf.base.BaseFragment;
import com.jalnenix.zecf.base.MyApplication;
import com.jalnenix.zecf.customview.CustomProgressDialog;
import com.jalnenix.zecf.customview.NoScrollListView;
import com.jalnenix.zecf.model.raise.Borrowlist;
import com.jalnenix.zecf.model.raise.Data;
import com.jalnenix.zecf.pulltorefresh.PullToRefreshBase;
import com.jalnenix.zecf.pulltorefresh.PullToRefreshScrollView;
import com.jalnenix.zecf.utils.JsonUtils;
import com.jalnenix.zecf.utils.MyLog;
import com.jalnenix.zecf.utils.NetWorkUtils;
import com.jalnenix.zecf.utils.SPUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class RaiseFragment extends BaseFragment implements View.OnClickListener {
    private static final  String TAG="RaiseFragment";
    private View view;
    private ViewPager viewPager;
    private RadioGroup radioGroup;
    /**
     * Exactly one of these dividers is visible at a time, marking the selected tab; see
     * switchDividerView.
     */
    private View carDivider,houseDivider, elseDivider;
    private List<View> viewList;
    private PullToRefreshScrollView carRaiseSv;
    private PullToRefreshScrollView houseRaiseSv;
    private PullToRefreshScrollView elseRaiseSv;
    private NoScrollListView carRaiseLv;
    private NoScrollListView houseRaiseLv;
    private NoScrollListView elseRaiseLv;
    /**
     * Each adapter is built over one of the lists below and is never rebound to another list, so
     * the lists must be changed in place (clear/addAll) for notifyDataSetChanged to show new rows.
     */
    private RaiseAdapter adapter;
    private RaiseAdapter adapter1;
    private RaiseAdapter adapter2;
    /**
     * Last parsed reply per tab; pull-up reads its last page to decide whether another page
     * exists, and stays null until the first successful load.
     */
    private Data carData;
    private Data houseData;
    private Data elseData;
    private RelativeLayout noNetworkLayout;
    private TextView networkSetTv,getDataTv;
    /**
     * Replaced on every getData call, and the response callbacks read this field, so each callback
     * dismisses the most recently created dialog, not necessarily the one its own call showed.
     */
    private CustomProgressDialog dialog;
    private String token;
    /**
     * Set to true once a tab's first load has been requested and never reset here, so selecting a
     * tab again does not refetch it; later loads come only from pulling.
     */
    private boolean isHouseLoading=false;
    private boolean isElseLoading=false;
    private boolean isCarLoading=false;
    private String switchPosition="0";
    private List<Borrowlist> carDatas=new ArrayList<>();
    private List<Borrowlist> houseDatas=new ArrayList<>();
    private List<Borrowlist> elseDatas=new ArrayList<>();
    /**
     * Current page per tab, starting at 1; pull-down resets it to 1 and pull-up raises it by one
     * before requesting.
     */
    private int carPage=1;
    private int housePage=1;
    private int elsePage=1;

    /**
     * Sets no arguments, so unless the caller adds a "position" argument, onResume neither
     * switches tabs nor loads the car list.
     */
    public static RaiseFragment newInstance() {
        return new RaiseFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without attaching; findViewById below reads from this view, so it must be
        // assigned first.
        view = inflater.inflate(R.layout.fragment_raise, container, false);
        findViewById();
        return view;
    }

    @Override
    public void findViewById() {
        super.findViewById();
        viewPager=(ViewPager)view.findViewById(R.id.vp_raise);
        radioGroup=(RadioGroup)view.findViewById(R.id.rg_raise);
        carDivider=view.findViewById(R.id.view_diviver_car);
        houseDivider=view.findViewById(R.id.view_diviver_house);
        elseDivider=view.findViewById(R.id.view_diviver_else);
        noNetworkLayout=(RelativeLayout)view.findViewById(R.id.app_no_network);
        networkSetTv=(TextView)view.findViewById(R.id.tv_network_set);
        getDataTv=(TextView)view.findViewById(R.id.tv_getData);
        // Both buttons on the no-network layout route to onClick.
        networkSetTv.setOnClickListener(this);
        getDataTv.setOnClickListener(this);
    }

    @Override
    public void initView() {
        super.initView();
        initListView();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The "position" argument is parsed as an int, so it must hold a numeric string (0, 1 or
        // 2).
        Bundle bundle= getArguments();
        MobclickAgent.onPageStart("RaiseFragment");
        if(bundle!=null){
            String position=bundle.getString("position");
            switchViewPager(Integer.parseInt(position));
            // setCurrentItem fires onPageSelected only when the page actually changes, so when the
            // pager already sits on page 0 nothing would load the car list; this explicit call
            // covers that case, guarded by the same flag so it runs once.
            if(Integer.parseInt(position)==0) {
                if(!isCarLoading) {
                    getData(Apis.RAISE_CAR_URL, 1);
                    isCarLoading=true;
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("RaiseFragment");
    }

    @Override
    public void initData() {
        super.initData();

    }

    /**
     * Builds one page per tab, each a pull-to-refresh scroll view around a list view, and binds
     * each list view to the adapter over its tab's list; page order 0, 1, 2 must match the indices
     * used by the radio buttons, onPageSelected and switchDividerView.
     */
    private void initListView() {
        viewList=new ArrayList<>();
        View view1=getActivity().getLayoutInflater().inflate(R.layout.listview_carraise,null);
        View view2=getActivity().getLayoutInflater().inflate(R.layout.listview_houseraise,null);
        View view3=getActivity().getLayoutInflater().inflate(R.layout.listview_elseraise,null);

        carRaiseSv=(PullToRefreshScrollView)view1.findViewById(R.id.sv_carRaise);
        houseRaiseSv=(PullToRefreshScrollView)view2.findViewById(R.id.sv_houseRaise);
        elseRaiseSv=(PullToRefreshScrollView)view3.findViewById(R.id.sv_elseRaise);
        carRaiseLv=(NoScrollListView)view1.findViewById(R.id.lv_carRaise);
        houseRaiseLv=(NoScrollListView)view2.findViewById(R.id.lv_houseRaise);
        elseRaiseLv=(NoScrollListView)view3.findViewById(R.id.lv_elseRaise);

        adapter=new RaiseAdapter(getActivity(),carDatas);
        adapter1=new RaiseAdapter(getActivity(),houseDatas);
        adapter2=new RaiseAdapter(getActivity(),elseDatas);
        carRaiseLv.setAdapter(adapter);
        houseRaiseLv.setAdapter(adapter1);
        elseRaiseLv.setAdapter(adapter2);

        viewList.add(view1);
        viewList.add(view2);
        viewList.add(view3);
        viewPager.setAdapter(new ViewListPagerAdapter(viewList));
    }

    @Override
    public void addListener() {
        super.addListener();
        // Tapping a tab moves the pager; the resulting onPageSelected then checks the same radio
        // button again, which does not change the selection, so the two listeners do not loop.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i){
                    case R.id.rb_raise_car:
                        viewPager.setCurrentItem(0);
                        switchDividerView(0);
                        break;
                    case R.id.rb_raise_house:
                        viewPager.setCurrentItem(1);
                        switchDividerView(1);
                        break;
                    case R.id.rb_raise_else:
                        viewPager.setCurrentItem(2);
                        switchDividerView(2);
                        break;
                }
            }
        });

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }
            @Override
            public void onPageSelected(int i) {
                switchDividerView(i);
                switch (i){
                    case 0:
                        if(!isCarLoading) {
                            radioGroup.check(R.id.rb_raise_car);
                            getData(Apis.RAISE_CAR_URL, 1);
                            isCarLoading=true;
                        }
                        break;
                    case 1:
                        radioGroup.check(R.id.rb_raise_house);
                        if(!isHouseLoading) {
                            getData(Apis.RAISE_HOUSE_URL, 1);
                            isHouseLoading=true;
                        }
                        break;
                    case 2:
                        radioGroup.check(R.id.rb_raise_else);
                        if(!isElseLoading) {
                            getData(Apis.RAISE_ELSE_URL, 1);
                            isElseLoading=true;
                        }
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        // BOTH enables pull-down (reload from page 1) and pull-up (next page).
        carRaiseSv.setMode(PullToRefreshBase.Mode.BOTH);
        carRaiseSv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> pullToRefreshBase) {
                carPage=1;
                getData(Apis.RAISE_CAR_URL,carPage);
                // The refresh indicator is closed right after the request is queued, not when its
                // response arrives.
                carRaiseSv.onRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> pullToRefreshBase) {
                // Example: with getLastpage() returning 3 and carPage at 2, carPage becomes 3 and
                // page 3 is requested; on the next pull 3 < 3 fails and the toast says all data
                // has been loaded. Before any successful load carData is null, so the toast shows
                // too.
                if (carData != null && carPage < carData.getBorrow().getLastpage()) {
                    carPage++;
                    getData(Apis.RAISE_CAR_URL, carPage);
                    carRaiseSv.onRefreshComplete();
                }else{
                    carRaiseSv.onRefreshComplete();
                    Toast.makeText(getActivity(), "数据已经全部加载",Toast.LENGTH_SHORT).show();
                }
            }
        });

        houseRaiseSv.setMode(PullToRefreshBase.Mode.BOTH);
        houseRaiseSv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> pullToRefreshBase) {
                housePage=1;
                getData(Apis.RAISE_HOUSE_URL,housePage);
                houseRaiseSv.onRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> pullToRefreshBase) {
                if (houseData != null && housePage < houseData.getBorrow().getLastpage()) {
                    housePage++;
                    getData(Apis.RAISE_HOUSE_URL, housePage);
                    houseRaiseSv.onRefreshComplete();
                }else{
                    houseRaiseSv.onRefreshComplete();
                    Toast.makeText(getActivity(), "数据已经全部加载",Toast.LENGTH_SHORT).show();
                }
            }
        });

        elseRaiseSv.setMode(PullToRefreshBase.Mode.BOTH);
        elseRaiseSv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> pullToRefreshBase) {
                elsePage=1;
                getData(Apis.RAISE_ELSE_URL,elsePage);
                elseRaiseSv.onRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> pullToRefreshBase) {
                if (elseData != null && elsePage < elseData.getBorrow().getLastpage()) {
                    elsePage++;
                    getData(Apis.RAISE_ELSE_URL, elsePage);
                    elseRaiseSv.onRefreshComplete();
                }else{
                    elseRaiseSv.onRefreshComplete();
                    Toast.makeText(getActivity(), "数据已经全部加载",Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The row index i is used directly on the list the adapter is bound to, so rows and list
        // entries must stay in the same order.
        carRaiseLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                switchDetails(carDatas,i);
            }
        });

        houseRaiseLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                switchDetails(houseDatas,i);
            }
        });
        elseRaiseLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                switchDetails(elseDatas,i);
            }
        });

    }
    /**
     * Opens ProjectDetailsActivity for the tapped entry, passing its sid under the "sid" extra.
     */
    private void switchDetails(List<Borrowlist> datas, int i) {
        Intent intent=new Intent(getActivity(), ProjectDetailsActivity.class);
        intent.putExtra("sid",datas.get(i).getSid());
        startActivity(intent);
    }

    /**
     * Shows the divider for tab i and hides the other two; values outside 0..2 leave all three
     * unchanged.
     */
    private void switchDividerView(int i) {
        switch (i){
            case 0:
                carDivider.setVisibility(View.VISIBLE);
                houseDivider.setVisibility(View.INVISIBLE);
                elseDivider.setVisibility(View.INVISIBLE);
                break;
            case 1:
                carDivider.setVisibility(View.INVISIBLE);
                houseDivider.setVisibility(View.VISIBLE);
                elseDivider.setVisibility(View.INVISIBLE);
                break;
            case 2:
                carDivider.setVisibility(View.INVISIBLE);
                houseDivider.setVisibility(View.INVISIBLE);
                elseDivider.setVisibility(View.VISIBLE);
                break;
        }
    }


    /**
     * Public so a host can jump to a tab; besides moving the pager it updates the dividers and
     * radio button directly, since onPageSelected does not fire when the page is already current.
     */
    public void switchViewPager(int position){
        viewPager.setCurrentItem(position);
        switchDividerView(position);
        switch (position){
            case 0:
                radioGroup.check(R.id.rb_raise_car);
                break;
            case 1:
                radioGroup.check(R.id.rb_raise_house);
                break;
            case 2:
                radioGroup.check(R.id.rb_raise_else);
                break;
        }
    }
    /**
     * Request URL is url followed by the page number, e.g. page 2 appends "2", plus "&app_token="
     * and the stored token when one is saved. The target list is chosen by comparing url with the
     * three Apis constants, so any other url gets a response that changes nothing.
     */
    private void getData(final String url, final int page) {
        dialog = new CustomProgressDialog(RaiseFragment.this.getActivity(), "");
        dialog.show();
        // With no connection the no-network layout is shown, but the request is still built and
        // queued below.
        if (!NetWorkUtils.isNetworkConnected(MyApplication.getInstance())) {
            dialog.dismiss();
            noNetworkLayout.setVisibility(View.VISIBLE);
        } else {
            noNetworkLayout.setVisibility(View.GONE);
        }
        token = SPUtil.getString(RaiseFragment.this.getActivity(), "token");
        String requestUrl;
        if (TextUtils.isEmpty(token)) {
            requestUrl = url + page;
        } else {
            requestUrl = url + page + "&app_token=" + token;
        }
        // Log without the app token
        MyLog.e("RaiseFragment", "---url----" + url + page);
        // For the car list the progress dialog is closed before the request is sent, so car loads
        // run without a visible dialog.
        if(url.equals(Apis.RAISE_CAR_URL)){
            dialog.dismiss();
        }
        StringRequest request = new StringRequest(Request.Method.GET,requestUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                        dialog.dismiss();
                        // Only replies that JsonUtils.isSuccess accepts touch the lists; on any
                        // other reply the lists and the stored Data stay as they were.
                        if(JsonUtils.isSuccess(response)) {
                            MyLog.e("RaiseFragment", url + page);
                            MyLog.e("RaiseFragment", response);
                            String result;
                            if (url.equals(Apis.RAISE_CAR_URL)) {
                                    result = JsonUtils.getSuccessData(response, "data");
                                    carData = JSON.parseObject(result, Data.class);
                                    // Page 1 replaces the list and later pages append, so
                                    // pull-down shows a fresh first page and pull-up grows the
                                    // list.
                                    if (page == 1) {
                                        carDatas.clear();
                                    }
                                    carDatas.addAll(carData.getBorrow().getBorrowlist());
                                    adapter.notifyDataSetChanged();
                                    // The adapter is set again after the notify so the list view
                                    // re-measures with the new rows.
                                    carRaiseLv.setAdapter(adapter);
                            } else if (url.equals(Apis.RAISE_HOUSE_URL)) {
                                    result = JsonUtils.getSuccessData(response, "data");
                                    if (page == 1) {
                                        houseDatas.clear();
                                    }
                                    houseData = JSON.parseObject(result, Data.class);
                                    houseDatas.addAll(houseData.getBorrow().getBorrowlist());
                                    adapter1.notifyDataSetChanged();
                                    houseRaiseLv.setAdapter(adapter1);
                            } else if (url.equals(Apis.RAISE_ELSE_URL)) {
                                    result = JsonUtils.getSuccessData(response, "data");
                                    if (page == 1) {
                                        elseDatas.clear();
                                    }
                                    elseData = JSON.parseObject(result, Data.class);
                                    elseDatas.addAll(elseData.getBorrow().getBorrowlist());
                                    adapter2.notifyDataSetChanged();
                                    elseRaiseLv.setAdapter(adapter2);
                            }

                        }
                   }
               }, new Response.ErrorListener() {
                   @Override
                   public void onErrorResponse(VolleyError volleyError) {
                       // A failed request only closes the dialog; the page counter was already
                       // raised by pull-up, so the next pull-up asks for the following page.
                       dialog.dismiss();
                   }
               });
        request.setTag("RaiseFragment");
        // 5000 ms timeout with the default retry count; a backoff multiplier of 1.0 keeps every
        // retry at the same timeout.
        request.setRetryPolicy(new DefaultRetryPolicy(5000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,1.0f));
        MyApplication.getRequestQueue().add(request);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every queued request with this tag so no callback runs against the destroyed
        // fragment's views.
        MyApplication.getRequestQueue().cancelAll("RaiseFragment");
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_network_set:
                NetWorkUtils.openSetting(RaiseFragment.this.getActivity());
                break;
            case R.id.tv_getData:
                // Retry from the no-network layout reloads only the car list, at its current page;
                // if carPage is above 1, that page is appended rather than replacing the list.
                getData(Apis.RAISE_CAR_URL,carPage);
                break;
        }
    }
}
