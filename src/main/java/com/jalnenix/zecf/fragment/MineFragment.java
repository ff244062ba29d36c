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

/**
 * "Mine" tab with a pull-to-zoom header whose image is scaled to the screen width.
 */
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
		// The badge attaches to messageNumTv and always shows the fixed text "9+".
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
		// Header, zoom and content views are inflated without a parent; initView attaches them
		// through the scroll view setters.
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
		if (getActivity() == null) {
			return;
		}
		DisplayMetrics localDisplayMetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(localDisplayMetrics);
		BitmapFactory.Options localOptions = new BitmapFactory.Options();
		// This first decode only reads the image's size, giving the scale matrix its inputs
		// without allocating pixels.
		localOptions.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(this.getResources(),
				R.drawable.vote_default_icon, localOptions);
		Matrix localMatrix = new Matrix();
		int scrWidth = localDisplayMetrics.widthPixels;
		// The zoom area is 4/5 of the width: a 1080 px wide screen gives 864 px.
		int scrHeight = scrWidth * 4 / 5;
		localMatrix.postScale(((float) scrWidth) / localOptions.outWidth,
				((float) scrHeight) / localOptions.outHeight);
		localOptions.inJustDecodeBounds = false;
		localOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
		localOptions.inDither = true;
		Bitmap localBitmap1 = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.vote_default_icon, localOptions);
		// A scaled copy is built and the source recycled, since only the copy is displayed.
		Bitmap localBitmap2 = Bitmap.createBitmap(localBitmap1, 0, 0,
				localBitmap1.getWidth(), localBitmap1.getHeight(), localMatrix,
				true);
		localBitmap1.recycle();
		((ImageView) zoomView).setImageBitmap(localBitmap2);
		scrollViewEx.setHeaderView(headerView);
		scrollViewEx.setZoomView(zoomView);
		scrollViewEx.setScrollContentView(contentView);
		// Header size matches the scaled bitmap, so the zoom image fills it exactly.
		scrollViewEx.setHeaderViewSize(localDisplayMetrics.widthPixels,
				localDisplayMetrics.widthPixels * 4 / 5);

	}

}
