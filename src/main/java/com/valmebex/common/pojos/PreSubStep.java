package com.valmebex.common.pojos;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * A preparation step of a recipe (before cooking on a device).
 */
public class PreSubStep implements Serializable, MultiItemEntity {
    public int order;
    public String desc;
    public String imageUrl;
    public String video;
    public String tips;
    /** JSON of the step's analysis card. */
    public String analytic;
    /** The step shows the family photo of the ingredients. */
    public boolean isFamilyPhoto;

    /** 1: picture and text, 2: the step has a video, 3: the family photo. */
    @Override
    public int getItemType() {
        if (isFamilyPhoto) return 3;
        return TextUtils.isEmpty(video) ? 1 : 2;
    }
}
