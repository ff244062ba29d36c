/*
 * Draws a pie or ring chart into an offscreen bitmap the size of the view, then copies that bitmap
 * to the screen. Each frame paints a base circle, then one wedge per added piece, each starting
 * where the previous one ended. It then makes an inner circle transparent to turn the pie into a
 * ring. The bitmap is built on a size change or on reattach, and recycled on detach or when a size
 * is zero; onDraw draws nothing while no bitmap exists. The setters and addCakePiece only store
 * values, and these appear on the next draw.
 */
package com.jalnenix.zecf.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.jalnenix.zecf.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 纯代码实现饼状图
 */
public class CakeView extends View {
    //设置图片位图缓存的cache
    private Bitmap mBitmapCache;
    //用来重新设置画布中的元素
    private Canvas mBitmapCanvas = new Canvas();
    //点中心
    private Point mCenter = new Point();
    //用来设定饼状图的矩形
    private RectF mCakeRect = new RectF();
    //饼状图的半径
    private int mRadius;
    //画笔
    private Paint mPaint = new Paint();
    //用来挖空内圆的混合模式
    private PorterDuffXfermode mXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT);

    private int mBaseColor;
    /**
     * The start angle in degrees, passed to drawArc, which measures clockwise from 3 o'clock.
     */
    private float mAnchorDegree;
    /**
     * The fraction of the radius removed from the middle; 0 leaves a full pie.
     */
    private float mInnerRadiusRatio;

    private List<CakePiece> mCakePieces = new ArrayList<CakePiece>();

    /**
     * drawArc uses mPieceDegreeSpan directly as a sweep in degrees, so a quarter of the chart is
     * 90, not 0.25.
     */
    private class CakePiece {
        //用来存放每个饼状样式的颜色
        int mPieceColor;
        //用来存放每个饼状图占总的比例的数值
        float mPieceDegreeSpan;

        public CakePiece(float pieceDegreeSpan, int pieceColor) {
            mPieceDegreeSpan = pieceDegreeSpan;
            mPieceColor      = pieceColor;
        }
    }

    public CakeView(Context context) {
        super(context);
    }

    public CakeView(Context context, AttributeSet attrs) {
        super(context, attrs);

        //可以取到饼状图的一些属性 颜色 角锚点的位置 半径的比例数
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CakeView);
        if (typedArray != null) {
            // A default of 0 means no hole and a start at 3 o'clock.
            mBaseColor          = typedArray.getColor(R.styleable.CakeView_baseColor, 0);
            mAnchorDegree       = typedArray.getFloat(R.styleable.CakeView_startDegree, 0f);
            mInnerRadiusRatio   = typedArray.getFloat(R.styleable.CakeView_innerRadiusRatio, 0f);
            typedArray.recycle();
        }
    }

    public void setBaseColor(int color) {
        mBaseColor = color;
    }

    public void setAnchorDegree(float degree) {
        mAnchorDegree = degree;
    }

    public void setInnerRadiusRatio(float ratio) {
        mInnerRadiusRatio = ratio;
    }

    /**
     * Pieces are only appended, and their order sets the order in which the wedges follow each
     * other around the circle.
     */
    public void addCakePiece(float degreeSpan, int color) {
        mCakePieces.add(new CakePiece(degreeSpan, color));
    }

    @Override
    protected  void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A zero width or height cannot back a bitmap, so the cache is released instead.
        if (w > 0 && h > 0) {
            // 上面的w h 为获取到的控件宽高
            initializeCache(w, h);
        } else {

            destroyCache();
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //如果图片数值为空直接退出
        if (mBitmapCache == null) {
            return;
        }
        //画底色圆
        mPaint.setColor(mBaseColor);
        mBitmapCanvas.drawCircle(mCenter.x, mCenter.y, mRadius, mPaint);
        float startAngle = mAnchorDegree;
        for (CakePiece piece : mCakePieces) {
            mPaint.setColor(piece.mPieceColor);
            // With useCenter set to true, each arc is closed to the center as a wedge. For
            // example, an anchor of -90 with spans of 90 and 180 draws the first wedge from -90 to
            // 0 and the second from 0 to 180.
            mBitmapCanvas.drawArc(mCakeRect, startAngle, piece.mPieceDegreeSpan, true, mPaint);
            startAngle += piece.mPieceDegreeSpan;
        }

        mPaint.setXfermode(mXfermode);
        // With SRC_OUT, the result is zero wherever the cached pixels are opaque, so this circle
        // becomes transparent. For example, a ratio of 0.6 with a radius of 100 clears a hole of
        // radius 60.
        mBitmapCanvas.drawCircle(mCenter.x, mCenter.y, mRadius * mInnerRadiusRatio, mPaint);
        // Reset so that the next frame's base circle and wedges, and the drawBitmap call below,
        // paint normally.
        mPaint.setXfermode(null);

        // 将预处理的图片画入当前画布
        canvas.drawBitmap(mBitmapCache, 0f, 0f, mPaint);
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 重新加入时onSizeChanged不再调用，按当前大小重建cache
        if (getWidth() > 0 && getHeight() > 0) {
            initializeCache(getWidth(), getHeight());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // 饼图移除时对cache 位图的移除
        destroyCache();
    }

    /**
     * initializeCache 初始化饼状图的缓存位图
     * @param w
     * @param h
     */
    private void initializeCache(int w, int h) {
        // ARGB_8888 keeps an alpha channel, so the transparent hole survives when the bitmap is
        // copied onto the screen.
        mBitmapCache = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        mBitmapCanvas.setBitmap(mBitmapCache);

        mCenter.set(w / 2, h / 2);
        // For a 300x200 view, the center is (150,100) and the radius is 100, which gives the rect
        // (50,0,250,200).
        mRadius = Math.min(mCenter.x, mCenter.y);
        // The arc rect is the 2r square around the center, so it lines up with the base circle.
        mCakeRect.set(mCenter.x - mRadius, mCenter.y - mRadius, mCenter.x + mRadius, mCenter.y + mRadius);

    }

    /**
     * 销毁饼状图的缓存位图
     */
    private void destroyCache() {
        if (mBitmapCache != null){
            // recycle frees the pixel memory, and setting the field to null makes onDraw return
            // early until a new cache is built.
            mBitmapCache.recycle();
            mBitmapCache = null;
        }
    }
}
