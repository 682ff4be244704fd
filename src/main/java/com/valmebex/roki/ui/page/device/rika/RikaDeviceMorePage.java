/*
 * Fills a device's "more" menu and handles taps on it, building on AbsDeviceMorePage, which
 * supplies mDatas, iDevice, mUrl, title and cx. subInitData appends five entries: message
 * consultation, after-sales, product information, the oil-net cleaning reminder and control
 * sharing. subItemOnClick maps a tapped position to one of five actions: a chat web page, the
 * after-sales call, a family device detail screen, a web page for mUrl, or inviting a person to
 * the current family.
 */
package com.valmebex.roki.ui.page.device.rika;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elsaria.plat.pojos.device.SubDeviceInfo;
import com.valmebex.roki.R;
import com.valmebex.roki.jetpack.ui.family.FamilyBean;
import com.valmebex.roki.jetpack.ui.family.FamilyHelp;
import com.valmebex.roki.jetpack.ui.family.FamilyViewModel;
import com.valmebex.roki.jetpack.ui.family.addperson.FamilyAddPersonActivity;
import com.valmebex.roki.jetpack.ui.family.device.FamilyDeviceDetailActivity;
import com.valmebex.roki.model.bean.DeviceMoreBean;
import com.valmebex.roki.ui.activity3.ActivityWebViewActivity;
import com.valmebex.roki.ui.page.device.AbsDeviceMorePage;
import com.valmebex.roki.utils.ActivityWebViewLauncher;

public class RikaDeviceMorePage extends AbsDeviceMorePage {

    /**
     * The case numbers follow the order in which subInitData appends entries, with case 1 for the
     * first entry. A position without a case does nothing.
     */
    @Override
    public void subItemOnClick(View view, int position) {

        switch (position) {
            case 1://留言咨询
                // Opens the consultation page in ActivityWebViewActivity. The address goes under
                // "url" in a Bundle, and that Bundle is stored under the "bundle" extra.
                Intent webintent = new Intent(getContext(), ActivityWebViewActivity.class);
                Bundle webbundle = new Bundle();
                webbundle.putString("url", "https://u-YOUR_ACCOUNT_ID.dezhuyun.com/dzfront/web/home?token=YOUR_TOKEN&showChat=true&layout=true&mode=mobile");
                webintent.putExtra("bundle", webbundle);
                getContext().startActivity(webintent);
                break;
            case 2:
                callAfterSale();
                break;
            case 4://油网宝-拆洗提醒
                // Passes the base page's mUrl and title to ActivityWebViewLauncher, which builds
                // the launch itself.
                Bundle bundle = new Bundle();
                bundle.putSerializable("url", mUrl);
                bundle.putSerializable("title", title);
                ActivityWebViewLauncher.start(getContext(), bundle);
                break;
            //分享控制权
            case 5:
                // The invite screen gets the family id and name from FamilyHelp, so it targets
                // whichever family FamilyHelp currently holds.
                FamilyAddPersonActivity.Companion.start(getContext(), FamilyHelp.getFamilyId(), FamilyHelp.getFamilyName());
                break;
            case 3:
                /**
                 * 查看详情
                 */
                SubDeviceInfo subDeviceInfo = new SubDeviceInfo();
                subDeviceInfo.categoryName = iDevice.getCategoryName();
                subDeviceInfo.displayType = iDevice.getDispalyType();
                subDeviceInfo.bid = iDevice.getBid();
                subDeviceInfo.ver = iDevice.getVersion();
                subDeviceInfo.guid = iDevice.getGuid().getGuid();
                subDeviceInfo.deviceTypeIconUrl = iDevice.getDtIconUrl();
                FamilyViewModel model = new FamilyViewModel();
                // The family detail is requested here but read through the observer below. The
                // detail screen opens only once getFamilyDetailBean delivers a value, and again
                // for each further value while this page is an active lifecycle owner.
                model.getFamilyDetail(FamilyHelp.getFamilyId());
                model.getFamilyDetailBean().observe(this, familyDetailBean -> {
                    // Rebuilds a FamilyBean from the detail response. The first and ninth
                    // arguments are filled with empty strings and the tenth with false.
                    FamilyBean familyBean = new FamilyBean("",
                            familyDetailBean.getAdministrator(),
                            familyDetailBean.getCreateDatetime(),
                            familyDetailBean.getDeviceCount(),
                            familyDetailBean.getFamilyDeviceList(),
                            familyDetailBean.getFamilyId(),
                            familyDetailBean.getFamilyName(),
                            familyDetailBean.getFamilyUserList(),
                            "", false,
                            familyDetailBean.getMemberCount(),
                            familyDetailBean.getUpdateDatetime());
                    FamilyDeviceDetailActivity.Companion.start(getContext(), familyBean, subDeviceInfo, "DeviceMoreActivity");
                });
                break;
        }

    }

    @Override
    public void subInitData() {
        // The four labels and the four icons are paired by index, so both arrays must keep the
        // same length and order.
        String[] items = {"留言咨询", "一键售后", "产品信息", cx.getString(R.string.fan_oil_dismantling_title)};
        int[] images = {R.mipmap.img_message_consulting, R.mipmap.img_after_sales,
                R.mipmap.img_product_information, R.mipmap.img_net_oil_removal};
        for (int i = 0; i < items.length; i++) {
            DeviceMoreBean bean = new DeviceMoreBean();
            bean.setName(items[i]);
            bean.setImageRes(images[i]);
            bean.setType(1);
            mDatas.add(bean);
        }

        // The sharing entry is appended last, after the loop, and reuses the product information
        // icon.
        DeviceMoreBean shareBean = new DeviceMoreBean();
        shareBean.setName("分享控制权");
        shareBean.setImageRes(R.mipmap.img_product_information);
        shareBean.setType(1);
        mDatas.add(shareBean);
    }



}
