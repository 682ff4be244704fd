/*
 * Lists five labels for the voice terminal's more page, in display order, and acts on one clicked
 * label.
 */
package com.valmebex.roki.ui.activity3.device.hidkit;

import com.valmebex.roki.jetpack.ui.family.FamilyHelp;
import com.valmebex.roki.jetpack.ui.family.addperson.FamilyAddPersonActivity;
import com.valmebex.roki.ui.activity3.device.base.DeviceMoreActivity;

import java.util.ArrayList;
import java.util.List;

/** The "more" page of a HidKit voice terminal (extra bundle{guid}). */
public class HidkitMoreActivity extends DeviceMoreActivity {

    @Override
    protected List<String> initMoreData() {
        List<String> list = new ArrayList<>();
        list.add("设备名称");
        list.add("分享控制权");
        list.add("留言咨询");
        list.add("一键售后");
        list.add("产品信息");
        return list;
    }

    @Override
    protected void otherOnClick(String name) {
        // Matching is by label text, so this string must equal the one added in initMoreData; the
        // family id and name are read at click time.
        if ("分享控制权".equals(name)) {
            FamilyAddPersonActivity.Companion.start(this, FamilyHelp.getFamilyId(), FamilyHelp.getFamilyName());
        }
    }
}
