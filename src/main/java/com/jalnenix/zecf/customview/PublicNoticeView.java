/*
 * Layout that hosts a ViewFlipper cycling one single-line TextView per notice title, with slide-in
 * and slide-out animations. Construction inflates the layout, starts flipping and queues message 1
 * for 3000 ms later; the handler then calls bindNotices. setPublicNotices binds at once only after
 * that message has been handled; before then, the pending message binds the list it finds. Tapping
 * a title opens ShareNoGoBackActivity with that notice's link, image and title.
 */
package com.jalnenix.zecf.customview;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.jalnenix.zecf.R;
import com.jalnenix.zecf.activity.ShareNoGoBackActivity;
import com.jalnenix.zecf.model.homepager.Notices;
import com.jalnenix.zecf.utils.MyLog;

import java.util.List;

public class PublicNoticeView extends LinearLayout {
	private static final String TAG = "PublicNoticeView";
	private Context mContext;
	private View scrollTitleView;
	private ViewFlipper viewFlipper;
	private List<Notices> notices;
	/**
	 * PublicNoticeView的构造函数，必须有一个带参构造参数
	 * @param context 这里需要的是一个上下文
     */
	public PublicNoticeView(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public PublicNoticeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	/**
	 * The no-argument Handler uses the Looper of the thread that builds this view, so bindNotices
	 * runs on that thread.
	 */
	Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				bindNotices();
				break;
			}
		};
	};
	protected void bindNotices() {
		// Clearing first means a rebind replaces the titles instead of adding a second set.
		viewFlipper.removeAllViews();
		
		if(notices != null){
			int length = notices.size();
			
			for (int i = 0; i < length; i++) {
				String text = notices.get(i).getTitle();
				TextView textView = new TextView(mContext);
				textView.setText(text);
				textView.setSingleLine();
				// The listener keeps only the index and reads the notice from the notices field
				// when the tap happens.
				textView.setOnClickListener(new NoticeTitleOnClickListener(mContext, text, i));
				LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				viewFlipper.addView(textView, lp);
			}
		}
	}

	private void init() {
		bindLinearLayout();

		// 延迟3秒后绑定公告数据
		Message msg = new Message();
		msg.what = 1;
		// Notices set before then are bound 3000 ms after construction; setPublicNotices binds those set later.
		mHandler.sendMessageDelayed(msg, 3000);
	}
	/**
	 * 加载公告布局并启动ViewFlipper滚动
     */
	public void bindLinearLayout() {

		scrollTitleView = LayoutInflater.from(mContext).inflate(R.layout.notice_title, null);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(scrollTitleView, layoutParams);
		viewFlipper = (ViewFlipper)scrollTitleView.findViewById(R.id.flipper_scrollTitle);
		
		viewFlipper.setInAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_in_left));  
		viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_out_right));  
		// Flipping starts while the flipper is still empty, and titles appear once bindNotices
		// adds them.
		viewFlipper.startFlipping(); 
		
		viewFlipper.getCurrentView();
		
	}
	/**
	 * 给当前数据加入数据
	 * @param data 需要加入当前的数据
     */
	public void setPublicNotices(List<Notices> data) {
		notices = data;
		// For example, a list set 1 s after construction is bound by the pending message at 3 s,
		// while a list set at 5 s is bound immediately.
		if (!mHandler.hasMessages(1)) {
			bindNotices();
		}
	}

	public List<Notices> getPublicNotices() {
		return notices;
	}
	/**
	 * 点击公告TextView 跳转到对应的公告页面
     */
	class NoticeTitleOnClickListener implements OnClickListener {
		private String title;
		private int position;
		private Context context;

		public NoticeTitleOnClickListener(Context context, String title,
				int position) {
			this.context = context;
			this.title = title;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context, ShareNoGoBackActivity.class);
			// The "title" extra is always the fixed label "公告", while the notice's own title is
			// passed as "share".
			intent.putExtra("title", "公告");
			intent.putExtra("url", notices.get(position).getHref());
			intent.putExtra("shareImg", notices.get(position).getArtimg());
			MyLog.e(TAG, "------------" + notices.get(position).getHref());
			intent.putExtra("share", notices.get(position).getTitle());
			context.startActivity(intent);
		}
	}
}
