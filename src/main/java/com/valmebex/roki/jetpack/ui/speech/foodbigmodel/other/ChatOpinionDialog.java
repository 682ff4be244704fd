/*
 * Shows a centered opinion dialog from a fixed layout that is not closed by touches outside it. It
 * is stretched to the display width when given an Activity, and its close icon dismisses it.
 */
package com.valmebex.roki.jetpack.ui.speech.foodbigmodel.other;

import android.app.Activity;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;

import com.valmebex.base.BaseDialog;
import com.valmebex.roki.R;

public class ChatOpinionDialog extends BaseDialog {

    public ChatOpinionDialog(Context context) {
        super(context);
        init(context);
    }

    protected void init(Context context) {
        setContentView(R.layout.dialog_chat_opinion);
        setCanceledOnTouchOutside(false);//不可取消 只能确定 获取关闭
        setGravity(Gravity.CENTER);
        // With a non-Activity context no width is set here, and the dialog keeps whatever width
        // BaseDialog gives it.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            WindowManager manager = activity.getWindowManager();
            Display display = manager.getDefaultDisplay();
            setWidth(display.getWidth());//设置宽度
        }
        ImageView iv_close=findViewById(R.id.img_lose);
        iv_close.setOnClickListener(view->{
            dismiss();
        });
    }
}
