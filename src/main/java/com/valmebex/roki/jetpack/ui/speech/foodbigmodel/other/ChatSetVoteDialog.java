/*
 * Bottom-aligned feedback dialog where the user picks at most one of four fixed reason labels, may
 * type a note, then submits. The tag adapter draws each label from its ItemData selection flag.
 * The tag click handler keeps the flags single-choice and mirrors the chosen item in seleData. On
 * commit the listener gets the chosen label text and the note, but only when a label is chosen;
 * both buttons close the dialog.
 */
package com.valmebex.roki.jetpack.ui.speech.foodbigmodel.other;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.valmebex.base.BaseDialog;
import com.valmebex.roki.R;
import com.valmebex.roki.jetpack.ext.ViewExtKt;
import com.valmebex.roki.ui.view.MaxLineTagFlowLayout;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.ArrayList;
import java.util.List;

public class ChatSetVoteDialog extends BaseDialog {

    public ChatSetVoteDialog(Context context) {
        super(context);
        init(context);
    }
    private PickListener listener;
    /**
     * Holds the chosen label, or null when none; while it is null, commit only closes the dialog.
     */
    ItemData seleData=null;// 选中的描述
    EditText edt_msg;
    MaxLineTagFlowLayout tfl_option;//标签

    protected void init(Context context){
        setContentView(R.layout.dialog_chat_set_vote);

        setCanceledOnTouchOutside(false);//不可取消 只能确定 获取关闭
        setGravity(Gravity.BOTTOM);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            WindowManager manager = activity.getWindowManager();
            Display display = manager.getDefaultDisplay();
            setWidth(display.getWidth());//设置宽度
        }
        // Every label starts unselected, so seleData and the flags agree at the start.
        List<ItemData> itemDataList=new ArrayList<>();
        itemDataList.add(new ItemData("有事实性错误",false));
        itemDataList.add(new ItemData("逻辑错误",false));
        itemDataList.add(new ItemData("没有实际帮助",false));
        itemDataList.add(new ItemData("没有理解问题，答非所问",false));

        Button btn_commit = findViewById(R.id.btn_commit);
        ViewExtKt.radius(btn_commit,SizeUtils.dp2px(4));
        TextView tv_edit_num = findViewById(R.id.tv_edit_num);
        edt_msg = findViewById(R.id.edt_msg);
        tfl_option = findViewById(R.id.tfl_option);
        tfl_option.setMaxLines(3);
        TagAdapter adapter=new TagAdapter<ItemData>(itemDataList){
            @Override
            public View getView(FlowLayout parent, int position, ItemData itemData) {
                TextView tfl_title= (TextView) LayoutInflater.from(context).inflate(R.layout.item_chat_vote, tfl_option, false);
                ViewExtKt.radius(tfl_title,SizeUtils.dp2px(2));
                tfl_title.setText(itemData.name);
                if(itemData.isSelect){//选中
                    tfl_title.setTextColor(Color.parseColor("#FF005DA7"));
                    tfl_title.setBackgroundColor(Color.parseColor("#1A005DA7"));
                }else{//未选中
                    tfl_title.setTextColor(getColor(R.color.c25));
                    tfl_title.setBackgroundColor(Color.parseColor("#FFF0F2F5"));
                }
                return tfl_title;
            }
        };
        tfl_option.setAdapter(adapter);
        tfl_option.setOnTagClickListener((view, position, parent) -> {
            // Toggles the tapped label, then clears every other one. Tapping label 2 while label 0
            // is on leaves only label 2 on, and tapping label 2 again leaves none on.
            itemDataList.get(position).isSelect=!itemDataList.get(position).isSelect;
            for (int n = 0; n < itemDataList.size(); n++) {
                if (n == position) {
                } else {
                    itemDataList.get(n).isSelect = false;
                }
            }
            // seleData follows the tapped label's new flag, so it is null exactly when no label is
            // on.
            if(itemDataList.get(position).isSelect){
                seleData=itemDataList.get(position);
            }else{
                seleData=null;
            }
            adapter.notifyDataChanged();
            return true;
        });
        // Both views go to onClick below, which tells them apart by id.
        findViewById(R.id.btn_commit).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
        edt_msg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable editable) {
                // Shows the typed length over 50; for example, 12 typed characters show as 12/50.
                tv_edit_num.setText(editable.length()+"/50");
            }
        });
    }

    public void setListener(PickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_commit:
                // Submitting without a chosen label skips the listener but still closes, so a note
                // on its own is never sent.
                if(listener!=null && seleData!=null){
                    listener.onConfirm(seleData.name,edt_msg.getText().toString());
                }
                dismiss();
                break;
            case R.id.iv_close:
                dismiss();
                break;
        }
    }

    /**
     * One label with its text and selection flag; the adapter and the click handler share the same
     * instances from itemDataList.
     */
    class ItemData{
        public ItemData(String name, boolean isSelect) {
            this.name = name;
            this.isSelect = isSelect;
        }

        public String name;// 描述
        public boolean isSelect=false;// 是否选中

    }
    /**
     * Receives the chosen label text and the note typed into edt_msg, which may be empty.
     */
    public interface PickListener {
        void onConfirm(String data,String msg);
    }
}
