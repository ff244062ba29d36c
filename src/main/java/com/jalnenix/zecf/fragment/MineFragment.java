/*
 * Profile tab built around PullToZoomScrollViewEx. findViewById inflates the layout, attaches a
 * fixed "9+" badge to the message-count view and inflates separate header, zoom and content views.
 * initView then scales a default image into a box as wide as the screen and 4/5 as tall, and hands
 * the three views to the scroll view. initView depends on findViewById having run first, because
 * it uses zoomView, headerView and scrollViewEx.
 */
package com.jalnenix.zecf.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnenix.zecf.R;
import com.jalnenix.zecf.base.BaseFragment;
import com.jalnenix.zecf.customview.BadgeView;
import com.jalnenix.zecf.customview.RoundImageView;
import com.jalnenix.zecf.pullzoomview.PullToZoomScrollViewEx;

public class MineFragment extends BaseFragment {

	private View view;
	private ImageView messageIv;
	private TextView messageNumTv;
	private BadgeView badgeView;
	private RoundImageView userPhotoRIv;
	private PullToZoomScrollViewEx scrollViewEx;
	private View headerView;
	private View zoomView;
	private View contentView;

	public static MineFragment newInstance() {
		return new MineFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_mine, container, false);

		findViewById();
		return view;
	}

	@Override
	public void findViewById() {
		super.findViewById();
		messageNumTv = (TextView) view.findViewById(R.id.tv_mine_messageNum);
		messageIv = (ImageView) view.findViewById(R.id.iv_mine_message);
		// The badge is anchored to messageNumTv and always shows the literal text "9+", not a
		// computed count.
		badgeView = new BadgeView(getActivity(), messageNumTv);
		badgeView.setText("9+");
		badgeView.setTextColor(Color.BLUE); // 文本颜色
		badgeView.setBadgeBackgroundColor(Color.RED); // 背景颜色
		badgeView.setBadgeMargin(2); // 水平、垂直间距
		badgeView.setBadgePosition(2);
		badgeView.setTextSize(10.0f);
		badgeView.show(); // 显示
		// 下拉缩放效果
		scrollViewEx = (PullToZoomScrollViewEx) view
				.findViewById(R.id.scroll_view);
		headerView = getActivity().getLayoutInflater().inflate(
				R.layout.fragment_mine_header, null);
		zoomView = getActivity().getLayoutInflater().inflate(
				R.layout.fragment_mine_zoom, null);
		contentView = getActivity().getLayoutInflater().inflate(
				R.layout.fragment_mine_content, null);
	}

	@Override
	public void initView() {
		super.initView();
		// Returns early when detached, since the display metrics and window manager are reached
		// through the activity.
		if (getActivity() == null) {
			return;
		}
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(displayMetrics);
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This first pass reads only outWidth and outHeight without allocating pixels, so the
		// scale factors can be computed before the real decode.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(this.getResources(),
				R.drawable.vote_default_icon, options);
		Matrix matrix = new Matrix();
		int scrWidth = displayMetrics.widthPixels;
		// Scales each axis separately into a screen-width by 4/5 box, e.g. 1080 wide gives 864
		// high, with factors 1080/outWidth and 864/outHeight, so the image's aspect ratio is not
		// preserved.
		int scrHeight = scrWidth * 4 / 5;
		matrix.postScale(((float) scrWidth) / options.outWidth,
				((float) scrHeight) / options.outHeight);
		// The second decode loads the actual pixels as ARGB_8888 with dithering, reusing the same
		// options object.
		options.inJustDecodeBounds = false;
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		options.inDither = true;
		Bitmap sourceBitmap = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.vote_default_icon, options);
		Bitmap scaledBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0,
				sourceBitmap.getWidth(), sourceBitmap.getHeight(), matrix,
				true);
		sourceBitmap.recycle();
		((ImageView) zoomView).setImageBitmap(scaledBitmap);
		scrollViewEx.setHeaderView(headerView);
		scrollViewEx.setZoomView(zoomView);
		scrollViewEx.setScrollContentView(contentView);
		// The header is given the same screen-width by 4/5 size as the zoom bitmap, e.g. 1080×864,
		// so the image fills it exactly before any pull.
		scrollViewEx.setHeaderViewSize(displayMetrics.widthPixels,
				displayMetrics.widthPixels * 4 / 5);

	}

}
