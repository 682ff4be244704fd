/*
 * Fills the "more" list with the entry names the subclass returns and routes each tap by the
 * tapped entry's text. Renaming sends the activity's bundle to the name editor and writes the
 * returned name back into mDevice. The consultation entry opens a web view. The after-sale entry
 * asks for confirmation in a dialog before opening the dialer. Product information opens a web
 * page built from the server's H5 base plus the device type. Every other entry goes to
 * otherOnClick.
 */
package com.valmebex.roki.ui.activity3.device.base;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elsaria.plat.Plat;
import com.valmebex.roki.R;
import com.valmebex.roki.jetpack.ui.family.FamilyHelp;
import com.valmebex.roki.ui.activity3.ActivityWebViewActivity;
import com.valmebex.roki.ui.activity3.EditDeviceNameV5Activity;
import com.valmebex.roki.ui.activity3.device.base.adapter.RvDeviceMoreAdapter;
import com.valmebex.roki.ui.activity3.device.base.other.DialogUtils;
import com.valmebex.roki.ui.activity3.device.fan.bean.BottomMessageDialogBean;
import com.valmebex.roki.utils.ActivityWebViewLauncher;
import com.valmebex.roki.utils.StringUtil;

import java.util.List;

/**
 * A device's "more" page: a list of entries from initMoreData. Renaming, message consultation,
 * after-sale call and product information are handled here; any other entry goes to otherOnClick.
 */
public abstract class DeviceMoreActivity extends DeviceBaseFuntionActivity {

    /**
     * Protected so subclasses can change or refresh the list.
     */
    protected RvDeviceMoreAdapter rvDeviceMoreAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_more;
    }

    @Override
    protected void initView() {
        RecyclerView rvMore = findViewById(R.id.rv_more);
        rvMore.setLayoutManager(new LinearLayoutManager(this));
        rvDeviceMoreAdapter = new RvDeviceMoreAdapter();
        rvMore.setAdapter(rvDeviceMoreAdapter);
        // The entry's text is the only key. initMoreData must use exactly the labels in
        // handleClick to get the built-in actions.
        rvDeviceMoreAdapter.setOnItemClickListener((adapter, view, position) ->
                handleClick(rvDeviceMoreAdapter.getItem(position)));
    }

    @Override
    protected void dealData() {
        setTitle("更多");
        if (mDevice != null) {
            // Without a device the adapter gets none, and the list is still filled.
            rvDeviceMoreAdapter.setDevice(mDevice);
        }
        rvDeviceMoreAdapter.setList(initMoreData());
    }

    protected abstract List<String> initMoreData();

    protected abstract void otherOnClick(String name);

    private void handleClick(String name) {
        // Exact string match. A null entry would make the switch throw.
        switch (name) {
            case "设备名称":
                rename();
                break;
            case "留言咨询":
                // The web view page gets its address under "url" inside the extra named "bundle".
                Bundle chat = new Bundle();
                chat.putString("url", "https://u-YOUR_TENANT_ID.dezhuyun.com/dzfront/web/home?token=YOUR_TOKEN&showChat=true&layout=true&mode=mobile");
                startActivity(new Intent(this, ActivityWebViewActivity.class).putExtra("bundle", chat));
                break;
            case "一键售后":
                // The dialog shows the after-sale number from resources. Only its confirm action,
                // onComplete, opens the dialer with that number filled in.
                new DialogUtils(this).bottomMessageDialog(new BottomMessageDialogBean(getString(R.string.after_sale_phone),
                        null, null, "拨打售后"), new DialogUtils.OnSelectListener() {
                    @Override
                    public void onComplete() {
                        startActivity(new Intent(Intent.ACTION_DIAL,
                                Uri.parse("tel:" + getString(R.string.after_sale_phone))));
                    }
                });
                break;
            case "产品信息":
                // The page address needs the device type, so without a device the entry does
                // nothing.
                if (mDevice != null) {
                    ActivityWebViewLauncher.start(this, Plat.serverOpt.getH5Url()
                            + "/distRokiAct/index.html#/productIntroduction?channal=app&deviceType="
                            + mDevice.getDt() + "&type=more");
                }
                break;
            default:
                otherOnClick(name);
                break;
        }
    }

    private void rename() {
        // bundle is the activity's own extras bundle. It is reused as the editor's extra, so
        // familyId and familyDeviceName are written into it.
        if (mDevice == null || bundle == null) {
            return;
        }
        bundle.putString("familyId", FamilyHelp.getFamilyId());
        bundle.putString("familyDeviceName",
                StringUtil.isBlank(mDevice.getName()) ? mDevice.getDispalyType() : mDevice.getName());
        Intent intent = new Intent(this, EditDeviceNameV5Activity.class);
        intent.putExtra(EditDeviceNameV5Activity.EDIT_BD, bundle);
        startActivityForResult(intent, (resultCode, data) -> {
            // Only an OK result that carries data changes the name; a cancel leaves it as it was.
            if (resultCode == RESULT_OK && data != null) {
                mDevice.setName(data.getStringExtra(EditDeviceNameV5Activity.DEVICE_NAME));
                // Redraws the whole list so rows showing the device name update.
                rvDeviceMoreAdapter.notifyDataSetChanged();
            }
        });
    }
}
