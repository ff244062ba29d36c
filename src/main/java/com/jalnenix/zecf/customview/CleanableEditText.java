/*
 * An EditText that shows a clear icon at its right while it holds text and empties itself when the
 * icon is tapped. The view is its own text watcher: each change toggles the right compound
 * drawable, and onTouchEvent clears the text when a touch is released over that drawable's area.
 */
package com.jalnenix.zecf.customview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.jalnenix.zecf.R;

/**
 * 有内容时右侧显示清空图标，点击图标清空输入
 */
public class CleanableEditText extends EditText implements TextWatcher {
	private Drawable mClearDrawable;

	public CleanableEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		mClearDrawable = getResources().getDrawable(R.drawable.search_clean_icon);
		mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
		// Set here because text from the layout is applied before the listener is added, so no
		// change event reports it.
		setClearIconVisible(length() > 0);
		addTextChangedListener(this);
	}

	private void setClearIconVisible(boolean visible) {
		Drawable[] d = getCompoundDrawables();
		// Index 2 is the right drawable; the left, top and bottom drawables are kept as they are.
		setCompoundDrawables(d[0], d[1], visible ? mClearDrawable : null, d[3]);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 抬起的位置落在右侧图标上就清空
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
				&& event.getX() >= getWidth() - getTotalPaddingRight()) {
			// setText fires onTextChanged, which hides the icon. Returning true consumes the
			// release so it doesn't also move the cursor. The hit area spans the total right
			// padding, which includes the icon width.
			setText("");
			return true;
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		setClearIconVisible(s.length() > 0);
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
