/*
 * Lets the user switch a per-burner interaction setting on or off for the stove's left or right
 * head. dealData fills the adapter with sub-functions and requests the stove's interaction state.
 * onEvent pushes updated Stove objects into the adapter. A toggle reaches linkChange, which either
 * rejects the change and rolls the switch back, or calls setStoveBurn to send the command. All
 * three paths read and write the shared mStove.
 */
package com.valmebex.roki.ui.activity3.device.stove;

import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.common.base.Objects;
import com.google.common.eventbus.Subscribe;
import com.hjq.toast.ToastUtils;
import com.elsaria.VoidCallback;
import com.elsaria.plat.pojos.device.DeviceConfigurationFunctions;
import com.valmebex.common.events.StoveBurnStatusChangedEvent;
import com.valmebex.common.pojos.device.Stove.Stove;
import com.valmebex.roki.R;
import com.valmebex.roki.ui.activity3.device.base.DeviceBaseFuntionActivity;
import com.valmebex.roki.ui.activity3.device.base.other.VerticalItemDecoration;
import com.valmebex.roki.ui.activity3.device.stove.adapter.RvSetBurnAdapter;

import java.util.ArrayList;
import java.util.List;

public class StoveSetBurnActivity extends DeviceBaseFuntionActivity {
    private RecyclerView rvFunction;
    private TextView tvDefault;
    private RvSetBurnAdapter rvSetBurnAdapter;
    /**
     * Set in dealData only when mDevice is a Stove, and replaced by events carrying the same ID.
     * Null means no stove is available.
     */
    private Stove mStove;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_stove_set_burn;
    }

    @Override
    protected void initView() {
        rvFunction = findViewById(R.id.rv_function);
        tvDefault = findViewById(R.id.tv_default);
        rvFunction.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        rvFunction.addItemDecoration(new VerticalItemDecoration(16,getContext()));
        rvSetBurnAdapter = new RvSetBurnAdapter();
        rvFunction.setAdapter(rvSetBurnAdapter);

        rvSetBurnAdapter.addOnLinkageChangeLinstener(new RvSetBurnAdapter.OnLinkageChangeLinstener() {
            @Override
            public void linkChange(boolean on, DeviceConfigurationFunctions cf) {
                // Any function code that does not contain this substring is treated as the right
                // head.
                boolean dryburnLeftHeadOff = cf.functionCode.contains("dryburnLeftHeadOff");
                // 0 = 左灶, 1 = 右灶
                int headId = dryburnLeftHeadOff ? 0 : 1;
                // With no stove, setStoveBurn only shows a failure toast.
                if (mStove == null){
                    setStoveBurn(on,headId);
                    return;
                }
                // On rejection, the burn code is set to the opposite of the requested state (on
                // gives 2, off gives 1). This is the same encoding the failure path of
                // setStoveBurn uses, and refreshing the adapter then flips the switch back.
                if (headId == 0 && mStove.leftHead.level == 0){
                    ToastUtils.show("左灶未开启");
                    mStove.leftBurnCode = (short) (on ? 2 : 1);
                    rvSetBurnAdapter.setStove(mStove);
                    return;
                }else if (headId == 0 && mStove.leftModelCode != 0){
                    ToastUtils.show("智能烹饪模式下暂不支持该设置");
                    mStove.leftBurnCode = (short) (on ? 2 : 1);
                    rvSetBurnAdapter.setStove(mStove);
                    return;
                }
                if (headId == 1 && mStove.rightHead.level == 0){
                    ToastUtils.show("右灶未开启");
                    mStove.rightBurnCode = (short) (on ? 2 : 1);
                    rvSetBurnAdapter.setStove(mStove);
                    return;
                }else if (headId == 1 && mStove.rightModelCode != 0){
                    ToastUtils.show("智能烹饪模式下暂不支持该设置");
                    mStove.rightBurnCode = (short) (on ? 2 : 1);
                    rvSetBurnAdapter.setStove(mStove);
                    return;
                }
                setStoveBurn(on,headId);
            }
        });
    }

    @Override
    protected void dealData() {
        setTitle(deviceConfigurationFunction.functionName);
        rvSetBurnAdapter.addData(deviceConfigurationFunction.subView.subViewModelMap.subViewModelMapSubView.deviceConfigurationFunctions);
        //获取灶具交互设置状态
        if (mDevice instanceof Stove) {
            mStove = (Stove) mDevice;
            // Both callbacks are empty. The list is refreshed only through onEvent or the
            // setStoveBurn callbacks updating mStove.
            mStove.getStoveInteraction(new VoidCallback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onFailure(Throwable t) {

                }
            });
        }
    }

    @Subscribe
    public void onEvent(StoveBurnStatusChangedEvent event){
        if (mStove != null && Objects.equal(mStove.getID(), event.pojo.getID())){
            mStove = event.pojo;
            rvSetBurnAdapter.setStove(mStove);
        }
    }

    private void setStoveBurn(boolean on,int headId){
        if (mStove == null){
            toast("设备获取失败");
            return;
        }
        List<Stove.InteractionBean> list = new ArrayList<>();
        Stove.InteractionBean interactionBean = new Stove.InteractionBean();
        // Sends a single interaction entry with key 2 and one value: 1 for on, 2 for off. The head
        // id passed to setInteraction picks the burner.
        interactionBean.key = 2;
        interactionBean.length = 1;
        interactionBean.values = new int[1];
        if (on){
            interactionBean.values[0] = 1;
        }else {
            interactionBean.values[0] = 2;
        }
        list.add(interactionBean);
        // On success, the local code is set to the new state. On failure, it is set to the
        // opposite state so the switch reverts. For example, turning the left head on leaves
        // leftBurnCode at 1 on success and at 2 on failure.
        mStove.setInteraction((short) headId, list, new VoidCallback() {
            @Override
            public void onSuccess() {
                if (headId == 0) {
                    mStove.leftBurnCode = (short) (on ? 1 : 2);
                } else {
                    mStove.rightBurnCode = (short) (on ? 1 : 2);
                }
                rvSetBurnAdapter.setStove(mStove);
                toast(R.string.device_sterilizer_succeed);
            }

            @Override
            public void onFailure(Throwable t) {
                if (headId == 0) {
                    mStove.leftBurnCode = (short) (on ? 2 : 1);
                } else {
                    mStove.rightBurnCode = (short) (on ? 2 : 1);
                }
                rvSetBurnAdapter.setStove(mStove);
                toast(R.string.device_sterilizer_failed);
            }
        });
    }

}
