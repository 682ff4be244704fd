/*
 * Builds the row labels for a device's more page and handles two of those rows here: the
 * cooking-record row and the share-control row. Other labels fall through otherOnClick without
 * action in this class.
 */
package com.valmebex.roki.ui.activity3.device.steamoven;

import android.content.Intent;

import com.valmebex.common.pojos.device.integratedStove.AbsIntegratedStove;
import com.valmebex.common.pojos.device.steameovenone.AbsSteameOvenOneNew;
import com.valmebex.roki.jetpack.ui.family.FamilyHelp;
import com.valmebex.roki.jetpack.ui.family.addperson.FamilyAddPersonActivity;
import com.valmebex.roki.ui.activity3.device.base.DeviceMoreActivity;
import com.valmebex.roki.ui.page.device.steamovenone.steamovenone920.CookingRecordActivity;

import java.util.ArrayList;
import java.util.List;

/** The "more" page of a steam oven or integrated stove, and of devices without their own (extra bundle{guid}); steam cavities list their cooking records. */
public class SteamMoreActivity extends DeviceMoreActivity {

    @Override
    protected List<String> initMoreData() {
        List<String> list = new ArrayList<>();
        list.add("设备名称");
        // Only these two device types get the cooking-record row, so the list holds six labels for
        // them and five for any other device.
        if (mDevice instanceof AbsSteameOvenOneNew || mDevice instanceof AbsIntegratedStove) {
            list.add("烹饪记录");
        }
        list.add("分享控制权");
        list.add("留言咨询");
        list.add("一键售后");
        list.add("产品信息");
        return list;
    }

    @Override
    protected void otherOnClick(String name) {
        // Matches on the same label strings that initMoreData adds to the list, so a changed label
        // must be changed in both places.
        if ("烹饪记录".equals(name)) {
            Intent intent = new Intent(this, CookingRecordActivity.class);
            // The device guid travels under the extra key guid.
            intent.putExtra("guid", mGuid);
            startActivity(intent);
            return;
        }
        if ("分享控制权".equals(name)) {
            // Share opens the family add-person page with the current family's id and name, both
            // read from FamilyHelp.
            FamilyAddPersonActivity.Companion.start(this, FamilyHelp.getFamilyId(), FamilyHelp.getFamilyName());
        }
    }
}
