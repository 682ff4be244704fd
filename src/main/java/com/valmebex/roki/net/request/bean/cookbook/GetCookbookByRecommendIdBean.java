/*
 * Paged recipe bean extending RCReponse: data holds the Recipe list for one page, alongside page
 * index, page size, total page count, total count and a message.
 */
package com.valmebex.roki.net.request.bean.cookbook;

import com.google.gson.annotations.SerializedName;
import com.elsaria.plat.pojos.RCReponse;
import com.valmebex.common.pojos.Recipe;

import java.util.List;

public class GetCookbookByRecommendIdBean extends RCReponse {

    @SerializedName("pageIndex")
    public Integer pageIndex;
    @SerializedName("pageSize")
    public Integer pageSize;
    @SerializedName("totalPage")
    public Integer totalPage;
    @SerializedName("total")
    public Integer total;
    @SerializedName("msg")
    public String msg;
    @SerializedName("data")
    public List<Recipe> data;
}
