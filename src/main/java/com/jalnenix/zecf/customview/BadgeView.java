/*
 * Draws a small red rounded label over one corner of another view. The constructor styles the
 * label, then, if the target has a parent, swaps the target for a FrameLayout at the same index
 * with the same layout params, and puts both the target and the label inside it. Position and
 * margin become FrameLayout gravity and margins, and the label stays GONE until show is called.
 */
package com.jalnenix.zecf.customview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 角标：把目标View包进一个FrameLayout，角标叠在目标的某个角上，调用show()后才显示
 * 位置：1左上 2右上 3左下 4右下
 */
public class BadgeView extends TextView {
	private GradientDrawable mBackground = new GradientDrawable();
	private int mPosition = 2;
	private int mMargin;

	public BadgeView(Context context, View target) {
		super(context);
		mBackground.setCornerRadius(dp(8));
		mBackground.setColor(Color.RED);
		setBackgroundDrawable(mBackground);
		setTextColor(Color.WHITE);
		setGravity(Gravity.CENTER);
		setPadding(dp(5), 0, dp(5), 0);
		setVisibility(GONE);
		ViewGroup parent = (ViewGroup) target.getParent();
		// Without a parent the badge is never attached to a layout, and applyPosition then returns
		// early because its params aren't FrameLayout ones.
		if (parent != null) {
			// 用容器替换目标原来的位置和布局参数
			ViewGroup.LayoutParams lp = target.getLayoutParams();
			int index = parent.indexOfChild(target);
			parent.removeView(target);
			FrameLayout container = new FrameLayout(context);
			parent.addView(container, index, lp);
			// Inside the container the target keeps only its width and height; its other params,
			// such as margins or weights, now apply to the container, which took lp.
			container.addView(target, new FrameLayout.LayoutParams(lp.width, lp.height));
			container.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			applyPosition();
		}
	}

	private int dp(int value) {
		// Converts dp to pixels by screen density, truncating; for example, 5 dp at density 1.5
		// gives 7.5, stored as 7.
		return (int) (value * getResources().getDisplayMetrics().density);
	}

	private void applyPosition() {
		if (!(getLayoutParams() instanceof FrameLayout.LayoutParams)) {
			return;
		}
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
		// Positions 1 and 3 use the left edge and any other value the right; 3 and above use the
		// bottom. So 4 is bottom right, and an out-of-range 0 falls to top right.
		lp.gravity = (mPosition == 1 || mPosition == 3 ? Gravity.LEFT : Gravity.RIGHT)
				| (mPosition >= 3 ? Gravity.BOTTOM : Gravity.TOP);
		lp.setMargins(mMargin, mMargin, mMargin, mMargin);
		setLayoutParams(lp);
	}

	public void setBadgeBackgroundColor(int color) {
		mBackground.setColor(color);
		invalidate();
	}

	/** 与目标边缘的间距，单位dp */
	public void setBadgeMargin(int margin) {
		// Stored in pixels and applied to all four sides.
		mMargin = dp(margin);
		applyPosition();
	}

	public void setBadgePosition(int position) {
		mPosition = position;
		applyPosition();
	}

	public void show() {
		setVisibility(VISIBLE);
	}
}
