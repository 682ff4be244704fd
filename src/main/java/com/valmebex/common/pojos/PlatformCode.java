package com.valmebex.common.pojos;

import com.valmebex.common.paramCode;

import java.io.Serializable;
import java.util.List;

/**
 * A recipe step's parameters for one device platform (platCode) of a device category.
 */
public class PlatformCode implements Serializable {
    public String platCode;
    public String deviceCategory;
    public String subCategoryCode;
    public List<paramCode> params;

    public List<paramCode> getParams() {
        return params;
    }
}
