/*
 * Builds bottom-anchored, screen-wide dialogs for the pot screens on the single dialog inherited
 * from DialogUtils. Each show method swaps in a layout, fills the title, message and buttons from
 * its arguments, shows the dialog, then wires both button ids to one click handler. Because every
 * method reuses the same dialog, showing one replaces whatever layout was there before, and
 * dissDialog closes whichever one is current. The two message dialogs report the user's choice
 * through OnSelectListener, while the restore dialog only lists step data and closes on either
 * button.
 */
package com.valmebex.roki.ui.activity3.device.pot.intelpot.other;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valmebex.roki.R;
import com.valmebex.roki.model.bean.CookElectricStepBean;
import com.valmebex.roki.model.bean.PotOilTempParams;
import com.valmebex.roki.ui.activity3.device.base.other.DialogUtils;
import com.valmebex.roki.ui.activity3.device.fan.bean.BottomMessageDialogBean;
import com.valmebex.roki.utils.chart.ChartDataReviseUtil;

import java.util.List;

public class PotDialogHelper extends DialogUtils {

    public PotDialogHelper(Activity context) {
        super(context);
    }


    /**
     *  关闭dialog
     */
    public void dissDialog(){
        // Only a null check is made here; the helper keeps no other state about which dialog is
        // showing.
        if (dialog != null){
            dialog.dismiss();
        }
    }


    /**
     *  Dialog 提示信息
     */
    @Override
    public void bottomMessageDialog(BottomMessageDialogBean dialogBean, OnSelectListener onSelectListener) {
        dialog.setContentView(R.layout.dialog_bottom_message);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setGravity(Gravity.BOTTOM);
        // The width is set to the full default display width, so the bottom-gravity dialog spans
        // the screen edge to edge.
        dialog.setWidth(activity.getWindowManager().getDefaultDisplay().getWidth());
        TextView tv_title = dialog.findViewById(R.id.tv_title);
        TextView tv_message = dialog.findViewById(R.id.tv_message);
        Button btn_cancel = dialog.findViewById(R.id.btn_cancel);
        Button btn_complete = dialog.findViewById(R.id.btn_complete);

        // Empty strings keep the layout's default text rather than blanking the view. Only the
        // cancel button is hidden when its text is empty; the confirm button always stays visible.
        if (!TextUtils.isEmpty(dialogBean.titleStr))
            tv_title.setText(dialogBean.titleStr);
        if (!TextUtils.isEmpty(dialogBean.messageStr))
            tv_message.setText(dialogBean.messageStr);
        if (!TextUtils.isEmpty(dialogBean.cancelBtnStr))
            btn_cancel.setText(dialogBean.cancelBtnStr);
        else
            btn_cancel.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(dialogBean.completeBtnStr))
            btn_complete.setText(dialogBean.completeBtnStr);
        dialog.show();

        dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel notifies the listener before dismissing, while confirm dismisses first,
                // so code in onComplete runs after this dialog has closed.
                if(v.getId() == R.id.btn_cancel){
                    onSelectListener.onCancal();
                    dialog.dismiss();
                }else if(v.getId() == R.id.btn_complete){
                    dialog.dismiss();
                    onSelectListener.onComplete();
                }
            }
        }, R.id.btn_cancel,R.id.btn_complete);

    }



    /**
     *  Dialog 提示信息
     */
    public void chugouMessageDialog(BottomMessageDialogBean dialogBean, OnSelectListener onSelectListener) {
        // Works like bottomMessageDialog but uses its own layout, and an empty message hides the
        // message view instead of keeping the layout's default text.
        dialog.setContentView(R.layout.dialog_chugou_message);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setGravity(Gravity.BOTTOM);
        dialog.setWidth(activity.getWindowManager().getDefaultDisplay().getWidth());
        TextView tv_title = dialog.findViewById(R.id.tv_title);
        TextView tv_message = dialog.findViewById(R.id.tv_message);
        Button btn_cancel = dialog.findViewById(R.id.btn_cancel);
        Button btn_complete = dialog.findViewById(R.id.btn_complete);

        if (!TextUtils.isEmpty(dialogBean.titleStr))
            tv_title.setText(dialogBean.titleStr);
        if (!TextUtils.isEmpty(dialogBean.messageStr))
            tv_message.setText(dialogBean.messageStr);
        else
            tv_message.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(dialogBean.cancelBtnStr))
            btn_cancel.setText(dialogBean.cancelBtnStr);
        else
            btn_cancel.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(dialogBean.completeBtnStr))
            btn_complete.setText(dialogBean.completeBtnStr);
        dialog.show();

        dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(v.getId() == R.id.btn_cancel){
                    onSelectListener.onCancal();
                    dialog.dismiss();
                }else if(v.getId() == R.id.btn_complete){
                    dialog.dismiss();
                    onSelectListener.onComplete();
                }
            }
        }, R.id.btn_cancel,R.id.btn_complete);

    }


    /**
     *  还原底部Dialog
     */
    public void RestoreDataDialog(List<PotOilTempParams.SetPotCurveStageParams> setPotStepParamsList, String dataStr) {
        // str holds the temperature-stage text and is reused as the prefix of stepValue, so the
        // motor section is appended below the stages instead of replacing them.
        String stepValue = "";
        String str = "";
        dialog.setContentView(R.layout.dialog_restore_data_message);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setGravity(Gravity.BOTTOM);
        dialog.setWidth(activity.getWindowManager().getDefaultDisplay().getWidth());
        TextView tv_title = dialog.findViewById(R.id.tv_title);
        TextView tv_message = dialog.findViewById(R.id.tv_message);
        Button btn_cancel = dialog.findViewById(R.id.btn_cancel);
        Button btn_complete = dialog.findViewById(R.id.btn_complete);

            tv_title.setText("本次还原下发数据：");
            // Builds one line per stage, numbered from 1. For example, two stages give lines
            // starting 第1步 and 第2步, each showing temp, time in seconds and gear. A null or empty
            // list shows the failure text instead.
            if(setPotStepParamsList != null && !setPotStepParamsList.isEmpty()){
                for (int i = 0; i < setPotStepParamsList.size(); i++) {
                    str = str + "第"+(i+1)+"步:  温度：" +setPotStepParamsList.get(i).temp + "  持续时间（秒）："
                            + setPotStepParamsList.get(i).time + "  档位：" +setPotStepParamsList.get(i).gear +"\n";
                }
                tv_message.setText(str);
            }else
                tv_message.setText("获取数据失败");


        // dataStr is parsed into motor steps. When that yields any steps, the message is
        // overwritten with the stage text plus a motor section, which also replaces the failure
        // text if the stage list was empty.
        List<CookElectricStepBean> cookElectricStepBeans = ChartDataReviseUtil.CookElectricStepDataToLine(dataStr);
        if(cookElectricStepBeans != null && !cookElectricStepBeans.isEmpty()){
            stepValue = str + "\n电机步骤参数\n";
            for (int i = 0; i < cookElectricStepBeans.size(); i++) {
                stepValue = stepValue + "电机"+(i+1)+":  设置时间："+ cookElectricStepBeans.get(i).stepTime+"  持续时间时间（秒）："+cookElectricStepBeans.get(i).electricTime
                        +"  模式："+cookElectricStepBeans.get(i).electricModel+"\n";
            }
            tv_message.setText(stepValue);
        }
        dialog.show();

        // Both buttons only close the dialog; no listener is taken, so nothing is reported back.
        dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(v.getId() == R.id.btn_cancel){
                    dialog.dismiss();
                }else if(v.getId() == R.id.btn_complete){
                    dialog.dismiss();
                }
            }
        }, R.id.btn_cancel,R.id.btn_complete);

    }

}
