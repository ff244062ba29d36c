package com.jalnenix.zecf.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * 下拉刷新/上拉加载的基类：竖直排列 头部、可刷新的View、底部。
 * 在顶部下拉（或在底部上拉）超过头部高度后松开即进入刷新状态并回调监听，
 * onRefreshComplete()后头部/底部重新隐藏。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
	/** 手指移动距离与头部拉出高度的比例 */
	private static final float FRICTION = 2.0f;

	public enum Mode {
		/** 只能下拉刷新 */
		PULL_FROM_START,
		/** 只能上拉加载 */
		PULL_FROM_END,
		/** 两者都可以 */
		BOTH
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private T mRefreshableView;
	private LoadingLayout mHeader;
	private LoadingLayout mFooter;
	// 正在被拉出的头部或底部，null表示没有在拉
	private LoadingLayout mPulling;
	private Mode mMode = Mode.PULL_FROM_START;
	private OnRefreshListener2<T> mListener;
	private boolean mRefreshing;
	private float mInitialY;
	private int mTouchSlop;
	// 头部拉出超过这个高度松开就刷新，也是刷新时头部的高度
	private int mThreshold;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mThreshold = (int) (60 * getResources().getDisplayMetrics().density);
		mHeader = new LoadingLayout(context);
		mFooter = new LoadingLayout(context);
		mFooter.setPullLabel("上拉加载更多");
		mFooter.setReleaseLabel("松开加载更多");
		mFooter.setRefreshingLabel("正在加载...");
		mRefreshableView = createRefreshableView(context, attrs);
		// 直接用父类的addView，子类重写的addView会把XML里的子View放进可刷新的View
		super.addView(mHeader, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		super.addView(mRefreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		super.addView(mFooter, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		hide(mHeader);
		hide(mFooter);
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** 内容是否已在顶部，可以开始下拉 */
	protected abstract boolean isReadyForPullStart();

	/** 内容是否已在底部，可以开始上拉 */
	protected abstract boolean isReadyForPullEnd();

	public T getRefreshableView() {
		return mRefreshableView;
	}

	public void setMode(Mode mode) {
		mMode = mode;
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mListener = listener;
	}

	/** 刷新结束，隐藏头部和底部 */
	public void onRefreshComplete() {
		mRefreshing = false;
		mPulling = null;
		hide(mHeader);
		hide(mFooter);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mInitialY = ev.getY();
			mPulling = null;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && mPulling == null) {
			startPull(ev.getY());
		}
		return mPulling != null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mInitialY = ev.getY();
			mPulling = null;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (mPulling == null) {
				startPull(ev.getY());
			} else {
				pull(ev.getY());
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mPulling != null) {
				pull(ev.getY());
				release();
			}
			return true;
		default:
			return false;
		}
	}

	/** 移动超过滑动阈值，且方向和模式、内容位置都允许时开始拉动 */
	private void startPull(float y) {
		float dy = y - mInitialY;
		if (mRefreshing || Math.abs(dy) < mTouchSlop) {
			return;
		}
		if (dy > 0 && mMode != Mode.PULL_FROM_END && isReadyForPullStart()) {
			mPulling = mHeader;
		} else if (dy < 0 && mMode != Mode.PULL_FROM_START && isReadyForPullEnd()) {
			mPulling = mFooter;
		}
		if (mPulling != null) {
			pull(y);
		}
	}

	private void pull(float y) {
		float dy = mPulling == mHeader ? y - mInitialY : mInitialY - y;
		int height = Math.max(0, (int) (dy / FRICTION));
		setHeight(mPulling, height);
		if (height >= mThreshold) {
			mPulling.releaseToRefresh();
		} else {
			mPulling.reset();
		}
	}

	private void release() {
		LoadingLayout pulling = mPulling;
		mPulling = null;
		if (pulling.getLayoutParams().height < mThreshold) {
			hide(pulling);
			return;
		}
		mRefreshing = true;
		setHeight(pulling, mThreshold);
		pulling.refreshing();
		if (mListener != null) {
			if (pulling == mHeader) {
				mListener.onPullDownToRefresh(this);
			} else {
				mListener.onPullUpToRefresh(this);
			}
		}
	}

	private void setHeight(LoadingLayout layout, int height) {
		layout.setVisibility(VISIBLE);
		layout.getLayoutParams().height = height;
		layout.requestLayout();
	}

	private void hide(LoadingLayout layout) {
		layout.reset();
		layout.getLayoutParams().height = 0;
		layout.setVisibility(GONE);
	}
}
