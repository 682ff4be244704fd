/*
 * Sends a cooking-curve recipe to a smart pot and holds the pot's demo-recipe helpers, plus two
 * small string utilities. For IoT devices, sendData packs the recipe into one map and sends it in
 * a single cloud call. For other pots, getParams turns the stages, electric steps and step marks
 * into PotSmartParams. getReqMsgList then splits those into byte frames of at most about 100
 * content bytes, each starting with a fresh getHeadBuf header and an item-count byte. processNext
 * sends the frames one at a time on the main looper. The demo helpers match the recipe name to a
 * demo id by keyword and send it to the pot as a key-9 interaction.
 */
package com.valmebex.roki.ui.activity3.device.pot.intelpot.other;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.hjq.toast.ToastUtils;
import com.elsaria.Callback;
import com.elsaria.VoidCallback;
import com.elsaria.plat.pojos.RCReponse;
import com.elsaria.utils.ByteUtils;
import com.elsaria.utils.LogUtils;
import com.valmebex.common.io.cloud.RokiRestHelper;
import com.valmebex.common.pojos.device.Pot.Pot;
import com.valmebex.common.pojos.device.Pot.PotSmartParams;
import com.valmebex.common.pojos.device.Stove.Stove;
import com.valmebex.common.util.DemoContentManager;
import com.valmebex.common.util.DeviceUtils;
import com.valmebex.roki.R;
import com.valmebex.roki.jetpack.ext.StringExtKt;
import com.valmebex.roki.model.bean.CookElectricStepBean;
import com.valmebex.roki.model.bean.PotOilTempParams;
import com.valmebex.roki.request.bean.RecipeCurveSuccessBean;
import com.valmebex.roki.utils.ErrorUtils;
import com.valmebex.roki.utils.chart.ChartDataReviseUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IntelPotRestoreHelper {
    /**
     * 获取智能云锅发送数据buffer集合
     */
    public static final List<ByteArrayOutputStream> getCurveBufferLest(String cureBookName, RecipeCurveSuccessBean recipeCurveSuccessBean, List<PotOilTempParams.SetPotCurveStageParams> stageParamsList, Pot pot, int PNubm_HeadID) {
        // The returned list is in send order; processNext walks it from index 0, so the first
        // frame always carries the recipe name item.
        PotSmartParams potSmartParams = getParams(cureBookName, recipeCurveSuccessBean, stageParamsList, pot, PNubm_HeadID);
        // 获取智能锅下发指令
        return getReqMsgList(potSmartParams);
    }

    /**
     * 发送智能云锅数据
     */
    public static final void sendData(String cureBookName, RecipeCurveSuccessBean recipeCurveSuccessBean, List<PotOilTempParams.SetPotCurveStageParams> stageParamsList, Pot pot, int PNubm_HeadID, VoidCallback voidCallback) {
        // IoT devices get the whole recipe in one cloud call with function code "162"; any other
        // pot falls through to frame-by-frame sending below.
        if (pot.isIotSseDevice()) {
            Map<String, Object> map = new HashMap<>();
            map.put("modeType", 2);
            map.put("recipeId", 0);
            map.put("recipeType", 0);
            map.put("pSerialNumberOrPosition", PNubm_HeadID);
            map.put("recipeName", StringExtKt.getMaxLengthString(cureBookName, 12));
            List<Map> sendStoveSteps = new ArrayList<>();
            for (PotOilTempParams.SetPotCurveStageParams setPotCurveStageParams : stageParamsList) {
                // Stages with time 0 are left out here, while getParams keeps every stage and only
                // raises a gear of 0 to 1.
                if(setPotCurveStageParams.time != 0) {
                    Map<String, Object> stoveStep = new HashMap<>();
                    stoveStep.put("controlMode", setPotCurveStageParams.control);
                    stoveStep.put("level", setPotCurveStageParams.gear);
                    stoveStep.put("temperature", setPotCurveStageParams.temp);
                    stoveStep.put("stepDuration", setPotCurveStageParams.time);
                    sendStoveSteps.add(stoveStep);
                }
            }
            map.put("stoveStepList", sendStoveSteps);
            List<CookElectricStepBean> electricSteps = ChartDataReviseUtil.CookElectricStepDataToLine(recipeCurveSuccessBean.getData().getSmartPanModeCurveParams());
            List<Map> sendPanSteps = new ArrayList<>();
            for (CookElectricStepBean electricStepBean : electricSteps) {
                // Electric steps with zero duration are dropped here; getParams removes only a
                // zero first step and sends any later zero duration as 1.
                if(electricStepBean.electricTime != 0) {
                    Map<String, Object> stoveStep = new HashMap<>();
                    stoveStep.put("stirringMode", electricStepBean.electricModel);
                    stoveStep.put("stepDuration", electricStepBean.electricTime);
                    sendPanSteps.add(stoveStep);
                }
            }
            map.put("panStepList", sendPanSteps);
            List<RecipeCurveSuccessBean.StepList> stepList = recipeCurveSuccessBean.getData().getCurveStepList();
            List<Map> sendStoveStepLists = new ArrayList<>();
            for (RecipeCurveSuccessBean.StepList stepList1 : stepList) {
                Map<String, Object> stoveStep = new HashMap<>();
                stoveStep.put("content", stepList1.getMarkName());
                // A mark time of 0 is sent as 1, and a mark time that is not a number makes
                // Integer.parseInt throw before any call is made. Unlike getParams, this list has
                // no 15-entry cap and uses the mark name as content.
                stoveStep.put("startCueTime", Integer.parseInt(stepList1.getMarkTime()) == 0 ? 1 : Integer.parseInt(stepList1.getMarkTime()));
                stoveStep.put("stepDuration", 15);
                sendStoveStepLists.add(stoveStep);
            }
            map.put("tipsList", sendStoveStepLists);

            RokiRestHelper.setIotDeviceFunction(pot.getGuid().getGuid(), "162", map, new Callback<RCReponse>() {
                @Override
                public void onSuccess(RCReponse rcReponse) {
                    voidCallback.onSuccess();
                }

                @Override
                public void onFailure(Throwable t) {
                    // On a cloud failure an error is shown and voidCallback is failed.
                    ErrorUtils.INSTANCE.showError(t);
                    voidCallback.onFailure(t);
                }
            });
            // Returning here keeps an IoT device from also getting the byte frames.
            return;
        }
        // 调用链式发送方法
        List<ByteArrayOutputStream> bufferList = getCurveBufferLest(cureBookName, recipeCurveSuccessBean, stageParamsList, pot, PNubm_HeadID);
        // Starts at frame 0 with no retries used; voidCallback gets exactly one result, after the
        // last frame succeeds or after one frame fails for good.
        processNext(bufferList, pot, 0,0, voidCallback);
    }

    /**
     * Each frame is sent only after the one before it succeeds, so frames reach the pot in list
     * order. Example with three frames where frame 1 fails twice: send 0 ok, 1 fail, 1 fail, 1 ok,
     * 2 ok, then onSuccess. An empty list reports success at once.
     */
    private static void processNext(List<ByteArrayOutputStream> bufferList, Pot pot, int index,int retryCount, VoidCallback voidCallback) {
        if (index >= bufferList.size()) {
            // 全部发送完成，触发最终成功回调
            voidCallback.onSuccess();
            return;
        }
        // Builds a log of the whole list on every call, not only of the frame being sent.
        String str = "";
        for (ByteArrayOutputStream byteArrayOutputStream : bufferList) {
            str = str + byteArrayOutputStream + " ";
        }
        LogUtils.i("IntelPotRestoreHelper", "bufferList：" + str);
        pot.setPOTRestoreCook(bufferList.get(index), new VoidCallback() {
            @Override
            public void onSuccess() {
                // The next frame is posted to the main looper after 100 ms, and its retry count
                // starts again at 0.
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    processNext(bufferList, pot, index + 1,0, voidCallback); // 发送下一条
                }, 100); // 延迟100ms
            }

            @Override
            public void onFailure(Throwable t) {
                // Retry counts 0 and 1 allow another try, so a frame is sent at most three times.
                // After that the failure is reported and the remaining frames are never sent.
                if(retryCount < 2){
                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                        processNext(bufferList, pot, index ,retryCount+1,voidCallback); // 重试
                    }, 100); // 延迟100ms
                    return;
                }
                voidCallback.onFailure(t);
            }
        });
    }


    /**
     * 获取智能云锅参数
     *
     * @param cureBookName
     * @param recipeCurveSuccessBean
     * @param stageParamsList
     * @param pot
     * @param PNubm_HeadID
     * @return
     */
    public static final PotSmartParams getParams(String cureBookName, RecipeCurveSuccessBean recipeCurveSuccessBean, List<PotOilTempParams.SetPotCurveStageParams> stageParamsList, Pot pot, int PNubm_HeadID) {
        // Header values are fixed here: modeType 2, recipe id 0 and recipe type 0. The burner id
        // is narrowed to a short.
        PotSmartParams potSmartParams = new PotSmartParams();
        potSmartParams.modeType = 2;//模式类型
        potSmartParams.cookBookID = 0; // 菜谱ID
        potSmartParams.cookBookType = 0; // 菜谱类型
        potSmartParams.PNubm_HeadID = (short) PNubm_HeadID; // 灶头ID
        potSmartParams.cookBookName = cureBookName; // 菜谱名称
        // The count is the full stage list, including stages with time 0, which the IoT path would
        // drop.
        potSmartParams.stoveStepCount = stageParamsList.size(); //温控步骤总项
        List<PotSmartParams.StoveStepParam> stoveStepParams = new ArrayList<>();
        for (int i = 0; i < stageParamsList.size(); i++) {
            PotSmartParams.StoveStepParam stoveStepParam = new PotSmartParams.StoveStepParam();// 步骤数据
            // Stage keys are numbered from 3, so stage 0 gets key 3 and stage 4 gets key 7. The
            // declared length of 6 covers control, gear, temperature and time.
            stoveStepParam.stoveStepKey = 3 + i; // 温控步骤每项代码
            stoveStepParam.stoveStepLength = 6; // 温控步骤每个数据长度
            stoveStepParam.stoveStepControl = stageParamsList.get(i).control; // 控制模式
            stoveStepParam.stoveStepGear = stageParamsList.get(i).gear != 0 ? stageParamsList.get(i).gear : 1; // 档位，0时按1下发
            stoveStepParam.stoveStepTemp = stageParamsList.get(i).temp; // 温度
            stoveStepParam.stoveStepTime = stageParamsList.get(i).time; // 步骤持续时间
            stoveStepParams.add(stoveStepParam);
        }
        potSmartParams.stoveStepParams = stoveStepParams;

        List<CookElectricStepBean> electricSteps = ChartDataReviseUtil.CookElectricStepDataToLine(recipeCurveSuccessBean.getData().getSmartPanModeCurveParams());
        // Only the first step is checked and dropped if its time is 0. An empty list makes get(0)
        // throw IndexOutOfBoundsException.
        if (electricSteps.get(0).electricTime == 0) {
            electricSteps.remove(0);
        }
        potSmartParams.potStepCount = electricSteps.size(); //智能锅步骤总项
        List<PotSmartParams.PotStepParam> potStepParams = new ArrayList<>();
        for (int i = 0; i < electricSteps.size(); i++) {
            PotSmartParams.PotStepParam potStepParam = new PotSmartParams.PotStepParam(); // 步骤数据
            // Keys are given after the removal, so the first step sent always gets key 101.
            potStepParam.potStepKey = 101 + i; // 智能锅步骤每项代码(100+1=101)
            potStepParam.potStepLength = 3; // 智能锅步骤每个数据长度
            potStepParam.potElectMode = electricSteps.get(i).electricModel; // 搅拌模式
            //时长为0时按最小值1下发
            potStepParam.potElectTime = electricSteps.get(i).electricTime == 0 ? 1 : electricSteps.get(i).electricTime; // 步骤持续时间
            potStepParams.add(potStepParam);
        }
        potSmartParams.stovePotParams = potStepParams;

        ArrayList<RecipeCurveSuccessBean.StepList> stepList = recipeCurveSuccessBean.getData().getCurveStepList();
        List<PotSmartParams.StepTipsParam> stepTipsParams = new ArrayList<>();
        for (int i = 0; i < stepList.size(); i++) {
            // Adding stops after 15 entries, so keys 201 to 215 are used and later marks are
            // ignored.
            if (stepTipsParams.size() < 15) {
                PotSmartParams.StepTipsParam stepTipsParam = new PotSmartParams.StepTipsParam();// 步骤数据
                stepTipsParam.stepTipsKey = 201 + i;
                stepTipsParam.stepTipsStart = Integer.parseInt(stepList.get(i).getMarkTime()) == 0 ? 1 : Integer.parseInt(stepList.get(i).getMarkTime());
                stepTipsParam.stepTipsTime = 15;
                // The tip text comes from the position, not the mark name: the third entry becomes
                // "第3步".
                stepTipsParam.stepTips = "第" + (i + 1) + "步";
                stepTipsParams.add(stepTipsParam);
            }
        }
        potSmartParams.stepTipsCount = stepTipsParams.size(); //步骤提醒总项，最多15条
        potSmartParams.stepTipsParams = stepTipsParams;

        return potSmartParams;
    }

    /**
     * 获得智能云锅发送指令
     *
     * @param potSmartParams
     * @return
     */
    public static final List<ByteArrayOutputStream> getReqMsgList(PotSmartParams potSmartParams) {
        // A frame is the header, one count byte, then items written as key, length or count, and
        // data. i counts the items in the current frame. When the buffered content plus the
        // pending item would go over 100 bytes, the frame is closed without that item, and the
        // item starts the next frame.
        List<ByteArrayOutputStream> list = new ArrayList();
        ByteArrayOutputStream reqMsg = new ByteArrayOutputStream();
        ByteArrayOutputStream headBuf = getHeadBuf(potSmartParams);
        ByteArrayOutputStream contentBuf = new ByteArrayOutputStream();
        try {
            //=============================以下为动态数据= 菜谱名称、灶具步骤温控、灶具步骤持续时间、智能锅步骤搅拌模式、智能锅步骤持续时间、步骤提醒内容和时长====================================
            //1、菜谱名称
            contentBuf.write(1);
            // This overwrites cookBookName in the caller's PotSmartParams object with the result
            // of getMaxLengthString(…, 12).
            potSmartParams.cookBookName = StringExtKt.getMaxLengthString(potSmartParams.cookBookName, 12);
            // getBytes() uses the platform default charset, and the result is cut to 180 bytes so
            // its length fits the one length byte written next.
            byte[] nameBytes = getStringToByteMax(potSmartParams.cookBookName.getBytes(), 180);

            contentBuf.write((byte) nameBytes.length);
            contentBuf.write(nameBytes);
            LogUtils.i("IntelPotRestoreHelper", "菜谱名：" + potSmartParams.cookBookName + "   转byte：" + nameBytes.toString() + "    byte转回中文：" + new String(nameBytes));
            //2、灶具步骤温控 温控步骤总项
            int i = 2;
            contentBuf.write(2);
            contentBuf.write(1);
            contentBuf.write((byte) potSmartParams.stoveStepCount);
            ByteArrayOutputStream contentBuf2 = new ByteArrayOutputStream();
            for (int j = 0; j < potSmartParams.stoveStepParams.size(); j++) {//每小项参数
                contentBuf2.write((byte) potSmartParams.stoveStepParams.get(j).stoveStepKey);
                contentBuf2.write((byte) potSmartParams.stoveStepParams.get(j).stoveStepLength);
                contentBuf2.write((byte) potSmartParams.stoveStepParams.get(j).stoveStepControl);
                contentBuf2.write((byte) potSmartParams.stoveStepParams.get(j).stoveStepGear);
                contentBuf2.write(ByteUtils.toLH(potSmartParams.stoveStepParams.get(j).stoveStepTemp));
                contentBuf2.write(ByteUtils.toLH(potSmartParams.stoveStepParams.get(j).stoveStepTime));
                i++;
                //判断当前数据超了没有，超了，做分段处理
                if ((contentBuf.toByteArray().length + contentBuf2.toByteArray().length) > 100) {
                    headBuf.write((byte) (i - 1));//每个数据指令头部之后是总条数

                    reqMsg.write(headBuf.toByteArray());
                    reqMsg.write(contentBuf.toByteArray());

                    list.add(reqMsg);

                    reqMsg = new ByteArrayOutputStream();
                    headBuf.reset();
                    new ByteArrayOutputStream();
                    // A new header is needed because the count byte was appended to the old one.
                    headBuf = getHeadBuf(potSmartParams);
                    contentBuf.reset();
                    contentBuf = new ByteArrayOutputStream();
                    i = 1;
                }
                contentBuf.write(contentBuf2.toByteArray());
                contentBuf2.reset();
                contentBuf2 = new ByteArrayOutputStream();
            }

            //做智能锅步骤的分段基础数据
            if (contentBuf.toByteArray().length + 3 > 100) {
                headBuf.write((byte) i);
                reqMsg.write(headBuf.toByteArray());
                reqMsg.write(contentBuf.toByteArray());
                list.add(reqMsg);
                reqMsg = new ByteArrayOutputStream();
                headBuf.reset();
                new ByteArrayOutputStream();
                headBuf = getHeadBuf(potSmartParams);
                contentBuf.reset();
                contentBuf = new ByteArrayOutputStream();
                i = 0;
            }
            //3、智能锅步骤总项
            contentBuf.write(100);
            contentBuf.write(1);
            contentBuf.write((byte) potSmartParams.potStepCount);
            i++;
            //4、智能锅步骤搅拌模式 步骤持续时间总项
            for (int j = 0; j < potSmartParams.stovePotParams.size(); j++) {
                // contentBuf2 is the fresh stream left by the last reset in the stove loop, so it
                // starts empty here.
                contentBuf2.write((byte) potSmartParams.stovePotParams.get(j).potStepKey);
                contentBuf2.write((byte) potSmartParams.stovePotParams.get(j).potStepLength);
                contentBuf2.write((byte) potSmartParams.stovePotParams.get(j).potElectMode);
                contentBuf2.write(ByteUtils.toLH(potSmartParams.stovePotParams.get(j).potElectTime));

                i++;
                //判断当前数据超了没有，超了，做分段处理
                if ((contentBuf.toByteArray().length + contentBuf2.toByteArray().length) > 100) {
                    headBuf.write((byte) (i - 1));//每个数据指令头部之后是总条数

                    reqMsg.write(headBuf.toByteArray());
                    reqMsg.write(contentBuf.toByteArray());

                    list.add(reqMsg);

                    reqMsg = new ByteArrayOutputStream();
                    headBuf.reset();
                    new ByteArrayOutputStream();
                    headBuf = getHeadBuf(potSmartParams);
                    contentBuf.reset();
                    contentBuf = new ByteArrayOutputStream();
                    i = 1;
                }
                contentBuf.write(contentBuf2.toByteArray());
                contentBuf2.reset();
                contentBuf2 = new ByteArrayOutputStream();
            }
            //做智能锅步骤的分段基础数据
            if (contentBuf.toByteArray().length + 3 > 100) {
                headBuf.write((byte) i);
                reqMsg.write(headBuf.toByteArray());
                reqMsg.write(contentBuf.toByteArray());
                list.add(reqMsg);
                reqMsg = new ByteArrayOutputStream();
                headBuf.reset();
                new ByteArrayOutputStream();
                headBuf = getHeadBuf(potSmartParams);
                contentBuf.reset();
                contentBuf = new ByteArrayOutputStream();
                i = 0;
            }

            //5、步骤提醒内容和时长 步骤提醒总项
            contentBuf.write(200);//步骤提醒内容和时长（0xC8）
            contentBuf.write(1);//数据数量
            contentBuf.write((byte) potSmartParams.stepTipsCount);
            i++;
            for (int j = 0; j < potSmartParams.stepTipsParams.size(); j++) {
                contentBuf2.write((byte) potSmartParams.stepTipsParams.get(j).stepTipsKey);
                // Tip text is cut to 36 bytes. The length byte written next is the text length
                // plus 3, for the start time and duration.
                byte[] nameBytes2 = getStringToByteMax(potSmartParams.stepTipsParams.get(j).stepTips.getBytes(), 36);
                contentBuf2.write((byte) (3 + nameBytes2.length));//数据长度，包含后面的开始时间和时长
                contentBuf2.write(ByteUtils.toLH(potSmartParams.stepTipsParams.get(j).stepTipsStart));
                contentBuf2.write((byte) potSmartParams.stepTipsParams.get(j).stepTipsTime);
                contentBuf2.write(nameBytes2);

                i++;
                //判断当前数据超了没有，超了，做分段处理
                if ((contentBuf.toByteArray().length + contentBuf2.toByteArray().length) > 100) {
                    headBuf.write((byte) (i - 1));//每个数据指令头部之后是总条数

                    reqMsg.write(headBuf.toByteArray());
                    reqMsg.write(contentBuf.toByteArray());

                    list.add(reqMsg);

                    reqMsg = new ByteArrayOutputStream();
                    headBuf.reset();
                    new ByteArrayOutputStream();
                    headBuf = getHeadBuf(potSmartParams);
                    contentBuf.reset();
                    contentBuf = new ByteArrayOutputStream();
                    i = 1;
                }
                contentBuf.write(contentBuf2.toByteArray());
                contentBuf2.reset();
                contentBuf2 = new ByteArrayOutputStream();

                // Only the scratch stream is closed after the last tip; contentBuf still holds the
                // final frame's items.
                if (j == potSmartParams.stepTipsParams.size() - 1) {//循环写数据的最后一步
                    contentBuf2.close();
                }
            }

            // The last frame is always added, so when no IOException occurs the list ends with a
            // frame holding at least the tips-count item.
            headBuf.write((byte) i);
            reqMsg.write(headBuf.toByteArray());
            reqMsg.write(contentBuf.toByteArray());
            list.add(reqMsg);

            headBuf.close();
            contentBuf.close();
            reqMsg.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 获取发送byte第一段发送指令头
     *
     * @param potSmartParams
     * @return
     */
    public static final ByteArrayOutputStream getHeadBuf(PotSmartParams potSmartParams) {
        // Each frame starts with this header: mode byte, recipe id from ByteUtils.intToBytes2,
        // type byte and burner byte. getReqMsgList appends the item count after it.
        ByteArrayOutputStream ret = new ByteArrayOutputStream();
        // 头部：模式类型、菜谱ID、菜谱类型、灶头ID
        try {
            ret.write((byte) potSmartParams.modeType);

            byte[] bytes2 = ByteUtils.intToBytes2(potSmartParams.cookBookID);
            ret.write(bytes2);

            ret.write((byte) potSmartParams.cookBookType);

            ret.write((byte) potSmartParams.PNubm_HeadID);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ret;
    }

    // 根据最大字节长度截取
    public static byte[] getStringToByteMax(byte[] mBytes, int maxCount) {
        // The same array is returned when it fits. Otherwise a copy of the first maxCount bytes is
        // returned, which can split a multi-byte character at the end.
        byte[] mBytess = mBytes;
        if (mBytess.length > maxCount) {
            mBytess = new byte[maxCount];
            System.arraycopy(mBytes, 0, mBytess, 0, maxCount);
        }

        return mBytess;
    }

    //展示菜谱
    //当前仅演示菜谱
    public static final Boolean isShowCookbook(RecipeCurveSuccessBean recipeCurveSuccessBean, Stove stove) {
        // A null recipe, data or stove gives false. Both a demo recipe id above 0 and a demo stove
        // type are needed.
        if (recipeCurveSuccessBean == null || recipeCurveSuccessBean.getData() == null) return false;
        if (stove == null) return false;
        return getDemoCookbookId(recipeCurveSuccessBean.getData().getName()) > 0 && DeviceUtils.isDemoStove(stove.getDt());
    }

    /**
     * 名称包含：直接用来识别
     * 不依赖接口字段
     */
    public static int getDemoCookbookId(String cookbookName) {
        // An empty name or an empty or null mapping gives 0, which callers read as "no demo
        // recipe".
        if (TextUtils.isEmpty(cookbookName)) {
            return 0;
        }
        Map<String, Integer> mapping = DemoContentManager.getInstance().getRecipeMapping();
        if (mapping == null || mapping.isEmpty()) {
            return 0;
        }

        // 先按关键词长度降序，避免短词误命中
        List<String> keywords = new ArrayList<>(mapping.keySet());
        Collections.sort(keywords, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                return Integer.compare(b.length(), a.length());
            }
        });

        for (String keyword : keywords) {
            if (TextUtils.isEmpty(keyword)) {
                continue;
            }
            if (cookbookName.contains(keyword)) {
                Integer id = mapping.get(keyword);
                if (id != null && id > 0) {
                    return id;
                }
            }
        }
        return 0;
    }

    /**
     * 演示菜谱指令
     */
    private static void sendDemoCookbookCmd(Pot pot, Stove stove, int cookbookId, int cmdId, final VoidCallback callback) {
        // A disconnected pot only shows a toast and fails the callback; nothing is sent.
        if (!pot.isConnected()) {
            ToastUtils.show(R.string.device_new_connected);
            if (callback != null) {
                callback.onFailure(new RuntimeException("pot disconnected"));
            }
            return;
        }
        // 目标灶眼：取demo灶眼，无灶具时为0
        int stoveHeadId = 0;
        if (stove != null) {
            stoveHeadId = DeviceUtils.getDemoStoveHeadId(stove.getDt());
        }

        Pot.Interaction interaction = new Pot.Interaction();
        // One interaction with key 9 carries three values in order: head id, recipe id and command
        // (1 start, 0 stop).
        interaction.key = 9;
        interaction.length = 3;
        interaction.value = new int[]{stoveHeadId, cookbookId, cmdId};

        List<Pot.Interaction> list = new ArrayList<>();
        list.add(interaction);

        // Without a caller callback, success is ignored and a failure is shown as a toast of its
        // message.
        VoidCallback innerCallback = callback != null ? callback : new VoidCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(Throwable t) {
                ToastUtils.show(t.getMessage());
            }
        };
        pot.setInteraction(list, innerCallback);
    }

    /**
     * 开始演示菜谱
     */
    public static final void sendShowCookbook(RecipeCurveSuccessBean recipeCurveSuccessBean, Pot pot, Stove stove) {
        // The id can be 0 if no keyword matches; the start command (0x01) is still sent, with no
        // callback.
        int cookbookId = getDemoCookbookId(recipeCurveSuccessBean.getData().getName());
        // 点击时立即上报 start
        sendDemoCookbookCmd(pot, stove, cookbookId, 0x01, null);
    }

    /**
     * 停止演示菜谱
     */
    public static void stopShowCookbook(RecipeCurveSuccessBean recipeCurveSuccessBean, Pot pot, Stove stove, VoidCallback callback) {
        // Sends the stop command (0x00) with the same id lookup as sendShowCookbook, passing the
        // caller's callback through.
        int cookbookId = getDemoCookbookId(recipeCurveSuccessBean.getData().getName());
        sendDemoCookbookCmd(pot, stove, cookbookId, 0x00, callback);
    }

    public static String filterString(String str) {
        // 保留中文、字母数字下划线以及标点符号，过滤其余字符
        // 中文范围为 CJK 统一表意文字
        // \\w 是字母、数字和下划线
        // \\p{Punct} 是标点符号
        String regex = "[^\u4e00-\u9fff\\w\\p{Punct}]+";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(str);
        return matcher.replaceAll("");
    }

    /**
     * 将秒数转换为 00:00 或 00:00:00 的格式字符串
     */
    public static String convertSeconds(int totalSeconds) {
        // A negative value throws; zero gives "00:00".
        if (totalSeconds < 0) {
            throw new IllegalArgumentException("秒数不能为负数");
        }

        // Example: 3725 gives 1 hour, 2 minutes and 5 seconds, so "1:02:05". 125 has no hours and
        // gives "02:05". Hours are not zero-padded.
        int hours = totalSeconds / 3600;
        int minutes = (totalSeconds % 3600) / 60;
        int seconds = totalSeconds % 60;

        if (hours > 0) {
            return String.format("%d:%02d:%02d", hours, minutes, seconds);
        } else {
            return String.format("%02d:%02d", minutes, seconds);
        }
    }
}
