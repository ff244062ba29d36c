/*
 * Shows a one-button confirmation dialog that displays a message. The weakly held context inflates
 * the layout in onCreate. Tapping the confirm view dismisses the dialog and, when an activity was
 * passed in, also finishes that activity.
 */
package com.jalnenix.zecf.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalnenix.zecf.R;
import com.jalnenix.zecf.base.BaseActivity;

import java.lang.ref.WeakReference;

public class BaseSureDialog extends Dialog implements View.OnClickListener {
    private TextView sureTv;
    private TextView messageTv;
    private WeakReference<Context> context;
    private View view;
    /**
     * 显示的信息
     */
    private String message;
    /**
     * Only the four-argument constructor sets this field; with the three-argument constructor it
     * stays null, so the confirm tap only dismisses.
     */
    private BaseActivity activity;

    public BaseSureDialog(Context context, BaseActivity activity, String message, int themeResId) {
        super(context, themeResId);
        this.context = new WeakReference<>(context);
        this.message = message;
        this.activity = activity;
    }

    public BaseSureDialog(Context context, int themeResId, String message) {
        super(context, themeResId);
        this.context = new WeakReference<>(context);
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The message given at construction is written into the layout only here, when the dialog
        // is first created.
        view = View.inflate(context.get(), R.layout.dialog_sure_base, null);
        setContentView(view);
        messageTv = (TextView) view.findViewById(R.id.tv_dialogSure_message);
        messageTv.setText(message);
        sureTv = (TextView) view.findViewById(R.id.tv_dialogSure_sure);

        sureTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the confirm view has this listener attached, so this one case handles every click.
        switch (view.getId()) {
            case R.id.tv_dialogSure_sure:
                dismiss();
                if (activity != null) {
                    activity.finish();
                }
                break;
        }
    }
}
