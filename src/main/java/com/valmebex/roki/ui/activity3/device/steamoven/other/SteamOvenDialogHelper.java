/*
 * Builds and shows bottom dialogs with up to three scrolling picker wheels for choosing a
 * steam-oven or microwave mode's parameters, then reports the chosen values through an
 * OnSelectListener. Both dialog methods look up the views, create one PickerLayoutManager per
 * wheel, parse the chosen function into a ModeParam, and call setParams, which builds a fresh
 * adapter for each wheel the mode needs and hides the others. The wheel listeners share the
 * adapter, manager and modeParam fields. Picking a power rebuilds the minute and second lists, and
 * picking a minute rebuilds the seconds. In mode code 14 the top and bottom wheels rebuild each
 * other's ranges. When the complete button is pressed, each adapter's current index is read back
 * and mapped to listener arguments according to the mode.
 */
package com.valmebex.roki.ui.activity3.device.steamoven.other;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.hjq.toast.ToastUtils;
import com.elsaria.plat.pojos.device.DeviceConfigurationFunctions;
import com.valmebex.roki.R;
import com.valmebex.roki.model.bean.MicPowerParamBean;
import com.valmebex.roki.model.bean.MicPowerParamBean.MicPoserInfo;
import com.valmebex.roki.ui.activity3.device.base.adapter.RvModeAdapter;
import com.valmebex.roki.ui.activity3.device.base.adapter.RvModeParamPickerAdapter;
import com.valmebex.roki.ui.activity3.device.base.adapter.bean.ModeParam;
import com.valmebex.roki.ui.activity3.device.base.adapter.bean.ModeSingleParam;
import com.valmebex.roki.ui.activity3.device.base.other.DialogUtils;
import com.valmebex.roki.ui.mdialog.PickerLayoutManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * All view, adapter and manager fields are overwritten each time either dialog method runs, so the
 * listeners of an open dialog work on whatever the last call set up.
 */
public class SteamOvenDialogHelper extends DialogUtils {

    private static final String TAG = "MultPickerDbg";

    /**
     * Wheel one (P1). Its adapter is set to null whenever the current mode has fewer than two
     * parameters, so code that can run in that case checks it before use.
     */
    private PickerLayoutManager manager;
    private LinearLayout llParam1;
    private TextView tvParamDes1;
    private RvModeParamPickerAdapter rvHoursAdapter;
    private RecyclerView rvModeParam1;

    /**
     * Wheel two (P2). It gets an adapter for every mode with at least one parameter, because a
     * single-parameter mode puts its only wheel here rather than in wheel one.
     */
    private PickerLayoutManager manager2;
    private LinearLayout llParam2;
    private TextView tvParamDes2;
    private RvModeParamPickerAdapter rvHours2Adapter;
    private RecyclerView rvModeParam2;

    /**
     * Wheel three (P3). It gets an adapter only for three-parameter modes, and setParams shows or
     * hides its row to match.
     */
    private PickerLayoutManager manager3;
    private LinearLayout llParam3;
    private TextView tvParamDes3;
    private RvModeParamPickerAdapter rvHours3Adapter;
    private RecyclerView rvModeParam3;
    //当前模式参数
    private ModeParam modeParam;
    /**
     * Function currently highlighted in the multi-function dialog, handed back through
     * onMultSelect; funcSelectDialog neither sets nor reads it.
     */
    private DeviceConfigurationFunctions func;

    /**
     * 上一次的分钟数选择的Index
     */
    private int preMineSelectIndex = 0;

    /**
     * 专家模式上下档联动标志：
     * - true  : 上档变化时下档重置到首项
     * - false : 下档被拖动过，上档变化时尽量保留原下档温度
     */
    private boolean expTopBottomLinkage = true;

    /**
     * Copied onto each adapter built in the two- and three-parameter paths of setParams, and it
     * also turns on the defDownTemp lookup for the code 14 bottom wheel.
     */
    boolean isBigCard;

    /**
     * The activity and dialog fields used throughout come from DialogUtils, which receives the
     * activity here.
     */
    public SteamOvenDialogHelper(Activity activity, boolean isBigCard) {
        super(activity);
        this.isBigCard = isBigCard;
    }

    /**
     * 单功能参数选择dialog（最多3个滚轮）
     *
     * @param func 功能
     */
    public void funcSelectDialog(DeviceConfigurationFunctions func, OnSelectListener onSelectListener) {
        // Passing -1 leaves the complete button with the text from its layout.
        funcSelectDialog(func, onSelectListener, -1);
    }

    /**
     * 单功能参数选择dialog（最多3个滚轮）
     *
     * @param func        功能
     * @param completeTxt 完成按钮文字资源，-1 时使用默认文字
     */
    public void funcSelectDialog(DeviceConfigurationFunctions func, OnSelectListener onSelectListener, int completeTxt) {
        //专家模式：每次打开弹窗重置联动标志
        expTopBottomLinkage = true;
        // The content view must be set before the lookups below, because they search the views of
        // dialog_soo_mode.
        dialog.setContentView(R.layout.dialog_soo_mode);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setGravity(Gravity.BOTTOM);
        dialog.setWidth(activity.getWindowManager().getDefaultDisplay().getWidth());

        llParam1 = dialog.findViewById(R.id.ll_param1);
        tvParamDes1 = dialog.findViewById(R.id.tv_param_des1);
        llParam2 = dialog.findViewById(R.id.ll_param2);
        tvParamDes2 = dialog.findViewById(R.id.tv_param_des2);
        llParam3 = dialog.findViewById(R.id.ll_param3);
        tvParamDes3 = dialog.findViewById(R.id.tv_param_des3);
        rvModeParam1 = dialog.findViewById(R.id.rv_mode_param1);
        rvModeParam2 = dialog.findViewById(R.id.rv_mode_param2);
        rvModeParam3 = dialog.findViewById(R.id.rv_mode_param3);

        // -1 is the sentinel for no override; any other value is used as a string resource id.
        if (completeTxt != -1) {
            ((Button) dialog.findViewById(R.id.btn_complete)).setText(completeTxt);
        }

        // Each wheel shows three items with side items scaled to half size. onPicked fires when a
        // scroll settles and is where dependent wheels get rebuilt.
        manager = new PickerLayoutManager.Builder(activity)
                .setMaxItem(3)
                .setScale(0.5f)
                .setOnPickerListener(new PickerLayoutManager.OnPickerListener() {
                    @Override
                    public void onScrollingPick(RecyclerView recyclerView, int position) {
                        // Mid-scroll this only moves the adapter index; no linked wheel is rebuilt
                        // until onPicked, so tapping complete during a scroll reads the centred
                        // item against the old dependent lists.
                        syncPickerIndex(rvHoursAdapter, position);
                    }

                    @Override
                    public void onPicked(RecyclerView recyclerView, int position) {
                        // Resetting to 0 before the minute list is rebuilt means the next
                        // setMicPowerSecViewData call treats the minute wheel as freshly placed,
                        // so its +5 rule can apply and its -5 rule cannot.
                        preMineSelectIndex = 0;
                        rvHoursAdapter.setIndex(position);
                        // Microwave power modes rebuild the minute and second wheels for the new
                        // power. Every other mode goes to onExpTopTempPicked, which does nothing
                        // beyond setting the index unless the code is 14.
                        if (modeParam.isMicPower()) {
                            setMicPowerMinAndSecData(position);
                        } else {
                            onExpTopTempPicked(position);
                        }
                    }
                })
                .build();
        rvModeParam1.setLayoutManager(manager);

        manager2 = new PickerLayoutManager.Builder(activity)
                .setMaxItem(3)
                .setScale(0.5f)
                .setOnPickerListener(new PickerLayoutManager.OnPickerListener() {
                    @Override
                    public void onScrollingPick(RecyclerView recyclerView, int position) {
                        syncPickerIndex(rvHours2Adapter, position);
                    }

                    @Override
                    public void onPicked(RecyclerView recyclerView, int position) {
                        rvHours2Adapter.setIndex(position);
                        // In weight-setting modes wheel two holds the weight and has no linked
                        // wheel, so nothing is rebuilt.
                        if (modeParam.isHasSetWeight()) {
                            return;
                        }
                        // Microwave modes other than code 51 rebuild the seconds for the picked
                        // minute. Code 51 and all non-microwave modes go to onExpBottomTempPicked,
                        // which only sets the index unless the code is 14.
                        if (modeParam.isMicPower() && modeParam.code != 51) {
                            setMicPowerSecViewData(position);
                        } else {
                            onExpBottomTempPicked(position);
                        }

                    }
                })
                .build();
        rvModeParam2.setLayoutManager(manager2);

        manager3 = new PickerLayoutManager.Builder(activity)
                .setMaxItem(3)
                .setScale(0.5f)
                .setOnPickerListener(new PickerLayoutManager.OnPickerListener() {
                    @Override
                    public void onScrollingPick(RecyclerView recyclerView, int position) {
                        syncPickerIndex(rvHours3Adapter, position);
                    }

                    @Override
                    public void onPicked(RecyclerView recyclerView, int position) {
                        // Wheel three has no dependents, so picking it only records the index.
                        rvHours3Adapter.setIndex(position);
                    }
                })
                .build();
        rvModeParam3.setLayoutManager(manager3);

        // The mode is parsed only after all three managers exist, because setParams scrolls them
        // and writes their posTemp.
        modeParam = ModeParamHelper.getModeParam(func);

        // On a parse failure the dialog has its content but is never shown and no click listener
        // is registered.
        if (modeParam == null) {
            ToastUtils.show("模式参数解析失败");
            return;
        }
        // This fills the wheels from the mode's default indices. For microwave modes the block
        // below then replaces the minute and second lists with the table for the default power.
        setParams(modeParam.getSingleParams());
        //微波模式：按当前功率档初始化分/秒数据
        if (modeParam.isMicPower()) {
            //尝试初始化秒默认数据
            if (rvHoursAdapter != null) {
                // The adapter is null for a microwave mode with only one parameter, in which case
                // the wheels keep the data setParams gave them.
                setMicPowerMinAndSecData(rvHoursAdapter.getIndex());
            }
        }
        // This runs after the completeTxt override, so for a function with a modeType it replaces
        // any caller-supplied text.
        if (func.modeType != null) {
            ((TextView) dialog.findViewById(R.id.btn_complete)).setText(R.string.common_ok);
        }
        // Showing first lets the posts queued by syncPickerAfterLayout run after the wheels are
        // laid out; the click listener is attached right after.
        dialog.show();
        dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Complete and cancel both dismiss the dialog; only complete reports to the
                // listener, and only when one was given.
                if (view.getId() == R.id.btn_complete) {
                    if (onSelectListener != null) {
                        if (modeParam.isHasSetWeight()) {
                            // In weight mode the only value sent is the weight from wheel two,
                            // passed in the fifth slot with type MIC_SET_WEIGHT.
                            onSelectListener.start(modeParam.code, 0, 0, 0,
                                    rvHours2Adapter.getItem(rvHours2Adapter.getIndex()), ModeParam.MIC_SET_WEIGHT);
                        } else {
                            if (modeParam.isMicPower()) {
                                // Time is sent in seconds: minutes 2 and seconds 30 give 2 * 60 +
                                // 30 = 150. Power comes from wheel one, or 0 if that wheel is
                                // unused.
                                int micTime = rvHours2Adapter.getItem(rvHours2Adapter.getIndex()) * 60;
                                //有秒才取秒
                                if (rvHours3Adapter != null) {
                                    micTime = micTime + rvHours3Adapter.getItem(rvHours3Adapter.getIndex());
                                }
                                int micPower = 0;
                                if (rvHoursAdapter != null) {
                                    micPower = rvHoursAdapter.getItem(rvHoursAdapter.getIndex());
                                }
                                onSelectListener.start(modeParam.code,
                                        micPower, 0, 0, micTime, ModeParam.MIC_POWER_TYPE);
                            } else if (modeParam.isMicTemp()) {
                                // With no wheel one, the single wheel's value goes in the fifth
                                // slot. With two wheels, wheel one goes in the third slot and
                                // wheel two in the fifth.
                                if (rvHoursAdapter == null) {
                                    //仅微温
                                    int temp = 0;
                                    if (rvHours2Adapter != null) {
                                        temp = rvHours2Adapter.getItem(rvHours2Adapter.getIndex());
                                    }
                                    onSelectListener.start(modeParam.code, 0, 0, 0, temp, ModeParam.MIC_TEMP_TYPE);
                                } else {
                                    onSelectListener.start(modeParam.code, 0, rvHoursAdapter.getItem(rvHoursAdapter.getIndex()), 0
                                            , rvHours2Adapter.getItem(rvHours2Adapter.getIndex()), ModeParam.MIC_TEMP_TYPE);
                                }

                            } else {
                                // When minSteam and maxSteam are both 0, wheels one and two fill
                                // the third and fifth slots. Otherwise wheels one, two and three
                                // fill the second, third and fifth slots. Any missing wheel
                                // contributes 0.
                                if (modeParam.hasSteam()) {//有蒸汽
                                    int temp = 0;
                                    int hours = 0;
                                    int mins = 0;
                                    //蒸汽不可调时
                                    if (modeParam.minSteam == 0 && modeParam.maxSteam == modeParam.minSteam) {
                                        if (rvHoursAdapter == null) {
                                            hours = 0;
                                        } else {
                                            hours = rvHoursAdapter.getItem(rvHoursAdapter.getIndex());
                                        }
                                        if (rvHours2Adapter == null) {
                                            mins = 0;
                                        } else {
                                            mins = rvHours2Adapter.getItem(rvHours2Adapter.getIndex());
                                        }
                                    } else {
                                        if (rvHoursAdapter == null) {
                                            temp = 0;
                                        } else {
                                            temp = rvHoursAdapter.getItem(rvHoursAdapter.getIndex());
                                        }
                                        if (rvHours2Adapter == null) {
                                            hours = 0;
                                        } else {
                                            hours = rvHours2Adapter.getItem(rvHours2Adapter.getIndex());
                                        }
                                        if (rvHours3Adapter == null) {
                                            mins = 0;
                                        } else {
                                            mins = rvHours3Adapter.getItem(rvHours3Adapter.getIndex());
                                        }
                                    }

                                    onSelectListener.start(modeParam.code, temp, hours,
                                            0, mins, modeParam.isMicTemp() ? ModeParam.MIC_TEMP_TYPE : ModeParam.MIC_POWER_NONE);
                                } else {
                                    // Code 14 reads all three wheels into the third, fourth and
                                    // fifth slots and relies on every adapter being present.
                                    if (modeParam.code == 14) {
                                        onSelectListener.start(modeParam.code, 0,
                                                rvHoursAdapter.getItem(rvHoursAdapter.getIndex()),
                                                rvHours2Adapter.getItem(rvHours2Adapter.getIndex()),
                                                rvHours3Adapter.getItem(rvHours3Adapter.getIndex()),
                                                0);
                                    } else {
                                        // A single-wheel mode sends its value in the fifth slot,
                                        // typed MIC_TEMP_TYPE when isShowMicDialog() is true and 0
                                        // otherwise.
                                        if (rvHoursAdapter == null) {
                                            int mins;
                                            if (rvHours2Adapter == null) {
                                                mins = 0;
                                            } else {
                                                mins = rvHours2Adapter.getItem(rvHours2Adapter.getIndex());
                                            }
                                            int micTempType = modeParam.isShowMicDialog() ? ModeParam.MIC_TEMP_TYPE : 0;
                                            onSelectListener.start(modeParam.code, 0,
                                                    0, 0, mins, micTempType);
                                        } else {
                                            // A two-wheel mode sends wheel one in the third slot
                                            // and wheel two (or 0) in the fifth.
                                            int minute;
                                            if (rvHours2Adapter == null) {
                                                minute = 0;
                                            } else {
                                                minute = rvHours2Adapter.getItem(rvHours2Adapter.getIndex());
                                            }
                                            onSelectListener.start(modeParam.code, 0,
                                                    rvHoursAdapter.getItem(rvHoursAdapter.getIndex()), 0,
                                                    minute, 0);
                                        }

                                    }
                                }
                            }
                        }
                    }
                    dialog.dismiss();
                } else {
                    dialog.dismiss();
                }
            }
        }, R.id.btn_complete, R.id.btn_cancel);
    }

    /**
     * 弹窗展示多功能选择控件及所选功能的参数调节
     *
     * @param functions 多功能集合
     */
    public void multFuncSelectDialog(List<DeviceConfigurationFunctions> functions, OnSelectListener onSelectListener) {

        // This layout adds a horizontal list of functions above the same three wheels; choosing
        // one swaps the wheels' contents in place.
        dialog.setContentView(R.layout.dialog_soo_mode_mult);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setGravity(Gravity.BOTTOM);
        dialog.setWidth(activity.getWindowManager().getDefaultDisplay().getWidth());

        RecyclerView rvMode = dialog.findViewById(R.id.rv_mode);
        llParam1 = dialog.findViewById(R.id.ll_param1);
        tvParamDes1 = dialog.findViewById(R.id.tv_param_des1);
        llParam2 = dialog.findViewById(R.id.ll_param2);
        tvParamDes2 = dialog.findViewById(R.id.tv_param_des2);
        llParam3 = dialog.findViewById(R.id.ll_param3);
        tvParamDes3 = dialog.findViewById(R.id.tv_param_des3);
        rvModeParam1 = dialog.findViewById(R.id.rv_mode_param1);
        rvModeParam2 = dialog.findViewById(R.id.rv_mode_param2);
        rvModeParam3 = dialog.findViewById(R.id.rv_mode_param3);
        // String tags label the three wheels of this dialog; this class sets them but never reads
        // them.
        rvModeParam1.setTag("mult_p1");
        rvModeParam2.setTag("mult_p2");
        rvModeParam3.setTag("mult_p3");

        rvMode.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        RvModeAdapter rvModeAdapter = new RvModeAdapter();
        rvMode.setAdapter(rvModeAdapter);
        rvModeAdapter.addData(functions);
        // The tapped function is parsed before anything changes, so a failed parse shows a toast
        // and leaves the previous selection, func, modeParam and wheels untouched.
        rvModeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                ModeParam selParam = ModeParamHelper.getModeParam(rvModeAdapter.getItem(position));
                if (selParam == null) {
                    ToastUtils.show("模式参数解析失败");
                    return;
                }
                rvModeAdapter.setSelectPosition(position);
                func = rvModeAdapter.getItem(position);
                modeParam = selParam;
                // Rebuilding through setParams nulls and recreates the adapters, so values picked
                // for the previous function are not carried over.
                setParams(modeParam.getSingleParams());
            }
        });

        manager = new PickerLayoutManager.Builder(activity)
                .setMaxItem(3)
                .setScale(0.5f)
                .setOnPickerListener(new PickerLayoutManager.OnPickerListener() {
                    @Override
                    public void onScrollingPick(RecyclerView recyclerView, int position) {
                        syncPickerIndex(rvHoursAdapter, position);
                    }

                    @Override
                    public void onPicked(RecyclerView recyclerView, int position) {
                        Log.d(TAG, "mult_p1 onPicked pos=" + position
                                + " adapterIndex=" + (rvHoursAdapter != null ? rvHoursAdapter.getIndex() : -1));
                        rvHoursAdapter.setIndex(position);
                        // Unlike funcSelectDialog, this dialog links only one way for code 14. A
                        // top pick rebuilds the bottom list from getDownTempData and always resets
                        // it to the first item, while a bottom pick changes nothing else.
                        if (modeParam.code == 14) {
                            List<Integer> p2Data = modeParam.getDownTempData(rvHoursAdapter.getItem(rvHoursAdapter.getIndex()));
                            rvHours2Adapter.setData(p2Data);
                            rvHours2Adapter.setIndex(0);
                            manager2.scrollToPosition(0);
                            manager2.posTemp = 0;
                            Log.d(TAG, "mult_p1 exp14联动 p2 setData size=" + p2Data.size() + " index=0");
                        } else if (modeParam.isMicPower()) {
                            Log.d(TAG, "mult_p1 micPower联动 -> setMicPowerMinAndSecData");
                            setMicPowerMinAndSecData(position);
                        }
                    }
                })
                .build();
        rvModeParam1.setLayoutManager(manager);

        manager2 = new PickerLayoutManager.Builder(activity)
                .setMaxItem(3)
                .setScale(0.5f)
                .setOnPickerListener(new PickerLayoutManager.OnPickerListener() {
                    @Override
                    public void onScrollingPick(RecyclerView recyclerView, int position) {
                        syncPickerIndex(rvHours2Adapter, position);
                    }

                    @Override
                    public void onPicked(RecyclerView recyclerView, int position) {
                        Log.d(TAG, "mult_p2 onPicked pos=" + position
                                + " adapterIndex=" + (rvHours2Adapter != null ? rvHours2Adapter.getIndex() : -1));
                        rvHours2Adapter.setIndex(position);
                        // Only microwave power modes link wheel two to wheel three; for all other
                        // modes a minute or temperature pick just records the index.
                        if (modeParam.isMicPower()) {
                            Log.d(TAG, "mult_p2 micPower联动 -> setMicPowerSecViewData");
                            setMicPowerSecViewData(position);
                        }
                    }
                })
                .build();
        rvModeParam2.setLayoutManager(manager2);

        manager3 = new PickerLayoutManager.Builder(activity)
                .setMaxItem(3)
                .setScale(0.5f)
                .setOnPickerListener(new PickerLayoutManager.OnPickerListener() {
                    @Override
                    public void onScrollingPick(RecyclerView recyclerView, int position) {
                        syncPickerIndex(rvHours3Adapter, position);
                    }

                    @Override
                    public void onPicked(RecyclerView recyclerView, int position) {
                        Log.d(TAG, "mult_p3 onPicked pos=" + position
                                + " adapterIndex=" + (rvHours3Adapter != null ? rvHours3Adapter.getIndex() : -1));
                        rvHours3Adapter.setIndex(position);
                    }
                })
                .build();
        rvModeParam3.setLayoutManager(manager3);

        dialog.show();

        dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.btn_complete) {
                    if (onSelectListener != null) {
                        if (modeParam.isMicPower()) {
                            // Total microwave seconds is minutes times 60 plus seconds; the seconds
                            // wheel is read only when it exists.
                            int mins = rvHours2Adapter.getItem(rvHours2Adapter.getIndex()) * 60
                                    + (rvHours3Adapter != null ? rvHours3Adapter.getItem(rvHours3Adapter.getIndex()) : 0);
                            // The values after func and code are: power (or 0), 0, 0, and total
                            // seconds.
                            onSelectListener.onMultSelect(func, modeParam.code,
                                    rvHoursAdapter != null ? rvHoursAdapter.getItem(rvHoursAdapter.getIndex()) : 0, 0, 0, mins);
                        } else {
                            // The steam layout is used only when wheel three exists. It sends
                            // wheel one, wheel two, 0 and wheel three.
                            if (modeParam.hasSteam() && rvHours3Adapter != null) {
                                //有蒸汽
                                onSelectListener.onMultSelect(func, modeParam.code,
                                        rvHoursAdapter.getItem(rvHoursAdapter.getIndex()),
                                        rvHours2Adapter.getItem(rvHours2Adapter.getIndex()),
                                        0,
                                        rvHours3Adapter.getItem(rvHours3Adapter.getIndex()));
                            } else {
                                // Code 14 sends 0 and then the three wheels in order, so all three
                                // adapters must be present.
                                if (modeParam.code == 14) {
                                    onSelectListener.onMultSelect(func, modeParam.code,
                                            0,
                                            rvHoursAdapter.getItem(rvHoursAdapter.getIndex()),
                                            rvHours2Adapter.getItem(rvHours2Adapter.getIndex()),
                                            rvHours3Adapter.getItem(rvHours3Adapter.getIndex()));
                                } else if (modeParam.code == 21 && modeParam.maxSteam > 0 && modeParam.minSteam >= 0) {
                                    // Code 21 with maxSteam above 0 and minSteam not negative uses
                                    // the same order as the steam branch and needs all three
                                    // wheels.
                                    onSelectListener.onMultSelect(func, modeParam.code,
                                            rvHoursAdapter.getItem(rvHoursAdapter.getIndex()),
                                            rvHours2Adapter.getItem(rvHours2Adapter.getIndex()),
                                            0,
                                            rvHours3Adapter.getItem(rvHours3Adapter.getIndex()));
                                } else {
                                    // The fallback sends 0, wheel one (or 0), 0 and wheel two,
                                    // which fits the one-wheel layout where setParams put the lone
                                    // value in wheel two.
                                    onSelectListener.onMultSelect(func, modeParam.code,
                                            0,
                                            rvHoursAdapter != null ? rvHoursAdapter.getItem(rvHoursAdapter.getIndex()) : 0,
                                            0,
                                            rvHours2Adapter.getItem(rvHours2Adapter.getIndex()));
                                }
                            }
                        }
                    }
                    dialog.dismiss();
                } else {
                    dialog.dismiss();
                }
            }
        }, R.id.btn_complete, R.id.btn_cancel);

        // The first function is loaded only after the dialog is shown and the listener registered.
        // Its list item is not marked through setSelectPosition here.
        func = rvModeAdapter.getItem(0);
        modeParam = ModeParamHelper.getModeParam(rvModeAdapter.getItem(0));
        setParams(modeParam.getSingleParams());
    }

    /**
     * 设置多参数选择
     */
    private void setParams(List<ModeSingleParam> singleParam) {
        // Reuses the wheels for the given parameter list. A list of one fills wheel two; two or
        // more fill wheels one and two; exactly three also fills wheel three. Each wheel gets its
        // data, a scroll to defIndex, a matching adapter index and posTemp, so the manager, the
        // adapter and the later layout sync start from the same position.
        Log.d(TAG, "setParams size=" + singleParam.size() + " mode="
                + (modeParam != null ? modeParam.code : -1));
        // Clearing all three first lets handlers detect unused wheels by null and keeps a previous
        // mode's adapters from being read after a switch.
        rvHoursAdapter = null;
        rvHours2Adapter = null;
        rvHours3Adapter = null;
        // A lone parameter goes into the middle wheel, which is why many complete branches read
        // wheel two when wheel one is null.
        if (singleParam.size() == 1) {//只有1个参数控件时 把参数放2
            ModeSingleParam params = singleParam.get(0);
            tvParamDes2.setText(params.name);
            rvHours2Adapter = new RvModeParamPickerAdapter(activity,params.unit);
            rvModeParam2.setAdapter(rvHours2Adapter);
            rvHours2Adapter.setData(params.datas);
            manager2.scrollToPosition(params.defIndex);
            rvHours2Adapter.setIndex(params.defIndex);
            manager2.posTemp = params.defIndex;
            Log.d(TAG, "setParams p2 only unit=" + params.unit + " defIndex=" + params.defIndex
                    + " posTemp=" + manager2.posTemp);

            // Wheel one's row is hidden here, and this method does not make it visible again for
            // longer lists.
            llParam1.setVisibility(View.GONE);
            rvModeParam1.setVisibility(View.GONE);
            llParam3.setVisibility(View.GONE);
            rvModeParam3.setVisibility(View.GONE);
        } else if (singleParam.size() >= 2) { //有两个及以上控件 时
            ModeSingleParam mpParam = singleParam.get(0);
            tvParamDes1.setText(mpParam.name);
            rvHoursAdapter = new RvModeParamPickerAdapter(activity,mpParam.unit);
            rvHoursAdapter.isBigCard = isBigCard;
            rvModeParam1.setAdapter(rvHoursAdapter);
            rvHoursAdapter.setData(mpParam.datas);
            manager.scrollToPosition(mpParam.defIndex);
            rvHoursAdapter.setIndex(mpParam.defIndex);
            manager.posTemp = mpParam.defIndex;
            Log.d(TAG, "setParams p1 unit=" + mpParam.unit + " defIndex=" + mpParam.defIndex
                    + " posTemp=" + manager.posTemp);

            mpParam = singleParam.get(1);
            tvParamDes2.setText(mpParam.name);
            rvHours2Adapter = new RvModeParamPickerAdapter(activity,mpParam.unit);
            rvHours2Adapter.isBigCard = isBigCard;
            rvModeParam2.setAdapter(rvHours2Adapter);
            rvHours2Adapter.setData(mpParam.datas);
            // In the big-card code 14 case, the default bottom index is found by value. For
            // example, if datas runs 100..200 in steps of 1 and defDownTemp is 150, the index
            // becomes 50. If the value is absent, defIndex is kept.
            int p2Index = mpParam.defIndex;
            //大卡片专家模式：P2下档默认索引按 defDownTemp 在数据中的真实位置定位
            if (isBigCard && isExpLinkedMode()) {
                int idx = mpParam.datas.indexOf(modeParam.defDownTemp);
                if (idx >= 0) {
                    p2Index = idx;
                }
            }
            manager2.scrollToPosition(p2Index);
            rvHours2Adapter.setIndex(p2Index);
            manager2.posTemp = p2Index;
            Log.d(TAG, "setParams p2 unit=" + mpParam.unit + " defIndex=" + p2Index
                    + " posTemp=" + manager2.posTemp);
        }
        // The third parameter goes into wheel three and its row is made visible; any other list
        // size hides that row below.
        if (singleParam.size() == 3) {//有3个参数控件时 把秒的参数放到3
            ModeSingleParam mpParam = singleParam.get(2);
            tvParamDes3.setText(mpParam.name);
            rvHours3Adapter = new RvModeParamPickerAdapter(activity,mpParam.unit);
            rvHours3Adapter.isBigCard = isBigCard;
            rvModeParam3.setAdapter(rvHours3Adapter);
            rvHours3Adapter.setData(mpParam.datas);
            manager3.scrollToPosition(mpParam.defIndex);
            rvHours3Adapter.setIndex(mpParam.defIndex);
            manager3.posTemp = mpParam.defIndex;
            Log.d(TAG, "setParams p3 unit=" + mpParam.unit + " defIndex=" + mpParam.defIndex
                    + " posTemp=" + manager3.posTemp);

            llParam3.setVisibility(View.VISIBLE);
            rvModeParam3.setVisibility(View.VISIBLE);
            //秒数控件存在时，分钟选0时，秒不能选0
            if (rvHours2Adapter.getItem(rvHours2Adapter.getIndex()) == 0) {
                // When the minute wheel starts on 0, the seconds must not offer 0. With isMine5
                // the list is cut to begin at value 5: for [0,5,10,15] with defIndex 3, the view
                // is [5,10,15] and the index becomes 2, still pointing at 15. The list is a
                // subList view of mpParam.datas.
                if (modeParam.isMine5()) {
                    int index = mpParam.datas.indexOf(5);
                    if (index >= 0) {
                        List<Integer> datas = mpParam.datas.subList(index, mpParam.datas.size());
                        rvHours3Adapter.setData(datas);
                        int pos = Math.max(0, mpParam.defIndex - index);
                        manager3.scrollToPosition(pos);
                        rvHours3Adapter.setIndex(pos);
                        manager3.posTemp = pos;
                    }
                } else if (mpParam.datas.contains(0)) {
                    // remove(0) on a List<Integer> removes by position, dropping the first entry
                    // of mpParam.datas in place. The default index then moves back one: for
                    // [0,10,20] with defIndex 2, the list becomes [10,20] at index 1, still on 20.
                    mpParam.datas.remove(0);
                    rvHours3Adapter.setData(mpParam.datas);
                    int pos = Math.max(0, mpParam.defIndex - 1);
                    manager3.scrollToPosition(pos);
                    rvHours3Adapter.setIndex(pos);
                    manager3.posTemp = pos;
                }
            }
        } else {
            llParam3.setVisibility(View.GONE);
            rvModeParam3.setVisibility(View.GONE);
        }

        // RV 在 dialog.show() 后才完成布局，用 post 在布局后按滚轮实际选中位置同步 setIndex + posTemp
        if (singleParam.size() == 1) {
            syncPickerAfterLayout(manager2, rvHours2Adapter, rvModeParam2);
        } else if (singleParam.size() >= 2) {
            syncPickerAfterLayout(manager, rvHoursAdapter, rvModeParam1);
            syncPickerAfterLayout(manager2, rvHours2Adapter, rvModeParam2);
        }
        // Each built wheel gets a post-layout sync; wheels left null are skipped, and
        // syncPickerAfterLayout also ignores null arguments.
        if (singleParam.size() == 3) {
            syncPickerAfterLayout(manager3, rvHours3Adapter, rvModeParam3);
        }
    }

    /**
     * 将滚轮当前中心对准的 item 同步到对应 adapter，保证 getIndex() 在滚动中即可拿到正确值
     */
    private void syncPickerIndex(RvModeParamPickerAdapter adapter, int position) {
        // Adapters are null for wheels the current mode leaves unused, while their managers still
        // deliver scroll callbacks, so the callback must tolerate null.
        if (adapter != null) {
            adapter.setIndex(position);
        }
    }

    /**
     * dialog.show() 之后 RV 才完成布局。
     * 用 post 等布局完成后取滚轮实际选中位置，同步到 adapter 的 index 和 manager 的 posTemp。
     */
    private void syncPickerAfterLayout(PickerLayoutManager manager, RvModeParamPickerAdapter adapter, RecyclerView rv) {
        // A null adapter means the wheel is unused for this mode, so there is nothing to sync.
        if (manager == null || adapter == null || rv == null) {
            return;
        }
        // The posted task runs after the pending layout pass, so getPickedPosition reflects the
        // centred item and overwrites the index set before layout. The adapter and manager are the
        // ones passed in at posting time.
        rv.post(() -> {
            int pos = manager.getPickedPosition();
            adapter.setIndex(pos);
            manager.posTemp = pos;
        });
    }

    /**
     * 根据功率滚轮下标取功率值作为 key，取对应分/秒表；
     * 取不到时依次退回默认功率的表、第一个有分钟表的项，都没有时返回 null。
     */
    private MicPowerParamBean.MicPoserInfo getMicPoserInfoAtPowerPickerIndex(int idx) {
        // Any missing part of the microwave table means there is no minute data to offer, so the
        // callers leave the wheels as they are.
        if (modeParam == null || modeParam.micPowerParamBean == null
                || modeParam.micPowerParamBean.micPowers == null
                || modeParam.micPowerParamBean.times == null) {
            return null;
        }
        // An index outside the power array, such as -1 from a wheel that never got one, also
        // yields null.
        if (idx < 0 || idx >= modeParam.micPowerParamBean.micPowers.length) {
            return null;
        }
        // The power value, not the wheel position, is the lookup key. With micPowers {100, 300,
        // 800} and idx 1, the key is 300.
        int timeKey = modeParam.micPowerParamBean.micPowers[idx];
        MicPoserInfo micPoserInfo = modeParam.micPowerParamBean.times.get(timeKey);
        if (micPoserInfo == null || micPoserInfo.minuteTime == null) {
            micPoserInfo = modeParam.micPowerParamBean.times.get(modeParam.micPowerParamBean.defaultMicPowerValue);
        }
        if (micPoserInfo == null || micPoserInfo.minuteTime == null) {
            // The last resort scans entries in stored order and takes the first whose minuteTime
            // is present.
            for (int i = 0; i < modeParam.micPowerParamBean.times.size(); i++) {
                MicPoserInfo t = modeParam.micPowerParamBean.times.valueAt(i);
                if (t != null && t.minuteTime != null) {
                    micPoserInfo = t;
                    break;
                }
            }
        }
        // The final check ensures callers receive either null or an entry with a non-null
        // minuteTime.
        return micPoserInfo != null && micPoserInfo.minuteTime != null ? micPoserInfo : null;
    }

    /**
     * 微波模式下 按功率档设置分钟数据 及 秒数据
     */
    private void setMicPowerMinAndSecData(int powerPickerPos) {
        // This rebuilds the minute wheel from the power's table and selects that table's default.
        // If the table has seconds and wheel three is showing, it also rebuilds the seconds,
        // removes the 0-second choice when the minute is 0, trims the list to the allowed range
        // and clamps the index.
        Log.d(TAG, "setMicPowerMinAndSecData powerPickerPos=" + powerPickerPos);
        MicPoserInfo micPoserInfo = getMicPoserInfoAtPowerPickerIndex(powerPickerPos);
        if (micPoserInfo == null || micPoserInfo.minuteTime == null) {
            return;
        }
        // This assumes wheel two exists, which holds for any mode whose power wheel is wheel one.
        rvHours2Adapter.setData(micPoserInfo.minuteTime.getTimeList());
        rvHours2Adapter.setIndex(micPoserInfo.minuteTime.getDefaultIndex());
        manager2.scrollToPosition(rvHours2Adapter.getIndex());
        manager2.posTemp = rvHours2Adapter.getIndex();
        // A power with no second table leaves wheel three's current data as it is.
        if (micPoserInfo.secTimes == null) {
            return;
        }
        if (rvHours3Adapter != null && rvModeParam3.getVisibility() == View.VISIBLE) {
            List<Integer> secTimeList = micPoserInfo.secTimes.getTimeList();
            rvHours3Adapter.setData(secTimeList);
            int secIndex = micPoserInfo.secTimes.getDefaultIndex();
            rvHours3Adapter.setIndex(secIndex);
            manager3.scrollToPosition(rvHours3Adapter.getIndex());
            manager3.posTemp = rvHours3Adapter.getIndex();
            //分钟选0时，秒不能选0
            if (rvHours2Adapter.getItem(rvHours2Adapter.getIndex()) == 0) {
                // The isMine5 cut is a subList view of the table's list, while the other branch
                // copies the list before removing its first entry, so the table's own list is not
                // changed.
                if (modeParam.isMine5()) {
                    int index = secTimeList.indexOf(5);
                    if (index >= 0) {
                        List<Integer> datas = secTimeList.subList(index, secTimeList.size());
                        rvHours3Adapter.setData(datas);
                        int pos = Math.max(0, secIndex - index);
                        manager3.scrollToPosition(pos);
                        rvHours3Adapter.setIndex(pos);
                        manager3.posTemp = pos;
                    }
                } else if (secTimeList.contains(0)) {
                    List<Integer> datas = new ArrayList<>(secTimeList);
                    datas.remove(0);
                    rvHours3Adapter.setData(datas);
                    int pos = Math.max(0, secIndex - 1);
                    manager3.scrollToPosition(pos);
                    rvHours3Adapter.setIndex(pos);
                    manager3.posTemp = pos;
                }
            }
            //秒设置范围 最小值 和 实际最大值
            int maxSec = MicPowerHelper.getEffectiveMaxMicSeconds(micPoserInfo, modeParam.isMine5());
            int minTimeSeconds = micPoserInfo.minuteTime.minValue + rvHours2Adapter.getIndex() * micPoserInfo.minuteTime.step;
            minTimeSeconds *= 60;
            List<Integer> realSecTime = MicPowerHelper.filterSecondTimeList(rvHours3Adapter.getData(), minTimeSeconds, maxSec);
            rvHours3Adapter.setData(realSecTime);
            //越界重置索引
            if (rvHours3Adapter.getIndex() >= realSecTime.size()) {
                // If the filtered list is shorter than the index, the index moves to the last
                // item. For example, index 5 in a list of 3 becomes 2, and an empty list gives
                // index 0.
                rvHours3Adapter.setIndex(Math.max(0, realSecTime.size() - 1));
                manager3.scrollToPosition(rvHours3Adapter.getIndex());
                manager3.posTemp = rvHours3Adapter.getIndex();
            }
            Log.d(TAG, "setMicPowerMinAndSecData done p2Index=" + rvHours2Adapter.getIndex()
                    + " p3Index=" + (rvHours3Adapter != null ? rvHours3Adapter.getIndex() : -1)
                    + " m2.posTemp=" + manager2.posTemp
                    + " m3.posTemp=" + (manager3 != null ? manager3.posTemp : -99));
        }
    }

    /**
     * 微波模式下 分钟滚轮选中后刷新秒数据
     */
    private void setMicPowerSecViewData(int minPickerPos) {
        // Runs when the minute wheel settles. It recomputes the seconds allowed for that minute
        // under the current power, using the power from wheel one's current index.
        Log.d(TAG, "setMicPowerSecViewData minPickerPos=" + minPickerPos
                + " powerIndex=" + (rvHoursAdapter != null ? rvHoursAdapter.getIndex() : -1));
        // Without a power wheel there is no table to read, so the seconds stay as they are.
        if (rvHoursAdapter == null) {
            return;
        }
        MicPoserInfo micPoserInfo = getMicPoserInfoAtPowerPickerIndex(rvHoursAdapter.getIndex());
        if (micPoserInfo == null || micPoserInfo.minuteTime == null || micPoserInfo.secTimes == null) {
            return;
        }

        //秒设置范围 最小值 和 实际最大值
        int maxSec = MicPowerHelper.getEffectiveMaxMicSeconds(micPoserInfo, modeParam.isMine5());
        // The minute total in seconds is (minValue + step * position) * 60. With minValue 1, step
        // 1 and position 4, that is 300.
        int minTime = micPoserInfo.minuteTime.minValue + micPoserInfo.minuteTime.step * minPickerPos;
        minTime *= 60;
        // When the minute total already reaches the power's maximum, the seconds are fixed to the
        // single value 0. For example, with maxSec 300 and a 5-minute pick, only 0 seconds is
        // offered.
        if (minTime >= maxSec) {
            rvHours3Adapter.setData(Collections.singletonList(0));
            rvHours3Adapter.setIndex(0);

            manager3.scrollToPosition(0);
            manager3.posTemp = 0;

        } else {
            List<Integer> datas = micPoserInfo.secTimes.getTimeList();
            // At the first minute position the seconds must not start at 0. With isMine5 and a 5
            // in the list, the list starts at 5; otherwise a copy without its first entry is used.
            if (minPickerPos == 0 && datas.size() > 0) {
                if (modeParam.isMine5() && datas.contains(5)) {
                    datas = datas.subList(datas.indexOf(5), datas.size());
                    rvHours3Adapter.setData(datas);
                    // If the previous minute pick was not the first position, the seconds index
                    // moves back 5 positions when that stays at or above 0.
                    if (preMineSelectIndex != 0 && rvHours3Adapter.getIndex() - 5 >= 0) {
                        rvHours3Adapter.setIndex(rvHours3Adapter.getIndex() - 5);
                    }
                } else {
                    List<Integer> datas2 = new ArrayList<>(datas);
                    datas2.remove(0);
                    rvHours3Adapter.setData(datas2);
                }
            } else {
                rvHours3Adapter.setData(micPoserInfo.secTimes.getTimeList());
            }

            List<Integer> realSecTime = MicPowerHelper.filterSecondTimeList(rvHours3Adapter.getData(), minTime, maxSec);
            rvHours3Adapter.setData(realSecTime);
            //越界重置索引
            if (rvHours3Adapter.getIndex() >= realSecTime.size()) {
                rvHours3Adapter.setIndex(Math.max(0, realSecTime.size() - 1));
            }
            // Otherwise, when the previous minute pick was the first position and the new one is
            // not, and isMine5 holds, the index moves forward 5 positions if that stays inside the
            // list.
            if (rvHoursAdapter.getIndex() >= rvHoursAdapter.getData().size()) {
                rvHours3Adapter.setIndex(rvHoursAdapter.getData().size() - 1);
            } else if (preMineSelectIndex == 0 && minPickerPos != 0 && modeParam.isMine5()
                    && rvHours3Adapter.getIndex() + 5 < rvHours3Adapter.getData().size()) {
                rvHours3Adapter.setIndex(rvHours3Adapter.getIndex() + 5);
            }

            // The wheel is scrolled and posTemp set only after every index adjustment above, so
            // the view matches the final index.
            manager3.scrollToPosition(rvHours3Adapter.getIndex());
            manager3.posTemp = rvHours3Adapter.getIndex();

            // The position is remembered for the next call's ±5 rules; it is not updated when the
            // seconds collapse to the single 0.
            preMineSelectIndex = minPickerPos;
        }
        Log.d(TAG, "setMicPowerSecViewData done p3Index=" + rvHours3Adapter.getIndex()
                + " m3.posTemp=" + manager3.posTemp);
    }

    /**
     * 是否为上档(P1)与下档(P2)两个滚轮联动的专家模式（code 14）
     */
    private boolean isExpLinkedMode() {
        return modeParam != null && modeParam.code == 14;
    }

    /**
     * P1 上档被选中：根据上档温度刷新 P2 下档选项；
     * 联动标志为 true 时下档回到首项，否则尽量保留原下档温度
     */
    private void onExpTopTempPicked(int selectedPos) {
        // The index is recorded before the mode check, so non-linked modes still keep the pick.
        rvHoursAdapter.setIndex(selectedPos);
        if (!isExpLinkedMode() || rvHours2Adapter == null) {
            return;
        }
        int topTemp = rvHoursAdapter.getItem(selectedPos);
        // The old bottom value is read before the list is replaced, because the new list may put
        // it at another position or leave it out.
        int preDownTemp = rvHours2Adapter.getItem(rvHours2Adapter.getIndex());
        List<Integer> p2Data = modeParam.getDownTempData(topTemp);
        rvHours2Adapter.setData(p2Data);
        // The link flag chooses between the first item and the old bottom value found by value.
        // For example, if 150 was selected and sits at index 30 of the new list, the index becomes
        // 30; if it is absent, the index becomes 0.
        int idx = expTopBottomLinkage ? 0 : p2Data.indexOf(preDownTemp);
        if (idx < 0) {
            idx = 0;
        }
        rvHours2Adapter.setIndex(idx);
        manager2.scrollToPosition(idx);
        manager2.posTemp = idx;
    }

    /**
     * P2 下档被选中：根据下档温度刷新 P1 上档选项（下档 -20℃ ~ 下档 +20℃），
     * 尽量保留原上档温度，找不到时回到首项
     */
    private void onExpBottomTempPicked(int selectedPos) {
        rvHours2Adapter.setIndex(selectedPos);
        if (!isExpLinkedMode() || rvHoursAdapter == null) {
            return;
        }
        // Once the bottom wheel has been moved, later top picks try to keep the bottom value;
        // funcSelectDialog sets the flag back to true each time it opens.
        expTopBottomLinkage = false;
        int downTemp = rvHours2Adapter.getItem(selectedPos);
        // The old top value is captured before the swap so it can be found again in the new range.
        int preTopTemp = rvHoursAdapter.getItem(rvHoursAdapter.getIndex());
        List<Integer> p1Data = getExpUpTempData(downTemp);
        rvHoursAdapter.setData(p1Data);
        int idx = p1Data.indexOf(preTopTemp);
        if (idx < 0) {
            idx = 0;
        }
        rvHoursAdapter.setIndex(idx);
        manager.scrollToPosition(idx);
        manager.posTemp = idx;
    }

    /**
     * 根据下档温度返回上档可选温度区间（下档 -20℃ ~ 下档 +20℃，限制在模式最低/最高温度内）
     */
    private List<Integer> getExpUpTempData(int downTemp) {
        // The range moves in 1-degree steps and is clamped to the mode's limits. For downTemp 100
        // with limits 30..230, it runs 80..120 (41 values). For downTemp 40 the start of 20 is
        // raised to 30, giving 30..60.
        int start = downTemp - 20;
        if (start < modeParam.minTemp) {
            start = modeParam.minTemp;
        }
        int end = downTemp + 20;
        if (end > modeParam.maxTemp) {
            end = modeParam.maxTemp;
        }
        // If clamping makes the start greater than the end, the loop adds nothing and the list is
        // empty.
        List<Integer> list = new ArrayList<>();
        for (int v = start; v <= end; v++) {
            list.add(v);
        }
        return list;
    }
}
