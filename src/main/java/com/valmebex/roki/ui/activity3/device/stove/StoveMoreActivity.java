/*
 * Supplies the stove's "more" menu. initMoreData returns four fixed entry labels, and otherOnClick
 * reacts to a clicked label by name, opening a web view for the one label it matches.
 */
package com.valmebex.roki.ui.activity3.device.stove;

import android.os.Bundle;

import com.elsaria.plat.pojos.device.DeviceConfigurationFunctions;
import com.valmebex.roki.ui.activity3.device.base.DeviceMoreActivity;
import com.valmebex.roki.utils.ActivityWebViewLauncher;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StoveMoreActivity extends DeviceMoreActivity {

    @Override
    protected List<String> initMoreData() {
        List<String> list = new ArrayList<>();
        list.add("设备名称");
        list.add("留言咨询");
        list.add("一键售后");
        list.add("产品信息");
        return list;
    }

    @Override
    protected void otherOnClick(String msg) {
        // Labels other than this one fall through the switch and do nothing.
        switch (msg){
            case "油网拆卸":
                // This local bundle shadows the inherited field. The inherited this.bundle is only
                // read from, and only this new bundle is passed to the web view.
                Bundle bundle = new Bundle();
                if (this.bundle != null){
                    Serializable serializable = this.bundle.getSerializable("function");
                    // A missing "function" entry reads as null and fails instanceof, so url and
                    // title are then simply left out.
                    if (serializable instanceof DeviceConfigurationFunctions){
                        DeviceConfigurationFunctions cf = (DeviceConfigurationFunctions) serializable;
                        bundle.putString("url",cf.subViewName);
                        bundle.putString("title",cf.functionName);
                    }
                    String guid = this.bundle.getString("guid");
                    if (guid != null){
                        bundle.putString("guid",guid);
                    }
                }
                // This still launches when this.bundle is null, passing an empty bundle.
                ActivityWebViewLauncher.start(StoveMoreActivity.this,bundle);
                break;
        }
    }
}
