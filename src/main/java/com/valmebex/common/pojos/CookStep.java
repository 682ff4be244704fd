package com.valmebex.common.pojos;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;
import com.elsaria.pojos.AbsStorePojo;
import com.valmebex.common.paramCode;

import java.io.Serializable;
import java.util.List;

/**
 * One step of a recipe: its text and media, and per device platform the parameters to cook it with.
 */
public class CookStep extends AbsStorePojo<Long> implements Serializable, MultiItemEntity {

    public long id;
    @SerializedName(value = "order", alternate = {"stepNo"})
    public int order;
    public String desc;
    public String imageUrl;
    public String video;
    public String stepNote;
    /** JSON of the step's analysis card. */
    public String analytic;
    public boolean isPrepareStep;
    /** Stove head the step is for ("1" left, "2" right); null for either. */
    public String powerDirection;
    public String dc;
    /** Cooking parameters per device platform. */
    public List<PlatformCode> params;

    @Override
    public Long getID() {
        return id;
    }

    @Override
    public String getName() {
        return desc;
    }

    /** 1: picture and text, 2: the step has a video. */
    @Override
    public int getItemType() {
        return TextUtils.isEmpty(video) ? 1 : 2;
    }

    public String getDc() {
        return dc;
    }

    public List<PlatformCode> getjs_PlatformCodes() {
        return params;
    }

    /** The value of parameter code on the device platform dp; 0 when the step has no such parameter. */
    public int getParamByCodeName(String dp, String code) {
        if (params == null) return 0;
        for (PlatformCode platform : params) {
            if (platform == null || dp == null || !dp.equals(platform.platCode) || platform.params == null) continue;
            for (paramCode param : platform.params) {
                if (param != null && code.equals(param.code)) return param.value;
            }
        }
        return 0;
    }
}
