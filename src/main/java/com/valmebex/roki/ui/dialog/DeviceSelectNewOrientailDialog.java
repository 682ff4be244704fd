/*
 * Shows a bottom dialog that lists devices in a horizontal RecyclerView and reports the tapped
 * device to a PickNewDeviceSelectLister. The static show() builds the dialog, stores it in the
 * shared static dlg, sizes the window to full width and half the screen height, and then shows it.
 * A click passes from MyViewHolder to the adapter's listener and on to init's callback. That
 * callback looks the device up by position in the same list the adapter displays, then dismisses
 * the dialog that was tapped.
 */
package com.valmebex.roki.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elsaria.plat.pojos.device.IDevice;
import com.elsaria.ui.ext.dialogs.AbsDialog;
import com.valmebex.roki.R;
import com.valmebex.roki.ui.holder.MyViewHolder;

import java.util.List;

public class DeviceSelectNewOrientailDialog extends AbsDialog {

    /**
     * Holds the most recently shown instance; item clicks dismiss the instance that was clicked.
     */
    public static DeviceSelectNewOrientailDialog dlg = null;
    @BindView(R.id.desc_txt)
    TextView descTxt;
    Context cx;
    @BindView(R.id.device_select_show)
    RecyclerView deviceSelectShow;
    private DeviceSelectAdapter deviceSelectAdapter;
    private PickNewDeviceSelectLister lister;
    List<IDevice> iDevice;

    public void setPickNewDeviceSelectLister(PickNewDeviceSelectLister lister) {
        this.lister = lister;

    }

    public interface PickNewDeviceSelectLister {
        /**
         * 点击事件
         */
        void onConfirm(IDevice iDevice);
    }


    /**
     * init uses deviceSelectShow right away, so that view must already be bound when the
     * constructor reaches it.
     */
    public DeviceSelectNewOrientailDialog(Context cx, List<IDevice> iDevice) {
        super(cx, R.style.Dialog_Microwave_professtion_bottom);
        this.cx = cx;
        this.iDevice = iDevice;
        init();
    }

    private void init() {
        LinearLayoutManager manager = new LinearLayoutManager(cx);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        deviceSelectShow.setLayoutManager(manager);
        deviceSelectAdapter = new DeviceSelectAdapter(cx, iDevice);
        deviceSelectShow.setAdapter(deviceSelectAdapter);
        deviceSelectAdapter.setOnItemClickListener(new MyViewHolder.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // Without a listener the click does nothing, and the dialog also stays open.
                if (lister != null) {
                    lister.onConfirm(iDevice.get(postion));
                    // Dismiss this instance, whether it came from show() or the constructor alone.
                    if (DeviceSelectNewOrientailDialog.this.isShowing()) {
                        DeviceSelectNewOrientailDialog.this.dismiss();
                    }
                }
            }
        });
    }


    @Override
    protected void initView(View view) {
        ButterKnife.bind(this, view);
    }


    /**
     * 自定义dialog
     *
     * @param cx
     */
    public static DeviceSelectNewOrientailDialog show(Context cx, List<IDevice> iDevice) {
        dlg = new DeviceSelectNewOrientailDialog(cx, iDevice);
        Window window = dlg.getWindow();
        /*
         * 获得窗口属性
         */
        WindowManager manager = (WindowManager) cx.getSystemService(Context.WINDOW_SERVICE);
        int height = manager.getDefaultDisplay().getHeight();
        WindowManager.LayoutParams lp = window.getAttributes();
        /*
         * 设置窗口和位置
         */
        window.setGravity(Gravity.BOTTOM);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Height comes from the display height in pixels; a 1920-pixel display gives a 960-pixel
        // dialog.
        lp.height = height / 2;
        window.setAttributes(lp);
        dlg.show();
        return dlg;
    }

    @Override
    protected int getViewResId() {
        return R.layout.dialog_device_select_show_orientation;
    }


    class DeviceSelectAdapter extends RecyclerView.Adapter<MyViewHolder> {

        private List<IDevice> iDevList;
        private MyViewHolder.MyItemClickListener myItemClickListener;
        Context cx;

        public DeviceSelectAdapter(Context cx, List<IDevice> iDevList) {
            this.cx = cx;
            this.iDevList = iDevList;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MyViewHolder holder = null;
            View view = LayoutInflater.from(cx).inflate(R.layout.device_select_show_item, parent, false);
            // Each holder gets the listener set at creation time, so setOnItemClickListener must
            // be called before holders are created, as init does.
            holder = new MyViewHolder(view, myItemClickListener);
            return holder;
        }

        public void setOnItemClickListener(MyViewHolder.MyItemClickListener itemClickListener) {
            this.myItemClickListener = itemClickListener;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            holder.deviceName.setText(iDevList.get(position).getName());
            // Shows getDt() without its first character, so "AB12" displays as "B12"; an empty
            // string throws.
            holder.deviceDesc.setText(iDevList.get(position).getDt().substring(1));

        }

        @Override
        public int getItemCount() {
            // A null list shows no items instead of throwing.
            return iDevList == null ? 0 : iDevList.size();
        }
    }
}
