/*
 * Lists a heater's user-defined modes, fetched from the cloud by device guid. From here the user
 * can open a mode to edit it, create a new one, delete one by swiping, or start the selected one
 * on the device. Each onResume reloads the list and then asks which mode is in use, which sets the
 * adapter selection and choicedId. Starting a mode runs local checks, sends the work mode to the
 * heater, and only after the heater accepts it reports the choice to the server through DeviceApi.
 * The server's success reply arrives in onSuccess, which returns the mode name with result code
 * DIYCOD and closes the screen.
 */
package com.valmebex.roki.ui.activity3.device.heater;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.common.eventbus.Subscribe;
import com.hjq.toast.ToastUtils;
import com.elsaria.Callback;
import com.elsaria.VoidCallback;
import com.elsaria.plat.Plat;
import com.elsaria.plat.io.cloud.CloudHelper;
import com.elsaria.plat.io.cloud.Reponses;
import com.elsaria.plat.pojos.RCReponse;
import com.valmebex.common.events.HeaterAlarmEvent;
import com.valmebex.common.pojos.device.heater.AbsHeater;
import com.valmebex.roki.R;
import com.valmebex.roki.net.OnRequestListener;
import com.valmebex.roki.net.request.api.DeviceApi;
import com.valmebex.roki.net.request.param.CreateUpdateModeParam;
import com.valmebex.roki.ui.activity3.device.base.DeviceBaseFuntionActivity;
import com.valmebex.roki.ui.activity3.device.base.other.VerticalItemDecoration;
import com.valmebex.roki.ui.activity3.device.heater.adapter.RvMultiHeaterModeAdapter;
import com.valmebex.roki.ui.activity3.device.heater.othe.HeaterDialogHelper;
import com.valmebex.roki.ui.activity3.device.heater.othe.HeaterHelper;
import com.valmebex.roki.utils.AlarmDataUtils;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.io.Serializable;

/*
 *热水器自定义模式
 */
public class HeaterDIYModelActivity extends DeviceBaseFuntionActivity implements OnRequestListener {
    /**
     * Passed to setResult as the result code, not used as a request code, once the server confirms
     * the chosen mode.
     */
    public static final int DIYCOD = 101;
    private AbsHeater absHeater;
    private LinearLayout ll_add_mode;//添加模式
    private SwipeMenuRecyclerView rv_mode;
    private RvMultiHeaterModeAdapter heaterModeAdapter;
    private Button btn_automatic;//自动启动
    /**
     * Id of the mode the server reports as in use. It stays 0 until getHeaterDIYModeUsed finds a
     * match, and swipe deletion refuses the row with this id.
     */
    private int choicedId;//选中项id
    private DeviceApi deviceApi;
    /**
     * Stored when the device accepts the mode, so that onSuccess can put it in the result intent
     * after the later server call.
     */
    private String DIYModeName;

    @Override
    protected void initView() {
        // This activity is the OnRequestListener, so replies to deviceApi calls come back to the
        // onSuccess and onFailure methods below.
        deviceApi = new DeviceApi(this);
        ll_add_mode = findViewById(R.id.ll_add_mode);
        ll_add_mode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Creating a mode sends only the guid and the function; the item click below sends
                // the same keys plus the tapped item under "Item".
                Bundle bundle = new Bundle();
                bundle.putString("guid", mGuid);
                bundle.putSerializable("function", deviceConfigurationFunction);
                Intent intent = new Intent();
                intent.setClass(HeaterDIYModelActivity.this, HeaterCreateModeActivity.class);
                intent.putExtra("bundle", bundle);
                startActivity(intent);
            }
        });
        rv_mode = findViewById(R.id.rv_mode);
        rv_mode.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        rv_mode.addItemDecoration(new VerticalItemDecoration(16, getContext()));
        heaterModeAdapter = new RvMultiHeaterModeAdapter(this);
        heaterModeAdapter.addOnSelectListener(new RvMultiHeaterModeAdapter.OnSelectListener() {
            @Override
            public void onSelect(int pos) {
                // Selecting only marks the row; nothing is sent to the device until the start
                // button is pressed.
                heaterModeAdapter.setSelectPosition(pos);//选中的模式
            }
        });
        //条目点击
        heaterModeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int postion) {
                Bundle bundle = new Bundle();
                bundle.putString("guid", mGuid);
                bundle.putSerializable("function", deviceConfigurationFunction);
                // The adapter item is cast to Serializable so that it can travel inside the
                // bundle.
                bundle.putSerializable("Item", (Serializable) heaterModeAdapter.getItem(postion));//条目
                Intent intent = new Intent();
                intent.setClass(HeaterDIYModelActivity.this, HeaterCreateModeActivity.class);
                intent.putExtra("bundle", bundle);
                startActivity(intent);
            }
        });
        // 创建菜单：
        SwipeMenuCreator mSwipeMenuCreator = (leftMenu, rightMenu, viewType) -> {
            SwipeMenuItem deleteItem = new SwipeMenuItem(getContext());
            deleteItem.setText("删除")
                    .setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_item_bg_rl))
                    .setTextColor(getResources().getColor(R.color.heater_mode_del))
                    .setTextSize(15)
                    .setWidth((int) getContext().getResources().getDimension(R.dimen.dp_64))
                    .setHeight((int) getContext().getResources().getDimension(R.dimen.dp_64));
            // Each row gets a single delete button, placed on its right side.
            rightMenu.addMenuItem(deleteItem);// 添加一个按钮到右侧菜单。
        };
        //菜单点击
        SwipeMenuItemClickListener mItemClickListener = menuBridge -> {
            // 先关闭菜单
            menuBridge.closeMenu();
            // The position is passed to deleteItem so that the same row can be removed after the
            // server confirms the delete.
            int adapterPosition = menuBridge.getAdapterPosition();
            Reponses.HeaterDIYModeListBean.PayloadDTO item = heaterModeAdapter.getItem(adapterPosition);
            Integer id = item.id;
            // The boxed id is unboxed and compared with choicedId, so the mode that is currently
            // running cannot be deleted.
            if (id == choicedId) {
                ToastUtils.show("该自定义正在运行中,不可删除");
                return;
            }
            deleteItem(id, adapterPosition);
        };
        // 菜单点击监听。
        rv_mode.setSwipeMenuItemClickListener(mItemClickListener);
        // 设置侧滑菜单。
        rv_mode.setSwipeMenuCreator(mSwipeMenuCreator);
        rv_mode.setAdapter(heaterModeAdapter);
        //自动启动
        btn_automatic = findViewById(R.id.btn_automatic);
        // Clicks on the button are routed to this activity's onClick override.
        setOnClickListener(btn_automatic);
    }


    @Override
    protected void dealData() {
        setTitle(deviceConfigurationFunction.functionName);
        // absHeater stays null when the device is not an AbsHeater.
        if (mDevice instanceof AbsHeater) {
            absHeater = (AbsHeater) mDevice;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_heater_diymodel;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // getSelectPosition returns -1 when no row is selected, and the start is then refused with
        // a prompt.
        if (v == btn_automatic) {
            //自动启动，立即启动
            if (heaterModeAdapter.getSelectPosition() == -1) {
                toast("请选择要启用的模式");
                return;
            }
            //启动模式之前，检测是否处于故障模式下，并给出提示
            if (absHeater.faultCode != 0x0 && absHeater.faultCode != 0xb) {
                // A fault code other than 0x0 or 0xb shows the alarm and blocks the start.
                AlarmDataUtils.heaterAlarm(absHeater, absHeater.faultCode, this);
                return;
            }
            // The selected item's waterYield becomes the duration and also picks the mode. For
            // example, a waterYield of 30 gives mode 51, and a waterYield of 0 gives mode 50.
            int duration = heaterModeAdapter.getItem(heaterModeAdapter.getSelectPosition()).waterYield;
            int mode;
            if (duration > 0) {
                mode = 51;
            } else {
                mode = 50;
            }
            // The item's temperature is the target sent to the device as tempLow.
            int tempLow = heaterModeAdapter.getItem(heaterModeAdapter.getSelectPosition()).temperature;
            //启动模式之前，检测模式可用性
            String tip = HeaterHelper.isHeaterModeCanUse(absHeater, mode, 0);
            // HeaterHelper returns a message when the mode cannot be used, and null otherwise.
            if (tip != null) {
                toast(tip);
                return;
            }
            // When sysState is 2, the target may not exceed a ceiling: the current workTemperature
            // if it is at least 48, otherwise 48. For example, working at 50 with a target of 55
            // is refused, working at 40 with 50 is refused, and working at 40 with 45 proceeds.
            if (absHeater.sysState == 2) {
                if (absHeater.workTemperature >= 48 && tempLow > absHeater.workTemperature) {
                    new HeaterDialogHelper(this).heaterOutTempRange();
                    return;
                }
                if (absHeater.workTemperature < 48 && tempLow > 48) {
                    new HeaterDialogHelper(this).heaterOutTempRange();
                    return;
                }
            }
            // All four values are narrowed to short, and the first argument is fixed at 1.
            absHeater.setHeaterWorkMode((short) 1, (short) mode, (short) tempLow, (short) duration, new VoidCallback() {
                @Override
                public void onSuccess() {
                    CreateUpdateModeParam createUpdateModeParam = new CreateUpdateModeParam();
                    createUpdateModeParam.userId = Plat.accountService.getCurrentUserId();
                    // The selection is read again when the callback runs, so the server is told
                    // about whichever row is selected at the moment the device replies.
                    createUpdateModeParam.id = heaterModeAdapter.getItem(heaterModeAdapter.getSelectPosition()).id;
                    DIYModeName = heaterModeAdapter.getItem(heaterModeAdapter.getSelectPosition()).name;
                    deviceApi.choiceHeaterDIYMode(createUpdateModeParam);
                }

                @Override
                public void onFailure(Throwable t) {
                    // A device failure ends the flow here, and the server is not contacted.
                    ToastUtils.show("启动失败");
                }
            });
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        // The list is reloaded on every resume, so modes created, edited or deleted on the edit
        // screen appear when the user returns.
        getListData();
    }

    /*
    获取列表数据
     */
    private void getListData() {
        CloudHelper.getHeaterDIYModeList(mGuid, new Callback<Reponses.HeaterDIYModeListBean>() {
            @Override
            public void onSuccess(Reponses.HeaterDIYModeListBean result) {
                // The list is replaced even when the payload is null or empty; the in-use query
                // runs only when there are rows to match.
                heaterModeAdapter.setList(result.payload);
                if (result.payload != null && !result.payload.isEmpty()) {
                    //获取列表数据之后，再请求一次使用该模式
                    getHeaterDIYModeUsed();
                }
            }

            @Override
            public void onFailure(Throwable t) {
            }
        });
    }

    //获取当前列表使用中的模式
    private void getHeaterDIYModeUsed() {
        CloudHelper.getHeaterDIYModeUsed(mGuid, new Callback<Reponses.GetHeaterDIYUsedMode>() {
            @Override
            public void onSuccess(Reponses.GetHeaterDIYUsedMode getHeaterDIYUsedMode) {
                // A payload without a name is treated as no mode in use, and the selection and
                // choicedId are left unchanged.
                if (getHeaterDIYUsedMode.payload == null || getHeaterDIYUsedMode.payload.name == null)
                    return;
                for (int i = 0; i < heaterModeAdapter.getData().size(); i++) {
                    // Rows are matched by id using equals. The first match wins, and if nothing
                    // matches the state is left as it was.
                    if (heaterModeAdapter.getData().get(i).id.equals(getHeaterDIYUsedMode.payload.id)) {
                        heaterModeAdapter.setSelectPosition(i);
                        choicedId = getHeaterDIYUsedMode.payload.id;
                        return;
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
            }
        });
    }

    /**
     * 删除模式请求
     */
    private void deleteItem(Integer integer, int pos) {
        CloudHelper.deleteHeaterDIYMode(integer, Plat.accountService.getCurrentUserId(), new Callback<RCReponse>() {
            @Override
            public void onSuccess(RCReponse rcReponse) {
                // The row is removed at the position captured when it was swiped. On failure the
                // list stays unchanged and no message is shown.
                heaterModeAdapter.removeAt(pos);
            }

            @Override
            public void onFailure(Throwable t) {

            }
        });
    }


    @Subscribe
    public void onEvent(HeaterAlarmEvent alarmEvent) {
        // Heater alarm events arrive here through a Guava EventBus subscription and are shown with
        // the same helper as the fault check.
        AlarmDataUtils.heaterAlarm(alarmEvent.absHeater, alarmEvent.faulCode, this);
    }

    /**
     * Failures of deviceApi requests are ignored, so a failed choice request leaves the screen
     * open.
     */
    @Override
    public void onFailure(int requestCode, int resultCode, String errorMsg, Object o) {

    }

    @Override
    public void onSaveCache(int requestCode, int requestId, Object o) {

    }

    @Override
    public void onSuccess(int requestCode, int requestId, Object o) {
        // Only the reply to the choice request closes the screen; replies with other request codes
        // are ignored.
        if (requestCode == DeviceApi.choiceHeaterDIYModeCode) {
            setResult(DIYCOD,new Intent().putExtra("DIYCOD",DIYModeName));
            finish();
        }
    }
}
