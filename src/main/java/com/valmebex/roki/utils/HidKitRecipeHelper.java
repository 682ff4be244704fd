/*
 * Finds a connected hidkit device flagged as high priority and sends it recipe-step playback state
 * as JSON arrays of {aDItKey, aDIValue} entries. An instance picks its device once, in the
 * constructor, through getHighPriority. The static builders assemble the arrays that
 * sendPlayContent and sendPlayEnd pass to setHidKitStatusCombined. Each device's priority flag
 * lives in PreferenceUtils under its guid plus "HighPriority", read by isHidKitHighPriority and
 * written by saveHidKitHighPriority.
 */
package com.valmebex.roki.utils;

import com.elsaria.VoidCallback;
import com.elsaria.plat.Plat;
import com.elsaria.plat.pojos.device.IDevice;
import com.elsaria.utils.api.PreferenceUtils;
import com.valmebex.common.pojos.CookStep;
import com.valmebex.common.pojos.device.hidkit.AbsHidKit;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HidKitRecipeHelper {

    /**
     * Chosen once at construction and never re-queried; null when no device matched.
     * sendPlayContent and sendPlayEnd call it directly, so they need it non-null.
     */
    private final AbsHidKit absHidKit;

    /**
     * Returns the first device in queryAll order that is an AbsHidKit, is connected and is flagged
     * high priority; returns null for a null or empty list or when nothing matches. Because the
     * flag defaults to 1, a device with no saved value counts as high priority.
     */
    public static AbsHidKit getHighPriority() {
        AbsHidKit absHidKit = null;
        List<IDevice> list = Plat.deviceService.queryAll();
        if (list == null || list.size() == 0)
            return absHidKit;

        for (IDevice device : list) {
            if (device instanceof AbsHidKit && device.isConnected() && isHidKitHighPriority(device.getGuid().getGuid())) {
                absHidKit = (AbsHidKit) device;
                break;
            }
        }

        return absHidKit;
    }
    /**
     * Same scan as the no-argument overload, but the device guid must also equal guid, so only
     * that one device can be returned.
     */
    public static AbsHidKit getHighPriority(String guid) {
        AbsHidKit absHidKit = null;
        List<IDevice> list = Plat.deviceService.queryAll();
        if (list == null || list.size() == 0)
            return absHidKit;

        for (IDevice device : list) {
            if (device instanceof AbsHidKit && device.isConnected()&& device.getGuid().getGuid().equals(guid) && isHidKitHighPriority(device.getGuid().getGuid())) {
                absHidKit = (AbsHidKit) device;
                break;
            }
        }

        return absHidKit;
    }

    public HidKitRecipeHelper() {
        absHidKit = getHighPriority();
    }
    public HidKitRecipeHelper(String guid) {
        absHidKit = getHighPriority(guid);
    }
    public boolean hasHighPriorityDevice() {
        return absHidKit != null;
    }

    /**
     * Checks the live connection, since the device may drop after construction.
     */
    public boolean isReady() {
        return hasHighPriorityDevice() && absHidKit.isConnected();
    }
    public boolean deviceIsConnected(){
        return  absHidKit !=null &&absHidKit.isConnected();
    }

    /**
     * Needs a device found at construction. Builds the step array, then removes any key-9 entry
     * whose text is 254 bytes or more in the platform default charset (the last such entry if
     * several) and sends the rest combined. callBack gets 1 or 0 for that combined send only. The
     * removed text then goes out separately through setHidKitPlayText, issued without waiting for
     * the first send, and its result is ignored. Example: a 300-byte description yields four
     * combined entries plus one separate text send.
     */
    public void sendPlayContent(RecipeStepInfo info, boolean isLocal, SendCallBack callBack) throws JSONException, UnsupportedEncodingException {
        JSONArray jsonArray = getParamJsonArray(info,isLocal);
        //发现超过254部分乱码的，如果超过254强制手机发送
        String h5Str = null;
        int removeIndex = -1;
        JSONObject object = null;
        for (int i = 0; i < jsonArray.length(); i++) {
            object = jsonArray.getJSONObject(i);
            if(object.optInt("aDItKey") == 9){
                String text = object.optString("aDIValue");
                if (text.getBytes().length>=254){
                    removeIndex = i;
                    h5Str = text;
                }
            }
        }
        if(removeIndex!=-1){
          jsonArray.remove(removeIndex);
        }
        //发设备内容
        absHidKit.setHidKitStatusCombined(jsonArray, new VoidCallback() {
            @Override
            public void onSuccess() {
                callBack.onBack(1);
            }

            @Override
            public void onFailure(Throwable t) {
                callBack.onBack(0);
            }
        });
        //如果文本超过254，由手机直接发送过去
        if(h5Str!=null && h5Str.length()>0){
            absHidKit.setHidKitPlayText(h5Str, new VoidCallback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onFailure(Throwable t) {
                }
            });
        }

    }

    /**
     * Sends key 4 with value 0 and key 9 with one of two fixed texts chosen by isSuccess, then
     * reports 1 or 0 to callBack as sendPlayContent does.
     */
    public void sendPlayEnd(boolean isSuccess, final SendCallBack callBack) throws JSONException, UnsupportedEncodingException {
        absHidKit.setHidKitStatusCombined(getParamEndArray(isSuccess), new VoidCallback() {
            @Override
            public void onSuccess() {
                callBack.onBack(1);
            }

            @Override
            public void onFailure(Throwable t) {
                callBack.onBack(0);

            }
        });
    }

    /**
     * Builds five entries in a fixed order: key 4 = 1, key 5 = recipeId, key 7 = step, key 8 =
     * topStep, key 9 = the description. info.des must be non-null.
     */
    public static JSONArray getParamJsonArray(RecipeStepInfo info, boolean localRecipe) throws JSONException {
        JSONArray array = new JSONArray();
        //状态
        JSONObject jsonObject1 = new JSONObject();
        jsonObject1.put("aDItKey", 4);
        jsonObject1.put("aDIValue", 1);
        array.put(jsonObject1);
        //菜单ID
        JSONObject jsonObject1_1 = new JSONObject();
        jsonObject1_1.put("aDItKey", 5);
        jsonObject1_1.put("aDIValue", info.recipeId);
        array.put(jsonObject1_1);

        //当前步骤
        JSONObject jsonObject2 = new JSONObject();
        jsonObject2.put("aDItKey", 7);
        jsonObject2.put("aDIValue", info.step);
        array.put(jsonObject2);
        //总步骤
        JSONObject jsonObject3 = new JSONObject();
        jsonObject3.put("aDItKey", 8);
        jsonObject3.put("aDIValue", info.topStep);
        array.put(jsonObject3);
        //步骤详情
        JSONObject jsonObject4 = new JSONObject();
        jsonObject4.put("aDItKey", 9);
        jsonObject4.put("aDIValue", new String(info.des.getBytes(), StandardCharsets.UTF_8));
        array.put(jsonObject4);
        return array;
    }

    public static JSONArray getParamEndArray(boolean isSuccess) throws JSONException, UnsupportedEncodingException {
        JSONArray array = new JSONArray();
        //状态
        JSONObject jsonObject1 = new JSONObject();
        jsonObject1.put("aDItKey", 4);
        jsonObject1.put("aDIValue", 0);
        array.put(jsonObject1);

        //步骤描述
        JSONObject jsonObject2 = new JSONObject();
        jsonObject2.put("aDItKey", 9);
        String s = isSuccess?"菜谱烹饪结束" :"已退出菜谱烹饪";
        jsonObject2.put("aDIValue", new String(s.getBytes(), StandardCharsets.UTF_8));
        array.put(jsonObject2);
        return array;
    }

    public static JSONArray getParamLocalismArray(int localism) throws JSONException {
        JSONArray array = new JSONArray();
        //模式设置
        JSONObject jsonObject1 = new JSONObject();
        jsonObject1.put("aDItKey", 10);
        jsonObject1.put("aDIValue", localism);
        array.put(jsonObject1);
        return array;
    }


    /**
     * Turns a zero-based index into a one-based step: index 0 of five steps gives step 1 and
     * topStep 5. An index outside steps throws from ArrayList.get, and recipeName is left unset.
     */
    public static RecipeStepInfo getCurStepInfo(ArrayList<CookStep> steps, long recipeId, int index) {
        RecipeStepInfo info = new RecipeStepInfo();
        info.recipeId = recipeId;
        info.step = index + 1;
        info.topStep = steps.size();
        info.des = steps.get(index).desc;
        return info;
    }


    public static class RecipeStepInfo {
        //菜谱名称
        String recipeName;
        //菜谱ID
        long recipeId;
        //步骤
        int step;
        //总步骤
        int topStep;
        //步骤描述
        public String des;
    }

    public interface SendCallBack {
        void onBack(int type);
    }


    /**
     * A missing preference reads as 1, so only a saved value other than 1 makes a device
     * non-priority.
     */
    public static boolean isHidKitHighPriority(String guid) {
        return PreferenceUtils.getInt(guid + "HighPriority", 1) == 1;
    }

    public static void saveHidKitHighPriority(String guid, int value) {
        PreferenceUtils.setInt(guid + "HighPriority", value);
    }

}
