/*
 * Shows a modal confirmation dialog sized from the screen, whose single button closes both the
 * dialog and the activity that opened it.
 */
package com.jalnenix.zecf.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.jalnenix.zecf.R;

public class DialogUtils {

    public static  void showSureDialog(final Activity activity, String message) {
        final Dialog sureDialog=new Dialog(activity,R.style.MyDialog);
        View view=View.inflate(activity,R.layout.dialog_sure_base,null);
        sureDialog.setContentView(view);
        Window dialogWindow = sureDialog.getWindow();
        dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager m = activity.getWindowManager();
        Display d = m.getDefaultDisplay(); //为获取屏幕宽、高
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); //获取对话框当前的参数值
        // Example: on a 1920 by 1080 display the dialog gets 307 pixels of height and 864 of
        // width, since the casts drop the fractions.
        p.height = (int) (d.getHeight() * 0.16); //高度设置为屏幕的0.16
        p.width = (int) (d.getWidth() * 0.8); //宽度设置为屏幕的0.8
        // Changes to p take effect only once the attributes are written back to the window.
        dialogWindow.setAttributes(p);
        TextView sureTv=(TextView)view.findViewById(R.id.tv_dialogSure_sure);
        TextView messageTv=(TextView)view.findViewById(R.id.tv_dialogSure_message);
        messageTv.setText(message);
        sureTv.setText("确认");
        sureDialog.show();
        // Outside taps are ignored, so the button is the way to close it.
        sureDialog.setCanceledOnTouchOutside(false);
        sureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed first, then the activity passed in is finished.
                sureDialog.dismiss();
                activity.finish();
            }
        });

    }
}
