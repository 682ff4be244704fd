/*
 * Public-field holder for a shared cooking curve: its name, cover, raw parameter strings, time
 * values and step lists. Getters cover only some of the fields.
 */
package com.valmebex.roki.ui.bean3;

import com.valmebex.common.io.cloud.Reponses;
import com.valmebex.roki.request.bean.CurveDetailCookBean;

import java.util.ArrayList;
import java.util.List;

public class CurveShareStepBean {

    public String name;
    public String imageCover;
    public String modelParams;
    public String deviceParams;
    public String temperatureCurveParams;
    public String time;
    public int curveCookbookId;
    public int needTime;
    /**
     * The capitalised field is read through getStepList; needTime and multiStepDtoList have no
     * getters.
     */
    public ArrayList<CurveDetailCookBean.StepList> StepList;
    public List<Reponses.saveMultiRecipeList> multiStepDtoList;

    /**
     * Exposes curveCookbookId under the plain name id.
     */
    public int getId() {
        return curveCookbookId;
    }

    public String getName() {
        return name;
    }

    public String getImageCover() {
        return imageCover;
    }

    public String getDeviceParams() {
        return deviceParams;
    }

    public String getModelParams() {
        return modelParams;
    }

    /**
     * Returns the whole temperature-curve parameter string, not one temperature value.
     */
    public String getTemperature() {
        return temperatureCurveParams;
    }

    public String getTime() {
        return time;
    }

    public ArrayList<CurveDetailCookBean.StepList> getStepList() {
        return StepList;
    }
}
