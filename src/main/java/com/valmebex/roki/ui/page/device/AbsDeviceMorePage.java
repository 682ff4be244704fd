/*
 * onCreateView does all the setup. It finds the device by guid, puts the name row at position 0 of
 * mDatas, lets the subclass append its rows through subInitData, and only then builds the adapter
 * over mDatas. Clicks split on position. Position 0 opens the rename screen for the device in the
 * current family. Any other position goes to subItemOnClick unchanged, so subclass positions count
 * the name row. Subclasses reach the device, url and title through the protected fields and can
 * offer the after-sale call through callAfterSale.
 */
package com.valmebex.roki.ui.page.device;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elsaria.plat.Plat;
import com.elsaria.plat.pojos.device.IDevice;
import com.elsaria.ui.UIService;
import com.elsaria.ui.ext.BasePage;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.valmebex.roki.R;
import com.valmebex.roki.jetpack.ui.family.FamilyHelp;
import com.valmebex.roki.model.bean.DeviceMoreBean;
import com.valmebex.roki.ui.activity3.EditDeviceNameV5Activity;
import com.valmebex.roki.ui.activity3.device.base.other.DialogUtils;
import com.valmebex.roki.ui.activity3.device.fan.bean.BottomMessageDialogBean;
import com.valmebex.roki.ui.activity3.device.fan.other.FanDialogHelper;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;

/**
 * The "more" page of a device shown in a form (args guid, url, title): the device name first,
 * then the entries the device adds in subInitData; a tap on entry n (from 1) goes to
 * subItemOnClick.
 */
public abstract class AbsDeviceMorePage extends BasePage {

    TitleBar tbBar;
    RecyclerView mRecyclerViewMore;
    LinearLayout ll_default_head;
    Button btn_sure;

    protected IDevice iDevice;
    protected String mUrl;
    protected String title;
    /**
     * The adapter gets this row list by reference. Subclasses append to it in subInitData, which
     * runs before the adapter is built.
     */
    protected final List<DeviceMoreBean> mDatas = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.page_device_more, container, false);
        ButterKnife.bind(this, view);
        Bundle args = getArguments();
        // With no arguments, iDevice, mUrl and title all stay null.
        if (args != null) {
            iDevice = Plat.deviceService.lookupChild(args.getString("guid"));
            mUrl = args.getString("url");
            title = args.getString("title");
        }
        tbBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                UIService.getInstance().popBack();
            }
        });
        ll_default_head.setVisibility(View.GONE);
        btn_sure.setVisibility(View.GONE);

        // Clearing comes first because mDatas lives as long as the fragment while onCreateView
        // runs again whenever the view is recreated. Without it the rows would repeat.
        mDatas.clear();
        DeviceMoreBean nameBean = new DeviceMoreBean();
        // The row still shows a placeholder name when no device was found, but tapping it does
        // nothing because rename() returns early.
        nameBean.setName(iDevice != null ? iDevice.getHomeDeviceName() : "设备名称");
        nameBean.setType(0);
        mDatas.add(nameBean);
        // This must run after the name row is added, so the first subclass row lands at position
        // 1.
        subInitData();

        BaseQuickAdapter<DeviceMoreBean, BaseViewHolder> adapter =
                new BaseQuickAdapter<DeviceMoreBean, BaseViewHolder>(R.layout.item_device_more, mDatas) {
                    @Override
                    protected void convert(BaseViewHolder holder, DeviceMoreBean item) {
                        holder.setText(R.id.tv_more, item.getName());
                    }
                };
        adapter.setOnItemClickListener((a, v, position) -> {
            if (position == 0) {
                rename();
            } else {
                subItemOnClick(v, position);
            }
        });
        mRecyclerViewMore.setLayoutManager(new LinearLayoutManager(cx));
        mRecyclerViewMore.setAdapter(adapter);
        return view;
    }

    private void rename() {
        if (iDevice == null) {
            return;
        }
        Bundle bundle = new Bundle();
        // The rename screen gets the guid, the current name and the family id in one bundle under
        // EDIT_BD.
        bundle.putString("guid", iDevice.getGuid().getGuid());
        bundle.putString("familyDeviceName", iDevice.getHomeDeviceName());
        bundle.putString("familyId", FamilyHelp.getFamilyId());
        Intent intent = new Intent(cx, EditDeviceNameV5Activity.class);
        intent.putExtra(EditDeviceNameV5Activity.EDIT_BD, bundle);
        startActivity(intent);
    }

    /** Offers to call the after-sale hotline. */
    protected void callAfterSale() {
        // The dialog shows the after-sale number from resources. Confirming opens the dialer with
        // the number filled in through ACTION_DIAL, which does not place the call itself.
        // Cancelling does nothing.
        new FanDialogHelper(activity).bottomMessageDialog(
                new BottomMessageDialogBean(getString(R.string.after_sale_phone), null, null, "拨打售后"),
                new DialogUtils.OnSelectListener() {
                    @Override
                    public void onComplete() {
                        Uri tel = Uri.parse("tel:" + getString(R.string.after_sale_phone));
                        startActivity(new Intent(Intent.ACTION_DIAL, tel));
                    }

                    @Override
                    public void onCancal() {
                    }
                });
    }

    /** Adds the device's entries to mDatas. */
    public abstract void subInitData();

    /** Entry position (1 is the first entry added by subInitData) was tapped. */
    public abstract void subItemOnClick(View view, int position);
}
