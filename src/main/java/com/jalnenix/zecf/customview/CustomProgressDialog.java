/*
 * Builds a loading dialog in code rather than from a layout. It is a vertical LinearLayout on a
 * rounded, translucent black background, holding a spinner and, only when a message is given, a
 * white text line below it. The window style comes from R.style.MyDialog.
 */
package com.jalnenix.zecf.customview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalnenix.zecf.R;

/**
 * 加载中的等待对话框：一个转动的小菊花加一行提示文字
 */
public class CustomProgressDialog extends Dialog {

	public CustomProgressDialog(Context context, String msg) {
		super(context, R.style.MyDialog);
		// 16 dp converted to pixels. At density 2.0 this gives 32 px of padding and, through
		// integer division, a 16 px corner radius.
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(pad, pad, pad, pad);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(0xCC000000);
		bg.setCornerRadius(pad / 2);
		layout.setBackgroundDrawable(bg);
		layout.addView(new ProgressBar(context));
		// 没有提示文字时只显示小菊花
		if (!TextUtils.isEmpty(msg)) {
			TextView msgTv = new TextView(context);
			msgTv.setTextColor(Color.WHITE);
			msgTv.setText(msg);
			layout.addView(msgTv);
		}
		setContentView(layout);
	}
}
