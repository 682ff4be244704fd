/*
 * Runs the "more" page for one steam-oven device: it shows the device icon, type, name and family
 * name, and sends each tapped row to another screen or action. It works through the inherited
 * device object and the inherited `mGuid` and `bundle`, which are not declared here. `initView`
 * binds the views and click listeners. `dealData` loads the icon and type once. `onResume`
 * refreshes the name and family each time the page shows again. `onClick` branches on which view
 * was tapped, and a result code of RESULT_OK for request 0x123 closes this page.
 */
package com.valmebex.roki.ui.activity3.v6device.steamoven;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import com.blankj.utilcode.util.ActivityUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.elsaria.plat.pojos.device.SubDeviceInfo;
import com.elsaria.utils.EventUtils;
import com.elsaria.utils.LogUtils;
import com.valmebex.common.events.DeviceDeleteEvent;
import com.valmebex.roki.R;
import com.valmebex.roki.jetpack.ui.family.FamilyBean;
import com.valmebex.roki.jetpack.ui.family.FamilyDetailBean;
import com.valmebex.roki.jetpack.ui.family.FamilyHelp;
import com.valmebex.roki.jetpack.ui.family.FamilyViewModel;
import com.valmebex.roki.jetpack.ui.family.addperson.FamilyAddPersonActivity;
import com.valmebex.roki.jetpack.ui.family.device.FamilyDeviceDetailActivity;
import com.valmebex.roki.ui.activity3.ActivityWebViewActivity;
import com.valmebex.roki.ui.activity3.EditDeviceNameV5Activity;
import com.valmebex.roki.ui.activity3.device.base.DeviceBaseFuntionActivity;
import com.valmebex.roki.ui.activity3.device.base.other.DeviceDeleteConfirmHelper;
import com.valmebex.roki.ui.activity3.device.base.other.DialogUtils;
import com.valmebex.roki.ui.activity3.device.base.viewmodel.DeviceUpgradeManage;
import com.valmebex.roki.ui.activity3.device.fan.bean.BottomMessageDialogBean;
import com.valmebex.roki.ui.activity3.device.fan.other.FanDialogHelper;
import com.valmebex.roki.ui.activity3.device.steamoven.NewMutilCookBook4Activity;
import com.valmebex.roki.ui.form.MainActivity;
import com.valmebex.roki.ui.page.device.steamovenone.steamovenone920.CookingRecordActivity;
import com.valmebex.roki.utils.StringUtil;

public class SteamMoreActivityV6 extends DeviceBaseFuntionActivity {

    private TextView tv_device_name, tv_dt, tv_family, tv_check_updata,
            tv_show_perm, tv_message_inquiry, tv_after_sales, tv_delete;
    private RelativeLayout rl_multi_cook, rl_cook_record;
    private AppCompatImageView img_device;
    private LinearLayout ll_device_info;

    /**
     * Reused on every delete confirmation; its fields are filled only inside `onComplete`, just
     * before the delete request.
     */
    SubDeviceInfo deviceinfo =new SubDeviceInfo();
    FanDialogHelper fanDialogHelper;
    /**
     * Created with `new` rather than through a provider. Both the family-detail flow and the
     * delete flow observe its LiveData with this activity as owner.
     */
    FamilyViewModel mViewModel = new FamilyViewModel();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_steam_more_v6;
    }

    @Override
    protected void initView() {
        tv_device_name = findViewById(R.id.tv_device_name);
        img_device = findViewById(R.id.img_device);
        tv_dt = findViewById(R.id.tv_dt);
        tv_family = findViewById(R.id.tv_family);
        tv_check_updata = findViewById(R.id.tv_check_updata);
        rl_multi_cook = findViewById(R.id.rl_multi_cook);
        rl_cook_record = findViewById(R.id.rl_cook_record);
        tv_show_perm = findViewById(R.id.tv_show_perm);
        tv_message_inquiry = findViewById(R.id.tv_message_inquiry);
        tv_after_sales = findViewById(R.id.tv_after_sales);

        // This icon gets no click listener below, so hiding it keeps the page from showing a
        // control that does nothing.
        findViewById(R.id.iv_device_more).setVisibility(View.GONE);

        ll_device_info = findViewById(R.id.ll_device_info);
        tv_delete = findViewById(R.id.tv_delete);
        // `onClick` compares the tapped view to these fields, so a view left out of this list
        // never reaches any branch there.
        setOnClickListener(tv_device_name, ll_device_info, tv_check_updata, rl_multi_cook, rl_cook_record, tv_show_perm, tv_message_inquiry, tv_after_sales,tv_delete);
        // `callAfterSale` uses this helper, so it has to exist before any click can arrive, which
        // is why it is built in `initView`.
        fanDialogHelper=new FanDialogHelper(this);
    }

    @Override
    protected void dealData() {
        setTitle("更多");
        // `options` is a field initializer, so it is already set when `dealData` runs. A missing
        // or failing icon URL shows `img_default` through both the placeholder and the error
        // image.
        Glide.with(getContext())
                .load(mDevice.getDtIconUrl())
                .apply(options)
                .into(img_device);
        tv_dt.setText(mDevice.getDispalyType());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both labels are refreshed on every resume, so a family or name change made on another
        // screen shows up on return.
        tv_family.setText(FamilyHelp.getFamilyName());
        // When `isBlank` reports the name blank, the display type is shown instead. For example,
        // an empty name shows the type text.
        tv_device_name.setText(StringUtil.isBlank(mDevice.getName()) ? mDevice.getDispalyType() : mDevice.getName());
    }

    /**
     * RGB_565 uses 2 bytes per pixel against 4 for ARGB_8888. That halves the bitmap memory but
     * drops alpha; `centerCrop` fills the view bounds.
     */
    private final RequestOptions options = new RequestOptions()
            .centerCrop()
            .placeholder(R.mipmap.img_default)
            .error(R.mipmap.img_default)
            .format(DecodeFormat.PREFER_RGB_565);

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.equals(tv_device_name)) {
            Intent intent = new Intent(this, EditDeviceNameV5Activity.class);
            // `bundle` is the inherited shared object, so keys put here stay in it. This includes
            // the "guid" added by the multi-cook branch, and all of them travel with whichever
            // intent is sent next.
            bundle.putString("familyId", FamilyHelp.getFamilyId());
            String name = StringUtil.isBlank(mDevice.getName()) ? mDevice.getDispalyType() : mDevice.getName();
            bundle.putString("familyDeviceName", name);
            intent.putExtra(EditDeviceNameV5Activity.EDIT_BD, bundle);
            // On RESULT_OK the returned name goes into the device and the label, with the same
            // blank fallback. Any other result leaves the name unchanged. On OK, `data` is read
            // without a null check.
            startActivityForResult(intent, new OnActivityCallback() {
                @Override
                public void onActivityResult(int resultCode, Intent data) {
                    if (resultCode == RESULT_OK) {
                        mDevice.setName((data.getStringExtra(EditDeviceNameV5Activity.DEVICE_NAME)));
                        tv_device_name.setText(StringUtil.isBlank(mDevice.getName()) ? mDevice.getDispalyType() : mDevice.getName());
                    }

                }
            });
        } else if (v.equals(ll_device_info)) {
            SubDeviceInfo mResource = new SubDeviceInfo();
            // Here only a null name falls back to the display type; an empty string is passed on
            // as it is.
            mResource.name = mDevice.getName()==null?mDevice.getDispalyType():mDevice.getName();
            mResource.displayType = mDevice.getDispalyType();
            mResource.categoryName = mDevice.getCategoryName();
            mResource.bid = mDevice.getBid();
            mResource.ver = mDevice.getVersion();
            mResource.guid = mDevice.getGuid().getGuid();
            mResource.deviceTypeIconUrl = mDevice.getDtIconUrl();

            // LiveData hands its current value to a new active observer straight away, so
            // capturing it before the request lets the callback tell the cached value from the
            // fresh response.
            final FamilyDetailBean staleDetail = mViewModel.getFamilyDetailBean().getValue();
            mViewModel.getFamilyDetail(FamilyHelp.getFamilyId());
            // Each click adds an observer, which skips the value held before this request and
            // removes all observers from this owner after the first new result, so the detail
            // screen opens once per response.
            mViewModel.getFamilyDetailBean().observe(this,data -> {
                if (staleDetail != null && data == staleDetail) {
                    return;
                }
                LogUtils.i("FamilyDetailBean",data.getFamilyId());
                // The two empty strings and `false` fill the constructor slots that are not taken
                // from the detail response.
                FamilyBean familyBean=new FamilyBean("",data.getAdministrator(),data.getCreateDatetime(),data.getDeviceCount(),data.getFamilyDeviceList(),data.getFamilyId(),data.getFamilyName(),data.getFamilyUserList(),"",false,data.getMemberCount(),data.getUpdateDatetime());
                FamilyDeviceDetailActivity.Companion.start(this,familyBean,mResource,"DeviceMoreActivity");
                // This removes every observer this activity holds on that LiveData, including
                // observers from earlier clicks that were still waiting.
                mViewModel.getFamilyDetailBean().removeObservers(this);
            });

        } else if (v.equals(tv_check_updata)) {
            // The callback stores the reported version in the device, so a later device-info click
            // sends the new version in `mResource.ver`.
            DeviceUpgradeManage.newInstance().deviceUpgradeCheck(false, this, mDevice, ver -> mDevice.setVersion(ver));
        } else if (v.equals(rl_multi_cook)){
            Intent intent1 = new Intent();
            // The cookbook screen gets the device ID under "guid" inside the shared bundle.
            // Because it uses request 0x123, a RESULT_OK from it closes this page in
            // `onActivityResult`.
            bundle.putString("guid", mDevice.getID());
            Intent intent = new Intent(getContext(), NewMutilCookBook4Activity.class);
            intent.putExtra("bundle", bundle);
            startActivityForResult(intent, 0x123);
        } else if (v.equals(rl_cook_record)){
            Intent it = new Intent(getContext(), CookingRecordActivity.class);
            // Unlike the cookbook branch, the record screen gets `mGuid` as a direct "guid" extra,
            // not inside a bundle, yet it shares request code 0x123.
            it.putExtra("guid", mGuid);
            startActivityForResult(it, 0x123);
        } else if (v.equals(tv_show_perm)){
            //用android调用家庭人员的界面
            FamilyAddPersonActivity.Companion.start(getContext(),FamilyHelp.getFamilyId(),FamilyHelp.getFamilyName());
        }else if (v.equals(tv_message_inquiry)){
            Intent intent = new Intent(getContext(), ActivityWebViewActivity.class);
            // This local Bundle shadows the inherited one, so the URL does not land in the shared
            // bundle. The page is started without asking for a result.
            Bundle bundle = new Bundle();
            bundle.putString("url", "https://chat.support.example/dzfront/web/home?token=YOUR_CHAT_TOKEN&showChat=true&layout=true&mode=mobile");
            intent.putExtra("bundle", bundle);
            getContext().startActivity(intent);
        }else if (v.equals(tv_after_sales)){
            callAfterSale();
        }else if (v.equals(tv_delete)) {

            DeviceDeleteConfirmHelper.showDeleteConfirm((AppCompatActivity) getActivity(), mViewModel, mGuid, false, new DialogUtils.OnSelectListener() {
                @Override
                public void onComplete() {

                    // The fields are copied from the device at confirmation time, with the same
                    // null-only name fallback used by the device-info branch.
                    deviceinfo.name = mDevice.getName()==null?mDevice.getDispalyType():mDevice.getName();
                    deviceinfo.displayType = mDevice.getDispalyType();
                    deviceinfo.categoryName = mDevice.getCategoryName();
                    deviceinfo.bid = mDevice.getBid();
                    deviceinfo.ver = mDevice.getVersion();
                    deviceinfo.guid = mDevice.getGuid().getGuid();
                    deviceinfo.deviceTypeIconUrl = mDevice.getDtIconUrl();

                    mViewModel.deleteDevice(deviceinfo, FamilyHelp.getFamilyId());
                    // A new observer is added each time the delete is confirmed. On success it
                    // posts `DeviceDeleteEvent` and finishes every activity above `MainActivity`;
                    // passing `false` keeps `MainActivity` itself open.
                    mViewModel.getDeleteFamilyDeviceSuccess().observe(SteamMoreActivityV6.this, ignored -> {
                        EventUtils.postEvent(new DeviceDeleteEvent(""));
                        ActivityUtils.finishToActivity(MainActivity.class, false);
                    });
                }

                @Override
                public void onCancal() {

                }
            });
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the cookbook and cooking-record screens use 0x123, so RESULT_OK from either one
        // also closes this page.
        if (requestCode == 0x123 && resultCode==RESULT_OK) {
            this.finish();
        }
    }

    public void callAfterSale() {
        // The dialog shows the after-sales phone string. Confirming opens the dialer, and
        // cancelling does nothing.
        fanDialogHelper.bottomMessageDialog(new BottomMessageDialogBean(getString(R.string.after_sale_phone), null, null,"拨打售后"), new DialogUtils.OnSelectListener() {
            @Override
            public void onComplete() {
                Uri uri = Uri.parse(String.format("tel:%s", getString(R.string.after_sale_phone)));
                // ACTION_DIAL only opens the dialer with the number filled in, so it needs no
                // CALL_PHONE permission and places no call by itself.
                Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                startActivity(intent);
            }

            @Override
            public void onCancal() {

            }
        });
    }
}
