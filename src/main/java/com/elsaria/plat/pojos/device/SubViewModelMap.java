/*
 * Serializable Gson wrapper around one subView object, read from the JSON key subView.
 */
package com.elsaria.plat.pojos.device;

import com.google.gson.annotations.SerializedName;
import com.elsaria.pojos.AbsPojo;

import java.io.Serializable;

public class SubViewModelMap  extends AbsPojo implements Serializable {




    /**
     * Concatenation calls the subView's own toString, or prints null when it is unset.
     */
    @Override
    public String toString() {
        return "SubViewModelMap{" +
                "subViewModelMapSubView=" + subViewModelMapSubView +
                '}';
    }

    @SerializedName("subView")
    public SubViewModelMapSubView subViewModelMapSubView;
}
