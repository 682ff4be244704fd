/*
 * Sends a GET that looks up cookbooks by recommendation ID, paged by index and size and tagged
 * with a path type. The request goes through BaseApi.doGet with request code 10001, this path and
 * GetCookbookByRecommendIdBean as the reply class.
 */
package com.valmebex.roki.net.request.api;

import com.valmebex.roki.net.OnRequestListener;
import com.valmebex.roki.net.base.BaseApi;
import com.valmebex.roki.net.request.bean.cookbook.GetCookbookByRecommendIdBean;

import java.util.HashMap;

public class CookbookInfoApi extends BaseApi {

    public static int  getCookbookByRecommendCode = 10001;

    // 用户 -> 根据菜谱推荐ID查询菜谱
    String queryCookbookByRecommendId = "/rest/cook/api/recommend/queryCookbookByRecommendId";

    public CookbookInfoApi(OnRequestListener listener) {
        super(listener);
    }

    public void queryCookbookByRecommendId(int recommendId, int pageIndex, int pageSize, String pathType) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // The int arguments are boxed into the Object map; pathType is stored as given, and a
        // HashMap also accepts null there.
        params.put("recommendId",recommendId);

        params.put("pageIndex",pageIndex);
        params.put("pageSize",pageSize);
        params.put("pathType",pathType);

        doGet(getCookbookByRecommendCode, queryCookbookByRecommendId, params, GetCookbookByRecommendIdBean.class);
    }
}
