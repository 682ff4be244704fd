/*
 * Builds the pot's "more" menu and handles taps on it. subInitData appends five entries to the
 * inherited mDatas list. subItemOnClick handles the tapped position, and its case labels follow
 * the same order in which the items are added, as the matching Chinese labels show. Each case
 * either opens another screen, posts a page through UIService or calls the inherited after-sale
 * helper. Device details come from the inherited iDevice, and the family ID and name come from
 * FamilyHelp.
 */
package com.valmebex.roki.ui.page.device.pot;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elsaria.plat.pojos.device.SubDeviceInfo;
import com.elsaria.ui.UIService;
import com.valmebex.roki.R;
import com.valmebex.roki.jetpack.ui.family.FamilyBean;
import com.valmebex.roki.jetpack.ui.family.FamilyHelp;
import com.valmebex.roki.jetpack.ui.family.FamilyViewModel;
import com.valmebex.roki.jetpack.ui.family.addperson.FamilyAddPersonActivity;
import com.valmebex.roki.jetpack.ui.family.device.FamilyDeviceDetailActivity;
import com.valmebex.roki.model.bean.DeviceMoreBean;
import com.valmebex.roki.ui.activity3.ActivityWebViewActivity;
import com.valmebex.roki.ui.page.device.AbsDeviceMorePage;

public class PotDeviceMorePage extends AbsDeviceMorePage {

    @Override
    public void subItemOnClick(View view, int position) {
        switch (position) {
            //留言咨询
            case 1:
                // Opens the web view activity with a fixed chat URL. The URL sits inside a Bundle
                // stored under the "bundle" extra rather than directly on the Intent.
                Intent intent = new Intent(getContext(), ActivityWebViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", "https://u-ACCOUNT_ID.dezhuyun.com/dzfront/web/home?token=YOUR_TOKEN&showChat=true&layout=true&mode=mobile");
                intent.putExtra("bundle", bundle);
                getContext().startActivity(intent);
                break;
            //一键售后
            case 2:
                callAfterSale();
                break;
            //产品信息
            case 3:
                // Copies the category, display type, bid, version, GUID and icon URL of the
                // current device into a SubDeviceInfo for the detail screen.
                SubDeviceInfo subDeviceInfo = new SubDeviceInfo();
                subDeviceInfo.categoryName = iDevice.getCategoryName();
                subDeviceInfo.displayType = iDevice.getDispalyType();
                subDeviceInfo.bid = iDevice.getBid();
                subDeviceInfo.ver = iDevice.getVersion();
                subDeviceInfo.guid = iDevice.getGuid().getGuid();
                subDeviceInfo.deviceTypeIconUrl = iDevice.getDtIconUrl();

                // A new view model is created on every tap. The detail screen starts only once the
                // family detail LiveData emits, which is observed with this page as the lifecycle
                // owner.
                FamilyViewModel familyViewModel = new FamilyViewModel();
                familyViewModel.getFamilyDetail(FamilyHelp.getFamilyId());
                familyViewModel.getFamilyDetailBean().observe(this, familyDetailBean -> {
                    // Fields that the detail bean does not supply are filled with empty strings
                    // and false.
                    FamilyBean familyBean = new FamilyBean(
                            "",
                            familyDetailBean.getAdministrator(),
                            familyDetailBean.getCreateDatetime(),
                            familyDetailBean.getDeviceCount(),
                            familyDetailBean.getFamilyDeviceList(),
                            familyDetailBean.getFamilyId(),
                            familyDetailBean.getFamilyName(),
                            familyDetailBean.getFamilyUserList(),
                            "",
                            false,
                            familyDetailBean.getMemberCount(),
                            familyDetailBean.getUpdateDatetime());
                    //进入设备详情页
                    FamilyDeviceDetailActivity.Companion.start(getContext(), familyBean, subDeviceInfo, "DeviceMoreActivity");
                });

                break;
            //拆卸
            case 4:
                // Passes the inherited mUrl and title to the "DeviceFanOilDetail" page for
                // dismantling.
                Bundle bundle2 = new Bundle();
                bundle2.putSerializable("url",mUrl);
                bundle2.putSerializable("title",title);
                UIService.getInstance().postPage("DeviceFanOilDetail",bundle2);
                break;
            //分享控制权
            case 5:
                // Starts the invite screen for the family that FamilyHelp currently holds.
                FamilyAddPersonActivity.Companion.start(getContext(), FamilyHelp.getFamilyId(), FamilyHelp.getFamilyName());
                break;
        }
    }

    @Override
    public void subInitData() {
        //留言咨询
        DeviceMoreBean deviceMoreBean = new DeviceMoreBean();
        deviceMoreBean.setName("留言咨询");
        deviceMoreBean.setImageRes(R.mipmap.img_message_consulting);
        deviceMoreBean.setType(1);

        //一键售后
        DeviceMoreBean afterSalesBean = new DeviceMoreBean();
        afterSalesBean.setName("一键售后");
        afterSalesBean.setImageRes(R.mipmap.img_after_sales);
        afterSalesBean.setType(1);

        //产品信息
        DeviceMoreBean infoBean = new DeviceMoreBean();
        infoBean.setName("产品信息");
        infoBean.setImageRes(R.mipmap.img_product_information);
        infoBean.setType(1);

        //拆卸
        DeviceMoreBean removeBean = new DeviceMoreBean();
        // Only this label comes from a string resource; the others are hardcoded Chinese text.
        removeBean.setName(cx.getString(R.string.fan_oil_dismantling_title));
        removeBean.setImageRes(R.mipmap.img_net_oil_removal);
        removeBean.setType(1);

        mDatas.add(deviceMoreBean);
        mDatas.add(afterSalesBean);
        mDatas.add(infoBean);
        mDatas.add(removeBean);

        //分享控制权
        DeviceMoreBean controlBean = new DeviceMoreBean();
        controlBean.setName("分享控制权");
        // Reuses the product information icon.
        controlBean.setImageRes(R.mipmap.img_product_information);
        controlBean.setType(1);

        mDatas.add(controlBean);

    }

}
