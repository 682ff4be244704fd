/*
 * Adds a cooking-head binding choice to the pot's settings screen, on top of the menu built by
 * DeviceMoreActivity. dealData looks up the pot's parent device, keeping its child Stove when the
 * parent is an AbsFan, or the parent itself when it is an AbsIntegratedStove. For pots whose type
 * contains R0004 or R0005 it shows two head buttons highlighted from Pot_BindHead. A tap sends the
 * chosen head (0 left, 1 right) to the pot as one interaction, and only a successful reply moves
 * the highlight. The stove found earlier decides whether the left choice is refused.
 */
package com.valmebex.roki.ui.activity3.device.pot;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.hjq.toast.ToastUtils;
import com.elsaria.VoidCallback;
import com.elsaria.plat.Plat;
import com.elsaria.plat.pojos.device.IDevice;
import com.valmebex.common.pojos.device.Pot.Pot;
import com.valmebex.common.pojos.device.Stove.Stove;
import com.valmebex.common.pojos.device.fan.AbsFan;
import com.valmebex.common.pojos.device.integratedStove.AbsIntegratedStove;
import com.valmebex.common.util.DeviceUtils;
import com.valmebex.roki.R;
import com.valmebex.roki.ui.activity3.device.base.DeviceMoreActivity;

import java.util.ArrayList;
import java.util.List;

public class PotMoreActivity extends DeviceMoreActivity {


    LinearLayout ll_default_head;
    TextView tv_left_head_state;
    TextView tv_right_head_state;

    /**
     * Same object as mDevice, cast in dealData; onClick and potBindHead use it without a null
     * check.
     */
    Pot pot;
    /**
     * Set only when the parent is an AbsFan whose child is a Stove; while it is null, onClick lets
     * the left head through.
     */
    Stove stove;
    /**
     * Set only when the parent is an AbsIntegratedStove; used just to disable the left button for
     * types containing 9YC05.
     */
    private IDevice mAbsIntegratedStovem;


    @Override
    protected void dealData() {
        super.dealData();
        ll_default_head = findViewById(R.id.ll_default_head);
        tv_left_head_state = findViewById(R.id.tv_left_head_state);
        tv_right_head_state = findViewById(R.id.tv_right_head_state);
        setOnClickListener(new int[]{R.id.tv_left_head_state, R.id.tv_right_head_state});

        // Throws ClassCastException if the device from the base activity is not a Pot.
        pot = (Pot) mDevice;

        IDevice iDevice = Plat.deviceService.lookupChild(pot.getParent().getID());
        if (iDevice instanceof AbsFan) {
            IDevice subDevice = ((AbsFan) iDevice).getChildStove();
            if (subDevice instanceof Stove) {
                stove = (Stove) subDevice;
            }
        } else if (iDevice instanceof AbsIntegratedStove) {
            mAbsIntegratedStovem = iDevice;
        }


        if (pot != null) {
            // The head selector appears only for these pot types; for other pots ll_default_head
            // keeps its layout visibility.
            if (pot.getDt().contains("R0004") || pot.getDt().contains("R0005")) {

                if (mAbsIntegratedStovem != null) {
                    if (mAbsIntegratedStovem.getDt().contains("9YC05")) {
                        tv_left_head_state.setEnabled(false);
                    }
                }


                ll_default_head.setVisibility(View.VISIBLE);
                // Pot_BindHead 1 highlights the right button and 0 the left; any other value
                // leaves both as the layout draws them.
                if (pot.Pot_BindHead == 1) {
                    tv_right_head_state.setTextColor(getColorSkin(R.color.white));
                    tv_right_head_state.setBackground(getResId(R.mipmap.icon_choice_selected));
                    tv_left_head_state.setTextColor(getColorSkin(R.color.text_select_color));
                    tv_left_head_state.setBackground(getResId(R.mipmap.img_stove_head_work));
                }
                if (pot.Pot_BindHead == 0) {
                    tv_left_head_state.setTextColor(getColorSkin(R.color.white));
                    tv_left_head_state.setBackground(getResId(R.mipmap.icon_choice_selected));
                    tv_right_head_state.setTextColor(getColorSkin(R.color.text_select_color));
                    tv_right_head_state.setBackground(getResId(R.mipmap.img_stove_head_work));
                }
            }
        }


    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            // The left head is refused with a toast if the stove type matches either DeviceUtils
            // check; the right head has no such check.
            case R.id.tv_left_head_state:
                if (stove != null && DeviceUtils.isStoveShowRightTitle(stove.getDt())){
                    ToastUtils.show("左灶不支持！");
                    return;
                }
                if (stove != null && DeviceUtils.is9B929(stove.getDt())){
                    ToastUtils.show("左灶不支持！");
                    return;
                }
                potBindHead(0);
                break;
            case R.id.tv_right_head_state:
                potBindHead(1);
                break;
        }
    }

    /**
     * Needs a connected pot, otherwise it shows a message and sends nothing. It sends a single
     * interaction with key 5 and length 1, whose only value is the head id.
     */
    private void potBindHead(int headId) {
        if (!pot.isConnected()) {
            toast(R.string.device_new_connected);
            return;
        }
        Pot.Interaction interaction1 = new Pot.Interaction();
        interaction1.key = 5;
        interaction1.length = 1;
        interaction1.value = new int[]{headId};
        List<Pot.Interaction> interactionList = new ArrayList<>();
        interactionList.add(interaction1);
        pot.setInteraction(interactionList, new VoidCallback() {
            // The highlight moves only on success, so after a failure the screen keeps the
            // previous binding and shows the error message. The unselected side here uses
            // img_stove_head_common.
            @Override
            public void onSuccess() {
                if(headId == 0){
                    tv_left_head_state.setTextColor(getColorSkin(R.color.white));
                    tv_left_head_state.setBackground(getResId(R.mipmap.icon_choice_selected));
                    tv_right_head_state.setTextColor(getColorSkin(R.color.text_select_color));
                    tv_right_head_state.setBackground(getResId(R.mipmap.img_stove_head_common));
                }else if(headId == 1){
                    tv_right_head_state.setTextColor(getColorSkin(R.color.white));
                    tv_right_head_state.setBackground(getResId(R.mipmap.icon_choice_selected));
                    tv_left_head_state.setTextColor(getColorSkin(R.color.text_select_color));
                    tv_left_head_state.setBackground(getResId(R.mipmap.img_stove_head_common));
                }
            }

            @Override
            public void onFailure(Throwable t) {
                ToastUtils.show(t.getMessage());
            }
        });
    }

    /**
     * Menu titles handed to the base activity, in display order.
     */
    @Override
    protected List<String> initMoreData() {
        List<String> more = new ArrayList<>();
        more.add("设备名称");
        more.add("留言咨询");
        more.add("一键售后");
        more.add("产品信息");
        return more;
    }

    /**
     * Entries routed here only show their own title as a toast.
     */
    @Override
    protected void otherOnClick(String title) {
        toast(title);
    }

    /**
     * 按资源 id 获取颜色
     */
    private int getColorSkin(int id) {
        return ContextCompat.getColor(getContext(), id);
    }

    /**
     * 按资源 id 获取图片
     */
    private Drawable getResId(int id) {
        return ContextCompat.getDrawable(getContext(), id);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pot_more;
    }
}
