/*
 * Lists the user's multi-step steam-oven recipes for one device and sends the selected one to the
 * oven as a single multi-segment command. Data enters through initData: the device is found by the
 * guid argument, recipes saved locally are uploaded, and the server list is loaded into the
 * adapter, whose header row opens the add page. Tapping a row sets selectIndex and recipeBean,
 * which the start button reads. AbsSteameOvenOneNew devices get a 0xC0 message of key, length and
 * value entries built in setSteamOvenOneMultiStepMode620Again, and other devices get a 0xAF
 * message through steam_on. Event-bus handlers refresh the device object, reload the list after
 * the edit page returns, and start a two-request share flow.
 */
package com.valmebex.roki.ui.page.device.steamovenone;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.google.common.base.Objects;
import com.google.common.eventbus.Subscribe;
import com.hjq.toast.ToastUtils;
import com.elsaria.VoidCallback;
import com.elsaria.plat.Plat;
import com.elsaria.plat.events.PageBackEvent;
import com.elsaria.plat.io.device.msg.Msg;
import com.elsaria.plat.pojos.RCReponse;
import com.elsaria.plat.pojos.device.DeviceConfigurationFunctions;
import com.elsaria.ui.UIService;
import com.valmebex.common.events.DialogShareEvent;
import com.valmebex.common.events.SteamOvenOpenDoorSteamEvent;
import com.valmebex.common.io.cloud.Reponses;
import com.valmebex.common.io.cloud.Requests;
import com.valmebex.common.io.cloud.RokiRestHelper;
import com.valmebex.common.io.device.TerminalType;
import com.valmebex.common.pojos.device.integratedStove.SteamOvenModeEnum;
import com.valmebex.common.pojos.device.steameovenone.AbsSteameOvenOne;
import com.valmebex.common.pojos.device.steameovenone.AbsSteameOvenOneNew;
import com.valmebex.roki.R;
import com.valmebex.roki.db.model.RecipeBean;
import com.valmebex.roki.db.model.RecipeStepBean;
import com.valmebex.roki.factory.RokiDialogFactory;
import com.valmebex.roki.listener.IRokiDialog;
import com.valmebex.roki.net.OnRequestListener;
import com.valmebex.roki.request.api.CurveListApi;
import com.valmebex.roki.request.bean.ShareBean;
import com.valmebex.roki.ui.activity3.device.steamoven.other.Util;
import com.valmebex.roki.ui.activity3.device.steamoven.adapter.RvMultiRecipeNewAdapter;
import com.valmebex.roki.ui.form.MainActivity;
import com.valmebex.roki.ui.page.device.integratedStove.SteamOvenHelper;
import com.valmebex.roki.ui.page.login.MyBasePage;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.LitePal;

/**
 * The page is its own OnRequestListener, so CurveListApi results for the share flow come back to
 * onSuccess below, where the request code tells them apart.
 */
public class MultiListRecipePage extends MyBasePage<MainActivity> implements OnRequestListener {
    private RvMultiRecipeNewAdapter rvMultiRecipeAdapter;
    private SwipeMenuRecyclerView rv610Recipe;
    /**
     * Adapter position of the selected row, counting the header view, so the matching data item is
     * at position - 1. A value of -1 means nothing is selected, and the start button then refuses
     * to run.
     */
    int selectIndex = -1;
    private EditText recipeName;
    private Button btnAutomatic;
    /**
     * Recipe chosen by the last selection. Both send paths read its multiStepDtoList, and a
     * successful delete sets it back to null.
     */
    private Reponses.multiRecipeList recipeBean;
    private String userId;
    private CurveListApi mCurListApi;
    /**
     * Recipe id from the latest DialogShareEvent, kept until the user search returns so that
     * shareMutilList can use it.
     */
    int recipeID;
    IRokiDialog dialogByType;
    /**
     * Device guid from the page arguments. It locates the device, is passed to each step's
     * getTime, and is sent as deviceGuid when local recipes are uploaded.
     */
    String guid;
    String title;
    /**
     * JSON text from the "descaling" argument. descalingDialog reads its needDescaling object.
     */
    String needDescalingParams;

    @Override
    public void onClick(View v) {
        // Both send paths need a selected row. The 620 path is chosen by the runtime class of the
        // device, not by any argument.
        if (v == btnAutomatic) {
            if (selectIndex == -1) {
                ToastUtils.show("请选择多段开始工作");
                return;
            }
            if (steameOvenOne instanceof AbsSteameOvenOneNew) {
                setSteamOvenOneMultiStepMode620((AbsSteameOvenOneNew) steameOvenOne);
            } else {
                steam_on();
            }
        }
    }

    /**
     * Shows a one-button dialog whose texts come from needDescalingParams. The dialog is created
     * once and reused, and a call made while it is showing does nothing. A null string or missing
     * JSON field throws inside the try, and the catch leaves any text not yet read as null. An
     * empty string skips parsing and leaves all three null.
     */
    private void descalingDialog() {
        if (null == dialogByType) {
            dialogByType = RokiDialogFactory.createDialogByType(cx, 2);
        }
        if (dialogByType.isShow()) {
            return;
        }
        String title = null, message = null, positiveButton = null;
        try {
            if (!"".equals(needDescalingParams)) {
                JSONObject jsonObject = new JSONObject(needDescalingParams).getJSONObject("needDescaling");
                title = jsonObject.getString("title");
                message = jsonObject.getString("content");
                positiveButton = jsonObject.getString("positiveButton");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialogByType.setTitleText(title);
        dialogByType.setContentText(message);
        IRokiDialog finalDialogByType = dialogByType;
        dialogByType.setOkBtn(positiveButton, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (finalDialogByType != null) {
                    finalDialogByType.dismiss();
                }
            }
        });
        dialogByType.show();
    }

    /**
     * Entry point for AbsSteameOvenOneNew devices. A recipe needs at least two steps, so a null or
     * one-step list only shows a toast. needWaterCheck becomes true if any step's mode is a water
     * mode according to SteamOvenHelper.isWater; for example, steps [non-water, water] give true.
     * Each modelCode must parse as an int, because parseInt throws otherwise and nothing here
     * catches it. The order delay is fixed at 0, so the command starts work at once.
     */
    private void setSteamOvenOneMultiStepMode620(AbsSteameOvenOneNew AbsSteamOvenOneNew) {
        List<Reponses.saveMultiRecipeList> multiStepDtoList = recipeBean.multiStepDtoList;
        if (multiStepDtoList == null) {
            ToastUtils.showLong("多段添加不能少于2步");
            return;
        }
        if (multiStepDtoList.size() <= 1) {
            ToastUtils.showLong("多段添加不能少于2步");
            return;
        }
        boolean needWaterCheck = false;
        for (Reponses.saveMultiRecipeList multiRecipeList : multiStepDtoList) {
            SteamOvenModeEnum modeEnum = SteamOvenModeEnum.match(Integer.parseInt(multiRecipeList.modelCode));
            if (SteamOvenHelper.isWater(modeEnum)) {
                needWaterCheck = true;
            }
        }

        checkAndProceed(AbsSteamOvenOneNew, 0, multiStepDtoList, needWaterCheck, 0);

    }

    /**
     * Runs Util.workBeforeCheck on the step at index, and the caller passes 0, so only the first
     * step's mode is checked. If the check returns true, the command is sent at once. If it
     * returns false, this method stops, and sending is left to the onCheckPass callback handed to
     * the check.
     */
    private void checkAndProceed(final AbsSteameOvenOneNew absSteamOvenOneNew, final long orderMinus,
                                 final List<Reponses.saveMultiRecipeList> multiStepDtoList, final boolean needWaterCheck,
                                 int index) {

        if (!Util.workBeforeCheck(Integer.parseInt(multiStepDtoList.get(index).modelCode), absSteamOvenOneNew, true,
                needWaterCheck, absSteamOvenOneNew.canOpenDoorWork == 1,
                true, -1, new Util.Companion.OnCheckPassCallback() {
                    @Override
                    public void onCheckPass() {
                        setSteamOvenOneMultiStepMode620Again(absSteamOvenOneNew, orderMinus);
                    }
                })) {
            return;
        }
        setSteamOvenOneMultiStepMode620Again(absSteamOvenOneNew, orderMinus);
    }


    /**
     * Builds and sends the 0xC0 command. ArgumentNumber counts the entries: power, work control
     * and section count make 3, a delay adds a fourth, and each step adds five (mode, upper
     * temperature, lower temperature, time and steam). For example, two steps with no delay give 2
     * * 5 + 3 = 13.
     */
    private void setSteamOvenOneMultiStepMode620Again(AbsSteameOvenOneNew AbsSteamOvenOneNew, long orderMinutes) {
        List<Reponses.saveMultiRecipeList> multiStepDtoList = recipeBean.multiStepDtoList;
        if (multiStepDtoList == null || multiStepDtoList.size() == 0) {
            return;
        }

        try {
            Msg mMsg = AbsSteamOvenOneNew.newReqMsg((short) 0xC0);


            int rountUnit = 3;
            if (orderMinutes > 0) {
                rountUnit = 4;
            }
            mMsg.putOpt("ArgumentNumber", multiStepDtoList.size() * 5 + rountUnit);

            mMsg.putOpt("type", 2);

            //添加电源控制键
            mMsg.putOpt("powerCtrlKey", 2);
            mMsg.putOpt("powerCtrlLength", 1);
            mMsg.putOpt("powerCtrl", 1);//开

            //添加工作控制键
            mMsg.putOpt("workCtrlKey", 4);
            mMsg.putOpt("workCtrlLength", 1);
            // An orderMinutes of 0 or below starts work now. Any positive value sends the
            // scheduled work control and adds the delay entry below.
            if (orderMinutes <= 0) {
                mMsg.putOpt("workCtrl", 1);  //直接开始工作
            } else {
                mMsg.putOpt("workCtrl", 3);  //预约工作
            }
            if (orderMinutes > 0) {
                mMsg.putOpt("setOrderMinutesKey", 5);
                mMsg.putOpt("setOrderMinutesLength", 1);
                // The delay is sent in one byte up to 255 and split into bytes above that. For
                // example, 600 minutes (0x258) gives length 2 with bytes 0x58 then 0x02.
                if (orderMinutes <= 255) {
                    mMsg.putOpt("setOrderMinutes01", orderMinutes);
                } else if (orderMinutes <= (256 * 256) && orderMinutes > 255) {
                    mMsg.putOpt("setOrderMinutesKey", 5);
                    mMsg.putOpt("setOrderMinutesLength", 2);
                    mMsg.putOpt("setOrderMinutes01", (short) (orderMinutes & 0xff));  //低位在前
                    mMsg.putOpt("setOrderMinutes02", (short) (orderMinutes >> 8 & 0xff)); //高位在后
                } else if (orderMinutes <= (255 * 255 * 255) && orderMinutes > (255 * 255)) {
                    mMsg.putOpt("setOrderMinutesKey", 5);
                    mMsg.putOpt("setOrderMinutesLength", 4);
                    mMsg.putOpt("setOrderMinutes01", (short) (orderMinutes & 0xff));  //低位在前
                    mMsg.putOpt("setOrderMinutes02", (short) (orderMinutes >> 8 & 0xff));
                    mMsg.putOpt("setOrderMinutes03", (short) (orderMinutes >> 16 & 0xff));
                }
            }

            mMsg.putOpt("sectionNumberKey", 0x64);
            mMsg.putOpt("sectionNumberLength", 1);
            mMsg.putOpt("sectionNumber", multiStepDtoList.size());
            // Step keys advance by 10 per step from 0x65. Step 0 uses 0x65 (mode), 0x66, 0x67,
            // 0x68 and 0x6a (steam); step 1 uses 0x6f, 0x70, 0x71, 0x72 and 0x74. Each entry name
            // gets the step index as a suffix so the entries stay distinct in the message.
            for (int i = 0; i < multiStepDtoList.size(); i++) {
                Reponses.saveMultiRecipeList saveMultiRecipeList = multiStepDtoList.get(i);
                mMsg.putOpt("modeKey" + i, (0x65 + i * 10));
                mMsg.putOpt("modeLength" + i, 1);
                mMsg.putOpt("mode" + i, Integer.parseInt(saveMultiRecipeList.modelCode));
                // An upper temperature over 255 is split into two bytes. For example, 300 (0x12C)
                // is sent as 0x2C then 0x01 with length 2. The lower temperature below always uses
                // one byte.
                int temp = Integer.parseInt(saveMultiRecipeList.temperature);
                if (temp <= 255) {
                    mMsg.putOpt("setUpTempKey" + i, 0x66 + i * 10);
                    mMsg.putOpt("setUpTempLength" + i, 1);
                    mMsg.putOpt("setUpTemp" + i, temp);//上温
                } else {
                    mMsg.putOpt("setUpTempKey" + i, 0x66 + i * 10);
                    mMsg.putOpt("setUpTempLength" + i, 2);
                    mMsg.putOpt("setUpTemp" + i, (short) (temp & 0xff));//上温低位在前
                    mMsg.putOpt("setUpTempHigh" + i, (short) (temp >> 8 & 0xff));//上温高位在后
                }
                mMsg.putOpt("setDownTempKey" + i, 0x67 + i * 10);
                mMsg.putOpt("setDownTempLength" + i, 1);
                mMsg.putOpt("setDownTemp" + i, Integer.parseInt(saveMultiRecipeList.downTemperature));//下温

                //时间
                int time = saveMultiRecipeList.getTime(guid) * 60;
                // The value from getTime(guid) is multiplied by 60 before encoding. For example, 5
                // gives 300, which is over 255, so it takes the two-byte branch with bytes 0x2C
                // and 0x01.
                mMsg.putOpt("setTimeKey" + i, 0x68 + i * 10);
                mMsg.putOpt("setTimeLength" + i, 1);
                // time0 is used only in the one-byte case. When time is over 255, the branches
                // below write their own masked bytes.
                short time0 = (short) time;
                if (time > 255) {
                    time0 = (short) (time & 0xff);
                }
                if (time <= 255) {
                    mMsg.putOpt("setTime0b" + i, time0);
                } else if (time <= 256 * 256 && time > 255) {
                    //时间
                    mMsg.putOpt("setTimeKey" + i, 0x68 + i * 10);
                    mMsg.putOpt("setTimeLength" + i, 2);
                    mMsg.putOpt("setTime0b" + i, (short) (time & 0xff));
                    mMsg.putOpt("setTime1b" + i, (short) (time >> 8 & 0xff));
                } else {
                    mMsg.putOpt("setTimeKey" + i, 0x68 + i * 10);
                    mMsg.putOpt("setTimeLength" + i, 4);
                    mMsg.putOpt("setTime0b" + i, (short) (time & 0xff));
                    mMsg.putOpt("setTime1b" + i, (short) (time >> 8 & 0xff));
                    mMsg.putOpt("setTime2b" + i, (short) (time >> 16 & 0xff));
                }
                mMsg.putOpt("steamKey" + i, 0x6a + i * 10);
                mMsg.putOpt("steamLength" + i, 1);
                mMsg.putOpt("steam" + i, Integer.parseInt(saveMultiRecipeList.steamQuantity));//注水量g
            }

            // On success the page closes with popBack. A failed send leaves the page open and
            // shows no message.
            AbsSteamOvenOneNew.setSteamOvenOneMultiStepMode(mMsg, new VoidCallback() {
                @Override
                public void onSuccess() {
                    UIService.getInstance().popBack();
                }

                @Override
                public void onFailure(Throwable t) {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();

        }
    }

    //执行多段菜谱
    private void steam_on() {
        // If powerState is anything other than 0x00 or 0x01, the command is sent right away. For
        // those two values, a power-on request goes first and the command is sent from its success
        // callback, so a failed power-on sends nothing.
        if (steameOvenOne.powerState != (short) 0x01 && steameOvenOne.powerState != (short) 0x00) {
            setSteamOvenOneMultiStepMode();
        } else {
            steameOvenOne.setSteameOvenStatus_on(new VoidCallback() {
                @Override
                public void onSuccess() {
                    setSteamOvenOneMultiStepMode();
                }

                @Override
                public void onFailure(Throwable throwable) {

                }
            });
        }
    }


    /**
     * Sends the 0xAF command for devices that are not AbsSteameOvenOneNew. It refuses to send when
     * doorStatusValue is 0x01. If any step uses one of the listed mode codes, it also refuses when
     * WaterStatus is 1 or alarm is 16. Unlike the 620 path, it accepts a single step.
     */
    private void setSteamOvenOneMultiStepMode() {
        if (steameOvenOne.doorStatusValue == (short) 0x01) {
            ToastUtils.show("门未关好，请检查并确认关好门");
            return;
        }
        List<Reponses.saveMultiRecipeList> multiStepDtoList = recipeBean.multiStepDtoList;
        if (null == multiStepDtoList) {
            return;
        }

        boolean isHaveStea = false;
        for (Reponses.saveMultiRecipeList multiRecipeList : multiStepDtoList) {
            int modelCode = Integer.parseInt(multiRecipeList.modelCode);
            // One matching step is enough to require the water checks below.
            if (modelCode == 13 ||
                    modelCode == 14 ||
                    modelCode == 15 ||
                    modelCode == 16 ||
                    modelCode == 20 ||
                    modelCode == 21 ||
                    modelCode == 22 ||
                    modelCode == 17 ||
                    modelCode == 18
            )
                isHaveStea = true;

        }
        if (isHaveStea) {
            if (steameOvenOne.WaterStatus == 1) {
                ToastUtils.show(R.string.device_alarm_water_out);
                return;
            }
            if (steameOvenOne.alarm == 16) {
                ToastUtils.show("水箱缺水，请加水");
                return;
            }
        }
        if (null == multiStepDtoList || multiStepDtoList.size() == 0) {
            return;
        }
        try {
            // ArgumentNumber is one segment-count entry plus one entry per step, so three steps
            // give 4.
            Msg mMsg = steameOvenOne.newReqMsg((short) 0XAF);
            mMsg.putOpt("TerminalType", TerminalType.getType());
            mMsg.putOpt("UserId", steameOvenOne.getSrcUser(userId));
            mMsg.putOpt("ArgumentNumber", multiStepDtoList.size() + 1);

            mMsg.putOpt("steameOvenTotalNumberOfSegments_Key", 0x02);
            mMsg.putOpt("steameOvenTotalNumberOfSegments_Length", 1);
            mMsg.putOpt("steameOvenTotalNumberOfSegments_Value", multiStepDtoList.size());
            // Steps are numbered from 1 here, and step i gets key i + 2. Three steps therefore use
            // keys 3, 4 and 5 after the count key 2, each declared with length 9. Mode and
            // temperatures are put as the recipe's string values. The time from getTime(guid) is
            // written twice per step, as SteameOvenTime and as SteameOvenTime2.
            for (int i = 1; i <= recipeBean.multiStepDtoList.size(); i++) {
                mMsg.putOpt("SteameOvenSectionOfTheStep_Key" + i, i + 0x02);
                mMsg.putOpt("SteameOvenSectionOfTheStep_Length" + i, 9);
                mMsg.putOpt("SteameOvenMode" + i, multiStepDtoList.get(i - 1).modelCode);
                mMsg.putOpt("SteameOvenTemp" + i, multiStepDtoList.get(i - 1).temperature);
                mMsg.putOpt("SteameOvenTime" + i, multiStepDtoList.get(i - 1).getTime(guid));
                mMsg.putOpt("SteameOvenTemp2" + i, multiStepDtoList.get(i - 1).downTemperature);
                mMsg.putOpt("SteameOvenTime2" + i, multiStepDtoList.get(i - 1).getTime(guid));
            }

            // Unlike the 620 path, a failure here shows the throwable's message.
            steameOvenOne.setSteamOvenOneMultiStepMode(mMsg, new VoidCallback() {
                @Override
                public void onSuccess() {
                    UIService.getInstance().popBack();
                }

                @Override
                public void onFailure(Throwable t) {
                    ToastUtils.show(t.getMessage());
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Replaces the held device with the event's object when their IDs match. The door, water,
     * power and alarm fields read by the send paths then come from the latest event.
     */
    @Subscribe
    public void onEvent(SteamOvenOpenDoorSteamEvent event) {
        if (steameOvenOne != null && Objects.equal(steameOvenOne.getID(), event.pojo.getID())) {
            steameOvenOne = event.pojo;
        }
    }


    /**
     * Device found in initData by guid. Both send paths and getRecipeData read it, so they rely on
     * initData having run.
     */
    AbsSteameOvenOne steameOvenOne;
    List<DeviceConfigurationFunctions> mDatas;

    /**
     * Binds the views and wires the adapter: a right-side delete swipe item on each row, row
     * selection that drives the start button, an edit link on each row, and a header row for
     * adding a new recipe.
     */
    @Override
    protected void initView() {
        getTitleBar().setOnTitleBarListener(this);
        recipeName = findViewById(R.id.recipe_name);
        rv610Recipe = findViewById(R.id.rv_610_recipe);
        btnAutomatic = findViewById(R.id.btn_automatic);
        rv610Recipe.setLayoutManager(new LinearLayoutManager(cx, OrientationHelper.VERTICAL, false));
        DividerItemDecoration divider = new DividerItemDecoration(rv610Recipe.getContext(), DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(btnAutomatic.getContext(), R.drawable.ll_devider));
        rv610Recipe.addItemDecoration(divider);
        rvMultiRecipeAdapter = new RvMultiRecipeNewAdapter(getActivity());

        //滑动菜单创建者
        SwipeMenuCreator creator = (leftSwipeMenu, rightSwipeMenu, position) -> {
            // Every row gets the same single delete item, 60dp wide and as tall as the row.
            SwipeMenuItem deleteItem = new SwipeMenuItem(getContext());
            deleteItem.setBackground(ContextCompat.getDrawable(getContext(),
                    R.drawable.shape_item_bg_rl))
                    .setTextColor(Color.RED).setTextSize(15)
                    .setWidth((int) getContext().getResources().getDimension(R.dimen.dp_60))
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            deleteItem.setText(R.string.ok_delete);
            rightSwipeMenu.addMenuItem(deleteItem);// 在Item右侧添加一个菜单。
        };


        //滑动事件监听
        SwipeMenuItemClickListener menuItemClickListener = meunBridge -> {
            meunBridge.closeMenu();
            // The swipe list's adapter position counts the header view, so one is subtracted to
            // reach the data item. For example, the first recipe below the header is position 1
            // and data index 0.
            int delPosition = meunBridge.getAdapterPosition();
            deleteMultiRecipe((int) rvMultiRecipeAdapter.getItem(delPosition - 1).id, delPosition - 1);
        };

        rv610Recipe.setSwipeMenuItemClickListener(menuItemClickListener);
        rv610Recipe.setSwipeMenuCreator(creator);
        rv610Recipe.setAdapter(rvMultiRecipeAdapter);


        recipeName.setInputType(android.text.InputType.TYPE_CLASS_TEXT
                | android.text.InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS
                | android.text.InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        recipeName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Returning false lets the editor action fall through to the default handling.
                return false;
            }
        });
        recipeName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        //右侧图标点击事件
        rvMultiRecipeAdapter.addChildClickViewIds(R.id.tv_right, R.id.tv_del);
        // A click on the edit icon reuses the page's argument bundle and adds the recipe id and
        // the item itself. The edit page therefore also receives guid and the other arguments read
        // in initData.
        rvMultiRecipeAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                int id = view.getId();
                if (id == R.id.tv_right) {
                    Bundle bundle = getArguments();
                    bundle.putInt(MultiAddEditDetailPage.RECIPEID, (int) rvMultiRecipeAdapter.getItem(position).id);
                    bundle.putSerializable("Item", rvMultiRecipeAdapter.getItem(position));
                    UIService.getInstance().postPage("MultiAddEditDetailPage", bundle);
                }else if (id==R.id.tv_del){
                }

            }
        });

        // A left touch marks that row as the adapter's delete position.
        rvMultiRecipeAdapter.addOnLeftTouchListener(position -> rvMultiRecipeAdapter.setDelPosition(position));
        rvMultiRecipeAdapter.addChildLongClickViewIds(R.id.stb_step_top);

        //添加rl的点击选中事件
        rvMultiRecipeAdapter.addOnSelectListener(new RvMultiRecipeNewAdapter.OnSelectListener() {
            @Override
            public void onSelect(int position) {
                // Tapping the selected row again clears the selection and disables the start
                // button. Tapping another row selects it and takes its recipe from data index
                // position - 1.
                if (position == selectIndex) {
                    selectIndex = -1;
                    btnAutomatic.setEnabled(false);
                    rvMultiRecipeAdapter.setSelectPosition(-1);
                    btnAutomatic.setBackgroundResource(R.drawable.device_button_bg_confim);
                } else {
                    recipeBean = rvMultiRecipeAdapter.getItem(position - 1);
                    rvMultiRecipeAdapter.setSelectPosition(position); //选中
                    btnAutomatic.setEnabled(true);
                    btnAutomatic.setBackgroundResource(R.drawable.device_button_bg_confim_yellow);
                    selectIndex = position;
                }
            }
        });
        // The page's click handling routes the start button to onClick above. The button starts
        // disabled until a row is selected.
        setOnClickListener(btnAutomatic);
        btnAutomatic.setEnabled(false);
        // The header row sits above the recipes and shifts every adapter position by one. Clicking
        // it opens the edit page with RECIPEID -1 and the same arguments.
        View headView = LinearLayout.inflate(cx, R.layout.head_multi_recipe, null);
        rvMultiRecipeAdapter.addHeaderView(headView);
        headView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = getArguments();
                bundle.putInt(MultiAddEditDetailPage.RECIPEID, -1);
                UIService.getInstance().postPage("MultiAddEditDetailPage", bundle);
            }
        });
    }

    /**
     * Reads the page arguments, looks up the device by guid, and uploads recipes stored locally
     * for D610 and the current user. It then loads the server list and creates the API used for
     * sharing. A null bundle leaves guid, title and the descaling text null.
     */
    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        guid = bundle == null ? null : bundle.getString("guid");
        steameOvenOne = (AbsSteameOvenOne) Plat.deviceService.lookupChild(guid);
        mDatas = (List<DeviceConfigurationFunctions>) (bundle == null ? null : bundle.getSerializable("List"));

        title = bundle == null ? null : bundle.getString("title");

        needDescalingParams = bundle != null ? bundle.getString("descaling") : null;
        String device = "D610";
        // Recipes saved locally for D610 and the current user are uploaded, and each is deleted
        // locally once its upload succeeds.
        List<RecipeBean> recipeBeans = LitePal.where("device = ? and  user_id = ?", device, Plat.accountService.getCurrentUserId()).find(RecipeBean.class);
        if (recipeBeans != null && recipeBeans.size() > 0) {
            getLocalRecipe(recipeBeans);
        }
        // Current user id, read by getRecipeData and sent in the 0xAF command.
        userId = Plat.accountService.getCurrentUserId();
        getRecipeData();
        // Registers this page as the listener for the share requests.
        mCurListApi = new CurveListApi(this);
    }


    @Subscribe
    public void onEvent(PageBackEvent event) {
        // Returning from the edit page reloads the list and clears the selection index and the
        // start button, since the row at that index may have changed.
        if ("MultiAddEditDetailPage".equals(event.getPageName())) {
            getRecipeData();
            selectIndex = -1;
            btnAutomatic.setEnabled(false);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.page_multi_recipe_list;
    }

    /**
     * Requests up to 100 recipes from offset 0 for this device type. A non-empty result replaces
     * all rows and clears the adapter's selection. An empty or null list leaves the current rows
     * in place, and a failure does nothing.
     */
    private void getRecipeData() {
        RokiRestHelper.getMultiRecipe(userId, 0, 100, steameOvenOne.getDt(), new com.elsaria.Callback<Reponses.MultiRecipeResponse>() {
            @Override
            public void onSuccess(Reponses.MultiRecipeResponse listBean) {
                if (listBean.datas != null) {
                    //设置数据
                    if (listBean.datas.size() > 0) {
                        rvMultiRecipeAdapter.getData().clear();
                        rvMultiRecipeAdapter.addData(listBean.datas);
                        rvMultiRecipeAdapter.setSelectPosition(-1);
                    }

                }

            }

            @Override
            public void onFailure(Throwable t) {

            }
        });
    }

    /**
     * id is the server id used in the request, and position is the data index to remove. On
     * success the row is removed and all selection state is reset, so the start button cannot send
     * the deleted recipe.
     */
    private void deleteMultiRecipe(int id, int position) {
        RokiRestHelper.deleteMultiRecipe(id, new com.elsaria.Callback<RCReponse>() {
            @Override
            public void onFailure(Throwable t) {
                ToastUtils.show("删除失败");
            }

            @Override
            public void onSuccess(RCReponse rcReponse) {
                ToastUtils.show("删除成功");
                rvMultiRecipeAdapter.removeAt(position);
                rvMultiRecipeAdapter.setDelPosition(-1);
                selectIndex = -1;
                recipeBean = null;
                rvMultiRecipeAdapter.setSelectPosition(-1);
                btnAutomatic.setEnabled(false);
                btnAutomatic.setBackgroundResource(R.drawable.device_button_bg_confim);
                rvMultiRecipeAdapter.notifyDataSetChanged();
            }
        });
    }

    private void getLocalRecipe(List<RecipeBean> recipeBeans) {
        for (int i = 0; i < recipeBeans.size(); i++) {
            // The steps of each local recipe are found through the recipeBean_id column.
            List<RecipeStepBean> stepBean = LitePal.where("recipeBean_id = ?", recipeBeans.get(i).getId() + "").find(RecipeStepBean.class);
            saveMultiRecipe(stepBean, recipeBeans.get(i).getRecipe_names(), recipeBeans.get(i).getId());
        }
        // Each local row is removed once its upload succeeds, and the list is then reloaded.
        getRecipeData();
    }

    /**
     * Turns local step rows into a save request, writing each numeric field as a decimal string
     * and numbering steps from "1"; for example, the third row gets no = "3". Only after the
     * server accepts the request is the local RecipeBean deleted by localId and the list reloaded.
     * On failure the row stays and is uploaded again the next time initData runs.
     */
    private void saveMultiRecipe(List<RecipeStepBean> stepBean, String recipe_names, int localId) {
        Requests.saveMultiRecipeRequest request = new Requests.saveMultiRecipeRequest();
        request.userId = Plat.accountService.getCurrentUserId();
        request.name = recipe_names;
        request.deviceGuid = guid;
        List<Requests.saveMultiRecipeList> multiStepDtoList = new ArrayList<>();
        for (int i = 0; i < stepBean.size(); i++) {
            Requests.saveMultiRecipeList saveMultiRecipeList = new Requests.saveMultiRecipeList();
            saveMultiRecipeList.downTemperature = stepBean.get(i).getTemperature2() + "";
            saveMultiRecipeList.modelCode = stepBean.get(i).getWork_mode() + "";
            saveMultiRecipeList.modelName = stepBean.get(i).getFunction_name();
            saveMultiRecipeList.no = i + 1 + "";
            saveMultiRecipeList.steamQuantity = stepBean.get(i).getSteam_flow() + "";
            saveMultiRecipeList.temperature = stepBean.get(i).getTemperature() + "";
            saveMultiRecipeList.time = stepBean.get(i).getTime() + "";
            multiStepDtoList.add(saveMultiRecipeList);
        }

        request.multiStepDtoList = multiStepDtoList;
        RokiRestHelper.saveMultiRecipe(request, new com.elsaria.Callback<RCReponse>() {
            @Override
            public void onFailure(Throwable t) {

            }

            @Override
            public void onSuccess(RCReponse rcReponse) {
                LitePal.delete(RecipeBean.class, localId);
                getRecipeData();
            }
        });
    }

    @Subscribe
    public void onEvent(DialogShareEvent event) {
        // First step of sharing: keeps the recipe id and searches for the user by phone. The
        // layout id is used as the request code so that onSuccess can recognise the reply.
        recipeID = event.recipeID;
        mCurListApi.searchPhone(getLayoutId(), event.phone);
    }

    @Override
    public void onSuccess(int requestCode, int statusCode, Object result) {
        // The search reply carries the target user's id. If the id is present, the share is sent
        // with request code 9999, and that reply shows the success toast. The instanceof check
        // also rejects a null result.
        if (requestCode == R.layout.page_multi_recipe_list) {//去执行用户搜索
            ShareBean bean = (ShareBean) result;
            if (bean instanceof ShareBean) {
                if (!TextUtils.isEmpty(bean.getUserId())) {
                    mCurListApi.shareMutilList(9999, recipeID, bean.getUserId());
                } else {
                    ToastUtils.show("用户不存在");
                }
            }
        } else if (requestCode == 9999) {//分享结果
            ToastUtils.show("分享成功");
        }
    }

    @Override
    public void onFailure(int requestCode, int statusCode, String stateMsg, Object errorMsg) {
    }

    @Override
    public void onSaveCache(int requestCode, int statusCode, Object data) {
    }
}
