/*
 * Draws a 3x3 grid of dots and records, in touch order, which dots the finger passes, each dot at
 * most once. Dots are numbered row by row (row * 3 + col) in equal square cells of a square view.
 * onTouchEvent builds the pattern and onDraw renders it. On finger up the list goes to the
 * listener and the grid clears.
 */
package com.jalnenix.zecf.lock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 3x3手势图案控件：手指抬起时把连过的点（0-8）按顺序交给监听器
 */
public class LockPatternView extends View {

    public interface OnPatternListener {
        void onPatternComplete(List<Integer> pattern);
    }

    private List<Integer> pattern = new ArrayList<Integer>();
    private OnPatternListener listener;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float touchX, touchY;

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(6);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 正方形
        int size = MeasureSpec.getSize(widthMeasureSpec);
        // The height spec is ignored, so the view is exactly as tall as the width it is given.
        setMeasuredDimension(size, size);
    }

    private float cellSize() {
        return getWidth() / 3f;
    }

    /**
     * Example: a width of 300 gives cells of 100, so dot 5 (col 2, row 1) is centred at (250,
     * 150).
     */
    private float centerX(int dot) {
        return (dot % 3 + 0.5f) * cellSize();
    }

    private float centerY(int dot) {
        return (dot / 3 + 0.5f) * cellSize();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = cellSize() / 4;
        paint.setColor(Color.parseColor("#E53935"));
        for (int i = 1; i < pattern.size(); i++) {
            canvas.drawLine(centerX(pattern.get(i - 1)), centerY(pattern.get(i - 1)),
                    centerX(pattern.get(i)), centerY(pattern.get(i)), paint);
        }
        if (!pattern.isEmpty()) {
            int last = pattern.get(pattern.size() - 1);
            // Rubber-band line from the last selected dot to the finger.
            canvas.drawLine(centerX(last), centerY(last), touchX, touchY, paint);
        }
        for (int i = 0; i < 9; i++) {
            boolean selected = pattern.contains(i);
            paint.setStyle(selected ? Paint.Style.FILL : Paint.Style.STROKE);
            paint.setColor(selected ? Color.parseColor("#E53935") : Color.parseColor("#9E9E9E"));
            canvas.drawCircle(centerX(i), centerY(i), radius, paint);
        }
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new press throws away any earlier pattern.
                pattern.clear();
                // 继续按落点处理
            case MotionEvent.ACTION_MOVE:
                // 手指落在圆内即连上该点
                int col = (int) (touchX / cellSize());
                int row = (int) (touchY / cellSize());
                if (col >= 0 && col < 3 && row >= 0 && row < 3) {
                    int dot = row * 3 + col;
                    float dx = touchX - centerX(dot), dy = touchY - centerY(dot);
                    float radius = cellSize() / 4;
                    // Radius is cellSize/4, so with cells of 100, (240, 160) lies 14 px from dot
                    // 5's centre and selects it. (210, 110) lies 57 px away and does not. A dot
                    // passed between circles is never filled in.
                    if (!pattern.contains(dot) && dx * dx + dy * dy <= radius * radius) {
                        pattern.add(dot);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // Copied before clearing, so the listener gets its own list. Empty gestures are
                // not reported.
                List<Integer> result = new ArrayList<Integer>(pattern);
                pattern.clear();
                if (listener != null && !result.isEmpty()) {
                    listener.onPatternComplete(result);
                }
                break;
        }
        invalidate();
        // Returning true keeps the MOVE and UP events arriving after DOWN.
        return true;
    }
}
