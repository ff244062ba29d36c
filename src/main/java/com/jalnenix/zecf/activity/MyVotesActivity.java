/*
 * Shows a horizontal list of ten locally built MyVotes entries, named "第1项目" to "第10项目", under the
 * title "我的投票"; no network request is made. findViewById sets the layout and finds the list, and
 * initData fills it.
 */
package com.jalnenix.zecf.activity;

import android.view.View;
import android.widget.TextView;

import com.jalnenix.zecf.R;
import com.jalnenix.zecf.adapter.MyVotesAdapter;
import com.jalnenix.zecf.base.BaseActivity;
import com.jalnenix.zecf.customview.HorizontalListView;
import com.jalnenix.zecf.model.MyVotes;

import java.util.ArrayList;
import java.util.List;

public class MyVotesActivity extends BaseActivity {

    private TextView titleTv;
    private HorizontalListView myVotesLv;

    private MyVotesAdapter adapter;

    private List<MyVotes> datas;

    @Override
    public void findViewById() {
        super.findViewById();
        setContentView(R.layout.activity_myvotes);

        titleTv = (TextView) findViewById(R.id.tv_title);
        titleTv.setText("我的投票");

        myVotesLv = (HorizontalListView) findViewById(R.id.hlv_myVotes);
    }

    @Override
    public void initData() {
        super.initData();

        // Each item sets only the project name. For example, i = 0 gives "第1项目".
        datas = new ArrayList<MyVotes>();
        for (int i = 0; i < 10; i++) {
            MyVotes myVote = new MyVotes();
            myVote.setPojectName("第" + (i + 1) + "项目");
            datas.add(myVote);
        }

        // The list view must already have been found by findViewById when this runs.
        adapter = new MyVotesAdapter(this, datas);
        myVotesLv.setAdapter(adapter);
    }

    public void back(View view) {
        finish();
    }
}
