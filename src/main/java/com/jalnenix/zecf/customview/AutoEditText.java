/*
 * Text field that always shows a search icon on its left and shows a clear icon on its right only
 * while it holds text. The text watcher calls showCleanIcon on every change, and showCleanIcon
 * records the state in showCleanButton. onTouchEvent reads that flag, so a release inside the
 * right icon area empties the field only while the icon is visible.
 */
package com.jalnenix.zecf.customview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.jalnenix.zecf.R;

/**
 * 本类负责在用户点击输入框右侧的清空图标时清空当前用户的输入数据
 */
public class AutoEditText extends EditText implements View.OnFocusChangeListener, TextWatcher {
    //用来加入清空的图片
    private Drawable mCleanButton = null;
    //用来加入搜素图的图片
    private Drawable mSearchImage = null;
    //初始化时右侧的图片
    private Drawable mDefault = null;
    //判断是否显示清空图标的boolean类型的变量
    private boolean showCleanButton = false;

    /**
     * The other two constructors delegate here, so init runs exactly once per instance.
     */
    public AutoEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public AutoEditText(Context context) {
        this(context, null);
    }

    public AutoEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }
    /**
     * 初始化图片操作
     * 负责将R.drawble里面的图片出入到代码里面去调用
     */
    private void init() {
        // Reads the right drawable from the layout before showCleanIcon(false) replaces that slot.
        mDefault = getCompoundDrawables()[2];
        //负责解析清空的图片R.drable下面的图片
        mCleanButton = getResources().getDrawable(R.drawable.search_clean_icon);
        //负责解析搜索图标
        mSearchImage = getResources().getDrawable(R.drawable.android_search_icon_mini);
        //负责设置清空图片的所具体位置点
        mCleanButton.setBounds(0, 0, mCleanButton.getIntrinsicWidth(), mCleanButton.getIntrinsicHeight());
        // setCompoundDrawables draws each drawable at its own bounds, so without these calls the
        // icons would have zero size.
        mSearchImage.setBounds(0, 0, mSearchImage.getIntrinsicWidth(), mSearchImage.getIntrinsicHeight());
        //初始时隐藏清空图标
        showCleanIcon(false);
        //相当于设置监听输入框里面我的内容发生变化
        addTextChangedListener(this);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
    }

    /**
     * 文字变化的时候使用
     * @param text
     * @param start
     * @param count
     * @param after
     */
    @Override
    public void beforeTextChanged(CharSequence text, int start,
                                  int count, int after){}
    /**
     * 文字变化的时候使用，输入框不为空时显示清空图标
     * @param text
     * @param start
     * @param lengthBefore
     * @param lengthAfter
     */
    @Override
    public void onTextChanged(CharSequence text, int start,
                              int lengthBefore, int lengthAfter){
        // Runs on every edit. For example, deleting the last character leaves a length of 0, which
        // hides the icon.
        if(text.length()>0){
            showCleanIcon(true);
            return;
        }else{
            showCleanIcon(false);
        }
    }

    /**
     * 文字变化的时候使用
     * @param editable
     */
    @Override
    public void afterTextChanged(Editable editable){

    }

    /**
     * 方法是控制清除图标显示或隐藏的代码
     * @param show
     */
    private void showCleanIcon(boolean show){
        showCleanButton = show;
        Drawable rightDrawable = null;
        if (show) {
            rightDrawable = mCleanButton;
        }
        // The left slot always gets the search icon, and the top and bottom drawables are kept.
        // The right slot gets either the clear icon or nothing, so any right drawable from the
        // layout is replaced.
        setCompoundDrawables(mSearchImage, getCompoundDrawables()[1],
                rightDrawable, getCompoundDrawables()[3]);
    }

    /**
     * 点中图标 将输入框的内容清空
     * @param event
     * @return
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The text is cleared when the finger is released, not when it touches down.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float touchX = event.getX();
            float editWidth = getWidth();
            float totalPaddingRight = getTotalPaddingRight(); float paddingRight = getPaddingRight();
            boolean touchedClean = false;
            // The right drawable lies between width minus totalPaddingRight and width minus
            // paddingRight. For example, with width 300, total right padding 60 and padding 10, a
            // release at an x between 240 and 290 counts as a hit.
            if (touchX > editWidth - totalPaddingRight) {
                touchedClean = false;
                if (touchX < editWidth - paddingRight)
                    touchedClean = true;
            }
            if (touchedClean && (showCleanButton))
                setText("");
        }
        // The event is always passed on, so the normal cursor and focus handling still runs after
        // a clear.
        return super.onTouchEvent(event);
    }


}
