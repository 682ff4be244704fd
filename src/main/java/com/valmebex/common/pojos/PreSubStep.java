package com.valmebex.common.pojos;

import java.io.Serializable;

/**
 * A preparation step of a recipe (before cooking on a device).
 */
public class PreSubStep implements Serializable {
    public int order;
    public String desc;
    public String imageUrl;
    public String video;
    public String tips;
    /** JSON of the step's analysis card. */
    public String analytic;
    /** The step shows the family photo of the ingredients. */
    public boolean isFamilyPhoto;
}
