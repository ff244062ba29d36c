/*
 * Shows the raise-details layout under the fixed title "众筹项目" and registers with the application's
 * activity list; back(View) finishes it.
 */
package com.jalnenix.zecf.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnenix.zecf.R;
import com.jalnenix.zecf.base.BaseActivity;
import com.jalnenix.zecf.base.MyApplication;

public class RaiseDetailsActivity extends BaseActivity {

    private TextView titleTv;
    private RelativeLayout leftRl;

    @Override
    public void findViewById() {
        super.findViewById();
        setContentView(R.layout.activity_raisedetails);
        MyApplication.getInstance().addActivity(this);
        // Found here but not otherwise used in this class.
        leftRl = (RelativeLayout) findViewById(R.id.rl_title_left);
        titleTv = (TextView) findViewById(R.id.tv_title);
        titleTv.setText("众筹项目");
    }

    public void back(View view) {
        finish();
    }
}
