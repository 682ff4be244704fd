/*
 * Fetches a recipe by id through RokiRestHelper. Before returning it, the code tries to set
 * length_width to the cover image's height-to-width ratio. The ratio comes from a second HTTP
 * request for the image's metadata, made on a background thread. The callback gets one success
 * with the recipe (ratio 0 when there is no image URL), a success with null when no recipe comes
 * back, or the original failure.
 */
package com.valmebex.roki.ui.helper3;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.elsaria.Callback;
import com.elsaria.Helper;
import com.valmebex.common.io.cloud.RokiRestHelper;
import com.valmebex.common.pojos.Recipe;
import com.valmebex.common.util.RecipeUtils;
import com.valmebex.roki.ui.bean3.ImageDetail;
import com.valmebex.roki.ui.helper3.http.BaseRequest;
import com.valmebex.roki.ui.helper3.http.IResponse;
import com.valmebex.roki.ui.helper3.http.OkhttpClientImpl;

public class RecipeHelper {
    public static void getCookbookById(long id, String guid,String bd, String actid,Callback<Recipe> callback) {
        RokiRestHelper.getCookbookByIdNew(id,guid,bd,actid, new Callback<Recipe>() {
            @Override
            public void onSuccess(Recipe result) {
                if (result!=null){
                    // Flags the recipe as fully loaded before any callback path runs.
                    result.hasDetail = true;
                    String recipeImgUrl = RecipeUtils.getRecipeImgUrl(result);
                    if (!TextUtils.isEmpty(recipeImgUrl)){
                        try {
                            // Creates a new single-thread pool on every call. The catch below only
                            // covers submitting the task; run() handles bad JSON or a missing
                            // field itself, so the callback is still called.
                            TaskHelper.newFixedThreadPool(1).execute(new Runnable() {
                                @Override
                                public void run() {
                                    // The x-oss-process=image/info query asks the image host to
                                    // return the image's metadata as JSON instead of the image
                                    // itself. The query is joined with "?", so the URL is expected
                                    // to carry no query of its own.
                                    BaseRequest baseRequest = new BaseRequest(recipeImgUrl +"?x-oss-process=image/info");
                                    IResponse iResponse = new OkhttpClientImpl().get(baseRequest,false);
                                    // On a null or non-200 response, length_width is not set here
                                    // and the recipe is still passed to the callback.
                                    if (iResponse != null && iResponse.getCode() == 200){
                                        try {
                                            ImageDetail imageDetail = new Gson().fromJson(iResponse.getData(), ImageDetail.class);

                                            // Height divided by width: 600 by 800 gives 0.75.
                                            // Float division by a width of 0 gives Infinity or NaN
                                            // rather than an exception.
                                            float v = Integer.parseInt(imageDetail.imageHeight.value);
                                            float width = Integer.parseInt(imageDetail.imageWidth.value);
                                            result.length_width = v / width;
                                        } catch (Exception e) {
                                            result.length_width = 0;
                                        }
                                    }
                                    Helper.onSuccess(callback, result);
                                }
                            });
                        }catch (Exception e){
                            e.getMessage();
                            result.length_width = 0;
                            Helper.onSuccess(callback, result);
                        }

                    }else {
                        result.length_width = 0;
                        Helper.onSuccess(callback, result);
                    }
                }else {
                    // A null recipe is reported through onSuccess, not onFailure.
                    Helper.onSuccess(callback, null);
                }


            }

            @Override
            public void onFailure(Throwable t) {
                Helper.onFailure(callback, t);
            }
        });
    }


}
