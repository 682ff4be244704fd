/*
 * Builds and refreshes bottom-anchored, screen-wide dialogs for gas stoves and integrated stoves:
 * burner-head pickers, shutdown and retry prompts, and scroll pickers for minutes, hours and
 * temperatures. Each instance reuses one BaseDialog, so every show method replaces its content
 * view, binds that layout's views into fields, and wires click handlers; one instance shows only
 * one of these dialogs at a time. The head pickers record a dialogType, and later calls to
 * setStove, setStoveStatus or setIntegratedStoveStatus branch on that type and on the stove's dt
 * string to decide which bound fields to refresh. Those refresh methods use fields bound by the
 * matching show method, so the show call must come first. Results go back through
 * OnSelectListener, as positions or minutes, or through plain View.OnClickListener callbacks.
 */
package com.valmebex.roki.ui.activity3.device.base.other;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.google.gson.Gson;
import com.elsaria.plat.Plat;
import com.elsaria.plat.pojos.device.AbsDeviceHub;
import com.elsaria.plat.pojos.device.DeviceConfigurationFunctions;
import com.valmebex.base.BaseDialog;
import com.valmebex.common.pojos.device.Pot.Pot;
import com.valmebex.common.pojos.device.Stove.Stove;
import com.valmebex.common.pojos.device.integratedStove.AbsIntegratedStove;
import com.valmebex.common.util.DeviceUtils;
import com.valmebex.roki.R;
import com.valmebex.roki.model.bean.StoveBackgroundFunParams;
import com.valmebex.roki.model.bean.StoveFunParams;
import com.valmebex.roki.ui.activity3.device.fan.adapter.RvPickerStringAdapter;
import com.valmebex.roki.ui.activity3.device.pot.intelpot.OpenStoveTipsActivity;
import com.valmebex.roki.ui.activity3.device.stove.bean.StoveHeadParamBean;
import com.valmebex.roki.ui.mdialog.PickerLayoutManager;
import com.valmebex.roki.ui.mdialog.PickerLayoutManager.OnPickerListener;
import com.valmebex.roki.utils.DeviceJsonToBeanUtils;
import com.valmebex.roki.utils.StoveLevelUtils;
import com.valmebex.roki.utils.help.ListHelp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity field used by every method comes from DialogUtils; the constructor assigns it again
 * after calling super.
 */
public class StoveDialogUtils extends DialogUtils {

    /**
     * Views bound by stoveHeadSelect and refreshed by setStoveStatus when dialogType is 2, by
     * setStoveStatus's right-title branch, and by setIntegratedStoveStatus.
     */
    private ImageView img_left_head, img_right_head;
    private TextView tv_left_head_state, tv_right_head_state;
    private View left, right;
    private TextView tv_content_text;

    /**
     * One dialog per instance; each show method swaps its content view, so opening a second dialog
     * replaces the first rather than stacking.
     */
    private final BaseDialog dialog;

    /**
     * The _main views are bound by choiceStoveHeadWork (dialogType 1); the _cure views are bound
     * by choiceStoveHeadCure and choiceStoveHeadCureNew and filled by setStove.
     */
    private ImageView img_left_head_main, img_right_head_main,img_left_head_cure, img_right_head_cure;
    private TextView tv_left_head_state_main, tv_right_head_state_main,tv_left_head_state_cure, tv_right_head_state_cure;
    private TextView tv_content_text_main;
    private RelativeLayout ll_choice_left_main, ll_choice_right_mian;
    /**
     * Shared by both cure pickers; setStove enables or disables them per head, and their click
     * handler compares the tapped view against these references.
     */
    private RelativeLayout ll_choice_left, ll_choice_right;
    /**
     * Set only through setStove and read by the picker click handlers; while it is null, every tap
     * on a head is ignored and the dialog stays open.
     */
    private Stove mStove;

    /**
     * Selects which view set the refresh methods update: choiceStoveHeadWork sets 1,
     * stoveHeadSelect 2, choiceStoveHeadCure 3, and choiceStoveHeadCureNew stores whatever its
     * caller passes, which setStove checks against 3, 4 and 5. The default 0 matches none of these
     * branches.
     */
    private int dialogType = 0;

    public void setDialogType(int dialogType) {
        this.dialogType = dialogType;
    }

    public StoveDialogUtils(Activity activity) {
        super(activity);
        this.activity = activity;
        // Created once here and kept for the life of this helper, so the field can be final.
        dialog = new BaseDialog(activity);
    }

    //一键息火灶具头选择
    public void stoveHeadSelect(OnSelectListener listener) {
        // Type 2 makes setStoveStatus refresh the img_left_head / tv_left_head_state view set
        // bound just below.
        setDialogType(2);
        dialog.setContentView(R.layout.dialog_stove_quick_off_new);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setGravity(Gravity.BOTTOM);

        // Uses the default display's full pixel width so the bottom sheet spans the screen.
        Display display = activity.getWindowManager().getDefaultDisplay();
        dialog.setWidth(display.getWidth());

        left = dialog.findViewById(R.id.ll_choice_left);
        right = dialog.findViewById(R.id.ll_choice_right);
        img_left_head = (ImageView) dialog.findViewById(R.id.img_left_head);
        img_right_head = (ImageView) dialog.findViewById(R.id.img_right_head);
        tv_left_head_state = (TextView) dialog.findViewById(R.id.tv_left_head_state);
        tv_right_head_state = (TextView) dialog.findViewById(R.id.tv_right_head_state);
        tv_content_text = (TextView) dialog.findViewById(R.id.tv_content_text);

        // Besides touching outside, a tap on the top strip view also closes the dialog.
        dialog.findViewById(R.id.v_dialog_top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
        // BaseDialog wires this one listener to the listed views; position 0 means left and 1
        // means right, and the dialog closes after any of them is tapped.
        dialog.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (v == left) {
                    listener.onSelectPosition(0);
                } else if (v == right) {
                    listener.onSelectPosition(1);
                }

                dialog.dismiss();
            }
        }, left, right);
    }

    /**
     * Retry prompt: cancel only closes, while the again button closes the dialog first and then
     * forwards its own view to the caller's listener.
     */
    public void stoveOffAgain(final View.OnClickListener listener) {
        dialog.setContentView(R.layout.dialog_stove_quick_off_again);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setGravity(Gravity.BOTTOM);

        Display display = activity.getWindowManager().getDefaultDisplay();
        dialog.setWidth(display.getWidth());

        dialog.findViewById(R.id.v_dialog_top).setOnClickListener(v -> dialog.dismiss());

        dialog.show();
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            dialog.dismiss();

        });
        dialog.findViewById(R.id.tv_again).setOnClickListener(v -> {
            dialog.dismiss();
            listener.onClick(v);
        });
    }

    /**
     * Informational failure notice with no callback; both the top strip and the acknowledge button
     * just close it.
     */
    public void stoveOffFail() {
        dialog.setContentView(R.layout.dialog_stove_quick_off_fail);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setGravity(Gravity.BOTTOM);

        Display display = activity.getWindowManager().getDefaultDisplay();
        dialog.setWidth(display.getWidth());

        dialog.findViewById(R.id.v_dialog_top).setOnClickListener(v -> dialog.dismiss());

        dialog.show();
        dialog.findViewById(R.id.tv_know).setOnClickListener(v -> dialog.dismiss());
    }

    /**
     * Shutdown confirmation; dc equal to "RZZK" swaps in a dedicated title, any other value keeps
     * the layout's title. The shutdown button runs the caller's listener before closing, the
     * reverse order from stoveOffAgain.
     */
    public void closeIntegratedStove(String dc, final View.OnClickListener listener) {
        dialog.setContentView(R.layout.dialog_integrated_stove_shutdown);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setGravity(Gravity.BOTTOM);

        Display display = activity.getWindowManager().getDefaultDisplay();
        dialog.setWidth(display.getWidth());
        View v_top = dialog.findViewById(R.id.v_dialog_top);
        TextView tvTitle = dialog.findViewById(R.id.tv_title);
        if ("RZZK".equals(dc)) {
            tvTitle.setText("关闭灶蒸烤一体机");
        }
        v_top.setOnClickListener(v -> dialog.dismiss());

        TextView tvHint = dialog.findViewById(R.id.tv_hint);
        // The hint is fixed here, so callers cannot change the body text.
        tvHint.setText("设备正在工作中\n是否确认关闭");
        dialog.show();
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            dialog.dismiss();
        });
        dialog.findViewById(R.id.tv_shutdown).setOnClickListener(v -> {
            listener.onClick(v);
            dialog.dismiss();
        });
    }

    /**
     * Head picker for starting work: both heads start disabled and only setStoveStatus, for 9B328
     * or 7W001 stoves with dialogType 1, enables the free ones.
     */
    public void choiceStoveHeadWork(OnSelectListener listener) {

        setDialogType(1);

        dialog.setContentView(R.layout.dialog_stove_choice_work_head);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setGravity(Gravity.BOTTOM);

        Display display = activity.getWindowManager().getDefaultDisplay();
        dialog.setWidth(display.getWidth());

        ll_choice_left_main = (RelativeLayout) dialog.findViewById(R.id.ll_choice_left);
        ll_choice_right_mian = (RelativeLayout) dialog.findViewById(R.id.ll_choice_right);
        // Disabled until state arrives, so no head is selectable before setStoveStatus has looked
        // at the stove.
        ll_choice_left_main.setEnabled(false);
        ll_choice_right_mian.setEnabled(false);
        img_left_head_main = (ImageView) dialog.findViewById(R.id.img_left_head);
        img_right_head_main = (ImageView) dialog.findViewById(R.id.img_right_head);
        tv_left_head_state_main = (TextView) dialog.findViewById(R.id.tv_left_head_state);
        tv_right_head_state_main = (TextView) dialog.findViewById(R.id.tv_right_head_state);
        tv_content_text_main = (TextView) dialog.findViewById(R.id.tv_content_text);


        dialog.findViewById(R.id.v_dialog_top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
        // Because && binds tighter than ||, the guard reads mStove == null || (status == 2 &&
        // level > 0): a head with status 2 and level 0 still passes and is reported. A blocked tap
        // returns before dismiss, so the dialog stays open.
        dialog.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (v == ll_choice_left_main) {
                    // Example: leftHead status 2, level 3 blocks the tap; status 2, level 0
                    // reports position 0 and closes.
                    if (mStove == null || mStove.leftHead.status == 2 && mStove.leftHead.level > 0){
                        return;
                    }

                    listener.onSelectPosition(0);

                } else if (v == ll_choice_right_mian) {
                    if (mStove == null || mStove.rightHead.status == 2 && mStove.rightHead.level > 0){
                        return;
                    }
                    listener.onSelectPosition(1);
                }
                dialog.dismiss();
            }
        }, ll_choice_left_main, ll_choice_right_mian);
    }

    /**
     * Cure-mode head picker with its own title; type 3 makes setStove fill the _cure views,
     * including the pot-binding rules for 9B328 stoves.
     */
    public void choiceStoveHeadCure(OnSelectListener listener) {

        setDialogType(3);
        dialog.setContentView(R.layout.dialog_stove_choice_cure_head);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setGravity(Gravity.BOTTOM);

        Display display = activity.getWindowManager().getDefaultDisplay();
        dialog.setWidth(display.getWidth());

        ll_choice_left =  dialog.findViewById(R.id.ll_choice_left);
        ll_choice_right =  dialog.findViewById(R.id.ll_choice_right);
        // Both heads begin disabled; setStove enables only the heads it finds free.
        ll_choice_left.setEnabled(false);
        ll_choice_right.setEnabled(false);
        img_left_head_cure = (ImageView) dialog.findViewById(R.id.img_left_head);
        img_right_head_cure = (ImageView) dialog.findViewById(R.id.img_right_head);
        tv_left_head_state_cure = (TextView) dialog.findViewById(R.id.tv_left_head_state);
        tv_right_head_state_cure = (TextView) dialog.findViewById(R.id.tv_right_head_state);

        TextView tv_title = dialog.findViewById(R.id.tv_title);
        tv_title.setText("请将食材放入锅中，选择炉头\n并开始烹饪");

        dialog.findViewById(R.id.v_dialog_top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        dialog.show();
        dialog.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Stricter than the work picker: any one of no stove, status 2, or level above 0
                // blocks the tap. Example: status 0 with level 2 is rejected and the dialog stays
                // open.
                if (v == ll_choice_left) {
                    if (mStove == null || mStove.leftHead.status == 2 || mStove.leftHead.level > 0){
                        return;
                    }

                    listener.onSelectPosition(0);

                } else if (v == ll_choice_right) {
                    if (mStove == null || mStove.rightHead.status == 2 || mStove.rightHead.level > 0){
                        return;
                    }

                    listener.onSelectPosition(1);
                }
                dialog.dismiss();
            }
        }, ll_choice_left, ll_choice_right);
    }

    /**
     * Same flow as choiceStoveHeadCure with a different layout, plus a tips entry; the caller's
     * type decides which setStove branch fills the heads (3 and 5 read the pot binding on 9B328
     * stoves, 4 and 5 use the per-model rules).
     */
    public void choiceStoveHeadCureNew(int type, OnSelectListener listener) {

        setDialogType(type);
        dialog.setContentView(R.layout.dialog_stove_choice_cure_head_new);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setGravity(Gravity.BOTTOM);

        Display display = activity.getWindowManager().getDefaultDisplay();
        dialog.setWidth(display.getWidth());

        ll_choice_left =  (RelativeLayout) dialog.findViewById(R.id.ll_choice_left);
        ll_choice_right = (RelativeLayout) dialog.findViewById(R.id.ll_choice_right);
        ll_choice_left.setEnabled(false);
        ll_choice_right.setEnabled(false);
        img_left_head_cure = (ImageView) dialog.findViewById(R.id.img_left_head);
        img_right_head_cure = (ImageView) dialog.findViewById(R.id.img_right_head);
        tv_left_head_state_cure = (TextView) dialog.findViewById(R.id.tv_left_head_state);
        tv_right_head_state_cure = (TextView) dialog.findViewById(R.id.tv_right_head_state);

        View v_top = dialog.findViewById(R.id.v_dialog_top);
        ImageView imgTips = dialog.findViewById(R.id.img_tips);
        TextView tv_tips_text = dialog.findViewById(R.id.tv_tips_text);

        v_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        // One listener opens OpenStoveTipsActivity from both the tips image and, when the layout
        // has it, the tips text.
        View.OnClickListener openTips = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startActivity(OpenStoveTipsActivity.class);
            }
        };

        imgTips.setOnClickListener(openTips);
        // Only the tips text is null-checked; the image is assumed present in this layout.
        if (tv_tips_text!=null){
            tv_tips_text.setOnClickListener(openTips);
        }

        dialog.show();
        dialog.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Same rejection rule as choiceStoveHeadCure; a rejected tap leaves the dialog
                // open for another choice.
                if (v == ll_choice_left) {
                    if (mStove == null || mStove.leftHead.status == 2 || mStove.leftHead.level > 0) {
                        return;
                    }

                    listener.onSelectPosition(0);

                } else if (v == ll_choice_right) {
                    if (mStove == null || mStove.rightHead.status == 2 || mStove.rightHead.level > 0) {
                        return;
                    }

                    listener.onSelectPosition(1);
                }
                dialog.dismiss();
            }
        }, ll_choice_left, ll_choice_right);
    }

    /**
     * Closes the shared dialog, whichever content it is currently showing.
     */
    public void stoveHeadDissmis() {

        if (dialog != null) {
            dialog.dismiss();
        }

    }

    /**
     * Stores the stove for the click guards and fills the _cure head views, so it only has visible
     * effect after a cure picker was shown. For 9B328 stoves with type 3 or 5 it reads the bound
     * pot's Pot_BindHead to mark one head unsupported; types 4 and 5 then apply per-model rules. A
     * head whose status and level match neither the free nor the busy test keeps its disabled
     * state and layout text.
     */
    public void setStove(Stove mStove) {

        this.mStove = mStove;

        if (mStove.getDt().contains("9B328")) {
            if (dialogType == 3 || dialogType == 5) {

                // Walks from the stove to its parent hub's guid, then asks the device service for
                // the hub to reach its child pot.
                String guid = mStove.getParent().getGuid().getGuid();
                AbsDeviceHub deviceHub = (AbsDeviceHub) Plat.deviceService.lookupChild(guid);
                Pot pot = (Pot) deviceHub.getChildPot();
                // Without a pot neither head is touched, so both stay disabled as the show method
                // left them.
                if (pot == null) {
                    return;
                }
                // Pot_BindHead 1 keeps the pot on the right head: left is marked unsupported and
                // right is judged by its own state. Other values besides 0 and 1 change nothing
                // here.
                if (pot.Pot_BindHead == 1) {
                    img_left_head_cure.setImageDrawable(getResId(R.mipmap.img_stove_head_common));
                    tv_left_head_state_cure.setText("左灶\n暂不支持");
                    tv_left_head_state_cure.setTextColor(getColorSkin(R.color.text_color_gray));
                    // Disabled first so that only a status of 0 or 1 turns it back on; e.g. status
                    // 3 with level 0 hits neither branch and stays disabled.
                    ll_choice_right.setEnabled(false);
                    if (mStove.rightHead.status == 0 || mStove.rightHead.status == 1) {
                        img_right_head_cure.setImageDrawable(getResId(R.mipmap.img_stove_head_work));
                        //右灶头空闲中
                        tv_right_head_state_cure.setText("右灶\n空闲中");
                        ll_choice_right.setEnabled(true);
                    } else if (mStove.rightHead.status == 2 || mStove.rightHead.level > 0) {
                        img_right_head_cure.setImageDrawable(getResId(R.mipmap.img_stove_head_common));
                        //右灶头占用中
                        tv_right_head_state_cure.setText("右灶\n占用中");
                        tv_right_head_state_cure.setTextColor(getColorSkin(R.color.text_color_gray));
                        ll_choice_right.setEnabled(false);
                    }

                }
                // Pot_BindHead 0 is the mirror case: right unsupported, left chosen by its status.
                if (pot.Pot_BindHead == 0) {
                    img_right_head_cure.setImageDrawable(getResId(R.mipmap.img_stove_head_common));
                    tv_right_head_state_cure.setText("右灶\n暂不支持");
                    tv_right_head_state_cure.setTextColor(getColorSkin(R.color.text_color_gray));
                    ll_choice_left.setEnabled(false);
                    if (mStove.leftHead.status == 0 || mStove.leftHead.status == 1) {
                        //左灶头空闲中
                        img_left_head_cure.setImageDrawable(getResId(R.mipmap.img_stove_head_work));
                        tv_left_head_state_cure.setText("左灶\n空闲中");
                        ll_choice_left.setEnabled(true);
                    } else if (mStove.leftHead.status == 2 || mStove.leftHead.level > 0) {
                        img_left_head_cure.setImageDrawable(getResId(R.mipmap.img_stove_head_common));
                        tv_left_head_state_cure.setText("左灶\n占用中");
                        tv_left_head_state_cure.setTextColor(getColorSkin(R.color.text_color_gray));
                        ll_choice_left.setEnabled(false);
                    }
                }
            }

            // For type 5 the pot rules are final on 9B328 stoves; type 3 also ends here because
            // the block below handles only 4 and 5.
            if (dialogType == 5) {
                return;
            }
        }

        // Models are tested in a fixed order: right-title or one-eye stoves, then 9B328, then
        // 7W001, then 9W8S1. A stove matching none of them keeps both heads disabled.
        if (dialogType == 4 || dialogType == 5) {

            //左灶
            if (DeviceUtils.isStoveShowRightTitle(mStove.getDt())
                    || Stove.isOneEyeStove(mStove.getDt())) {//只有显示右灶的灶具才会出现
                // Only the right head is usable on these stoves, so left is always marked
                // unsupported.
                img_left_head_cure.setImageDrawable(getResId(R.mipmap.img_stove_head_common));
                tv_left_head_state_cure.setText("左灶\n暂不支持");
                ll_choice_left.setEnabled(false);
                tv_left_head_state_cure.setTextColor(getColorSkin(R.color.text_color_gray));

                //右灶
                if (mStove.rightHead.status == 0 || mStove.rightHead.status == 1) {
                    img_right_head_cure.setImageDrawable(getResId(R.mipmap.img_stove_head_work));
                    //右灶头空闲中
                    tv_right_head_state_cure.setText("右灶\n空闲中");
                    ll_choice_right.setEnabled(true);

                } else if (mStove.rightHead.status == 2 || mStove.rightHead.level > 0) {
                    img_right_head_cure.setImageDrawable(getResId(R.mipmap.img_stove_head_common));
                    //右灶头占用中
                    tv_right_head_state_cure.setText("右灶\n占用中");
                    tv_right_head_state_cure.setTextColor(getColorSkin(R.color.text_color_gray));
                    ll_choice_right.setEnabled(false);

                }

            } else if (mStove.getDt().contains("9B328")) {  //灶具头适配
                //左灶头
                if (mStove.leftHead.status == 0 || mStove.leftHead.status == 1) {
                    img_left_head_cure.setImageDrawable(getResId(R.mipmap.img_stove_head_work));
                    //左灶头空闲中
                    tv_left_head_state_cure.setText("左灶\n空闲中");
                    ll_choice_left.setEnabled(true);

                } else if (mStove.leftHead.status == 2 || mStove.leftHead.level > 0) {
                    img_left_head_cure.setImageDrawable(getResId(R.mipmap.img_stove_head_common));
                    //左灶头占用中
                    tv_left_head_state_cure.setText("左灶\n占用中");
                    tv_left_head_state_cure.setTextColor(getColorSkin(R.color.text_color_gray));
                    ll_choice_left.setEnabled(false);
                }

                //右灶头
                if (mStove.rightHead.status == 0 || mStove.rightHead.status == 1) {
                    img_right_head_cure.setImageDrawable(getResId(R.mipmap.img_stove_head_work));
                    //右灶头空闲中
                    tv_right_head_state_cure.setText("右灶\n空闲中");
                    ll_choice_right.setEnabled(true);

                } else if (mStove.rightHead.status == 2 || mStove.rightHead.level > 0) {
                    img_right_head_cure.setImageDrawable(getResId(R.mipmap.img_stove_head_common));
                    //右灶头占用中
                    tv_right_head_state_cure.setText("右灶\n占用中");
                    tv_right_head_state_cure.setTextColor(getColorSkin(R.color.text_color_gray));
                    ll_choice_right.setEnabled(false);
                }
            } else if (mStove.getDt().contains("7W001")) {
                //右灶头
                img_right_head_cure.setImageDrawable(getResId(R.mipmap.img_stove_head_common));
                //右灶头
                tv_right_head_state_cure.setText("右灶\n暂不支持");
                ll_choice_right.setEnabled(false);
                tv_right_head_state_cure.setTextColor(getColorSkin(R.color.text_color_gray));
                //左灶头
                if (mStove.leftHead.status == 0 || mStove.leftHead.status == 1) {
                    img_left_head_cure.setImageDrawable(getResId(R.mipmap.img_stove_head_work));
                    //左灶头空闲中
                    tv_left_head_state_cure.setText("左灶\n空闲中");
                    ll_choice_left.setEnabled(true);

                } else if (mStove.leftHead.status == 2 || mStove.leftHead.level > 0) {
                    //左灶头占用中
                    img_left_head_cure.setImageDrawable(getResId(R.mipmap.img_stove_head_common));
                    tv_left_head_state_cure.setText("左灶\n占用中");
                    tv_left_head_state_cure.setTextColor(getColorSkin(R.color.text_color_gray));
                    ll_choice_left.setEnabled(false);
                }

            }else if (DeviceUtils.is9W8S1(mStove.getDt())) {
                //左灶头
                img_left_head_cure.setImageDrawable(getResId(R.mipmap.img_stove_head_common));
                //左灶头
                tv_left_head_state_cure.setText("左灶\n暂不支持");
                ll_choice_left.setEnabled(false);
                tv_left_head_state_cure.setTextColor(getColorSkin(R.color.text_color_gray));
                //右灶头
                if (mStove.rightHead.status == 0 || mStove.rightHead.status == 1) {
                    img_right_head_cure.setImageDrawable(getResId(R.mipmap.img_stove_head_work));
                    //右灶头空闲中
                    tv_right_head_state_cure.setText("右灶\n空闲中");
                    ll_choice_right.setEnabled(true);
                } else if (mStove.rightHead.status == 2 || mStove.rightHead.level > 0) {
                    //右灶头占用中
                    img_right_head_cure.setImageDrawable(getResId(R.mipmap.img_stove_head_common));
                    tv_right_head_state_cure.setText("右灶\n占用中");
                    tv_right_head_state_cure.setTextColor(getColorSkin(R.color.text_color_gray));
                    ll_choice_right.setEnabled(false);
                }
            }
        }

    }

    /**
     * <p>设置集成灶 状态参数:
     * <p>灶具头状态
     */

    public void setIntegratedStoveStatus(AbsIntegratedStove mStove, List<DeviceConfigurationFunctions> mFunctionParamList) {
        for (DeviceConfigurationFunctions function : mFunctionParamList) {

            // The stove's guid string, recomputed on every pass; it decides whether the head state
            // comes from power state alone.
            String dc = mStove.getGuid().getGuid();
            switch (function.functionCode) {
                // Function codes are matched verbatim, including the spelling of the second head's
                // code.
                case "auxiliaryFirstHeadGear":
                    StoveFunParams agLeft = DeviceJsonToBeanUtils.JsonToObject(function.functionParams, StoveFunParams.class);
                    // An unsupported head loses its click listener, so tapping it no longer
                    // reaches the selection callback, and its label shows the configured
                    // unsupported text.
                    if ("no".equals(agLeft.support)) {
                        left.setOnClickListener(null);
                        tv_left_head_state.setText(agLeft.title.value + "\n" + agLeft.unsupportTitle);
                    } else {
                        // On these stoves the power state alone is both the on/off test and the
                        // level index: 0 shows the idle icon in grey, any other value shows the
                        // working icon with its level text.
                        if (DeviceUtils.isNoCurveIntegratedStove(dc)) {
                            img_left_head.setImageDrawable(getResId(mStove.stove_powerState != 0 ? R.mipmap.img_stove_head_work : R.mipmap.img_stove_head_common));
                            String leftValue = StoveLevelUtils.getStoveLevel(mStove.stove_powerState, agLeft);
                            tv_left_head_state.setText(agLeft.title.value + "\n" + leftValue);
                            tv_left_head_state.setTextColor(getColorSkin(mStove.stove_powerState == 0 ? R.color.text_color_gray : R.color.text_select_color));
                        } else {
                            // Otherwise power states below 4 count as off. Example: power state 3
                            // shows "已关火"; power state 5 with gear 0 shows "开", and with gear 2
                            // shows whatever getStoveLevel maps 2 to.
                            if (mStove.stove_powerState < 4) {
                                img_left_head.setImageDrawable(getResId(R.mipmap.img_stove_head_common));
                                tv_left_head_state.setText(agLeft.title.value + "\n已关火");
                                tv_left_head_state.setTextColor(getColorSkin(R.color.text_color_gray));
                            } else {
                                img_left_head.setImageDrawable(getResId(R.mipmap.img_stove_head_work));
                                String leftValue = mStove.stove_gear == 0 ? "开" : StoveLevelUtils.getStoveLevel(mStove.stove_gear, agLeft);
                                tv_left_head_state.setText(agLeft.title.value + "\n" + leftValue);
                                tv_left_head_state.setTextColor(getColorSkin(R.color.text_select_color));
                            }
                        }
                    }

                    break;
                // Same rules as the first head, using stove_powerState2 and stove_gear2.
                case "auxiliarySecondHeadGrear":
                    StoveFunParams agRight = DeviceJsonToBeanUtils.JsonToObject(function.functionParams, StoveFunParams.class);
                    if ("no".equals(agRight.support)) {
                        right.setOnClickListener(null);
                        tv_right_head_state.setText(agRight.title.value + "\n" + agRight.unsupportTitle);
                    } else {
                        if (DeviceUtils.isNoCurveIntegratedStove(dc)) {
                            img_right_head.setImageDrawable(getResId(mStove.stove_powerState2 != 0 ? R.mipmap.img_stove_head_work : R.mipmap.img_stove_head_common));
                            String rightValue = StoveLevelUtils.getStoveLevel(mStove.stove_powerState2, agRight);
                            tv_right_head_state.setText(agRight.title.value + "\n" + rightValue);
                            tv_right_head_state.setTextColor(getColorSkin(mStove.stove_powerState2 == 0 ? R.color.text_color_gray : R.color.text_select_color));
                        } else {
                            if (mStove.stove_powerState2 < 4) {
                                img_right_head.setImageDrawable(getResId(R.mipmap.img_stove_head_common));
                                tv_right_head_state.setText(agRight.title.value + "\n已关火");
                                tv_right_head_state.setTextColor(getColorSkin(R.color.text_color_gray));
                            } else {
                                img_right_head.setImageDrawable(getResId(R.mipmap.img_stove_head_work));
                                String rightValue = mStove.stove_gear2 == 0 ? "开" : StoveLevelUtils.getStoveLevel(mStove.stove_gear2, agRight);
                                tv_right_head_state.setText(agRight.title.value + "\n" + rightValue);
                                tv_right_head_state.setTextColor(getColorSkin(R.color.text_select_color));
                            }
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Calls setStove first, so any cure-picker views are refreshed too, then refreshes either the
     * quick-off or the work-picker views. Right-title stoves update the quick-off views whatever
     * the dialogType; 9B328 and 7W001 stoves use type 1 or 2; all other stoves update only when
     * the type is 2.
     */
    @SuppressLint("ResourceAsColor")
    public void setStoveStatus(Stove mStove, List<DeviceConfigurationFunctions> mFunctionParamList) {
        setStove(mStove);
        if ( DeviceUtils.isStoveShowRightTitle(this.mStove.getDt())) {//只有显示右灶的灶具才会出现

            // Level 0 or below counts as off for the left head; the two on branches below build
            // the same label whether or not a timer is running.
            if (mStove.leftHead.level <= 0) {//左灶头处于关闭状态
                img_left_head.setImageDrawable(getResId(R.mipmap.img_stove_head_common));
                tv_left_head_state.setText("左灶\n已关火");
                tv_left_head_state.setTextColor(getColorSkin(R.color.text_color_gray));
            } else if (mStove.leftHead.level > 0 && mStove.leftHead.time == 0) {//左灶头打开
                img_left_head.setImageDrawable(getResId(R.mipmap.img_stove_head_work));

                Short Temp = 200;

                StoveBackgroundFunParams paramsObject;

                // The left head's config is found in the function list and parsed once for both
                // the temperature and the level lookup.
                paramsObject = DeviceJsonToBeanUtils.JsonToObject(ListHelp.findLeftStoveConfig(mFunctionParamList).functionParams, StoveBackgroundFunParams.class);

                String returnedError = StoveLevelUtils.getStovePotTemp(mStove.leftTemp, paramsObject);
                // A pot-temperature result containing "empty" becomes the plain "开" label; an
                // empty result falls back to the head's level text. Any other result is shown as
                // returned.
                if (returnedError.contains("empty")) {
                    returnedError = "开";
                }

                if (returnedError.isEmpty()) {
                    returnedError = StoveLevelUtils.getStoveLevel(mStove.leftHead.level, paramsObject);
                }
                tv_left_head_state.setText("左灶\n" + returnedError);

            } else if (mStove.leftHead.level > 0 && mStove.leftHead.time > 0) {//左灶头开启定时
                img_left_head.setImageDrawable(getResId(R.mipmap.img_stove_head_work));
                StoveBackgroundFunParams paramsObject;

                paramsObject = DeviceJsonToBeanUtils.JsonToObject(ListHelp.findLeftStoveConfig(mFunctionParamList).functionParams, StoveBackgroundFunParams.class);

                String returnedError = StoveLevelUtils.getStovePotTemp(mStove.leftTemp, paramsObject);
                if (returnedError.contains("empty")) {
                    returnedError = "开";
                }

                if (returnedError.isEmpty()) {
                    returnedError = StoveLevelUtils.getStoveLevel(mStove.leftHead.level, paramsObject);
                }
                tv_left_head_state.setText("左灶\n" + returnedError);
            }

            // The right head uses the rightHeadStatue config entry to choose between a temperature
            // and a level label.
            if (mStove.rightHead.level <= 0) {//右灶头处于关闭状态
                img_right_head.setImageDrawable(getResId(R.mipmap.img_stove_head_common));
                tv_right_head_state.setText("右灶\n已关火");
                tv_right_head_state.setTextColor(getColorSkin(R.color.text_color_gray));
            } else if (mStove.rightHead.level > 0) {//右灶头打开
                //右炉头
                StoveBackgroundFunParams paramsObject;
                String params = "";

                // Takes the first entry whose code matches; with none, params stays empty, Gson
                // returns null for empty input, and the label falls back to "开".
                for (DeviceConfigurationFunctions info : mFunctionParamList) {
                    if (info.functionCode.equals("rightHeadStatue")) {
                        params = info.functionParams;
                        break;
                    }
                }

                Gson gson = new Gson();
                //解析炉头对应的协议内容
                StoveHeadParamBean stoveHeadParamBean = gson.fromJson(params, StoveHeadParamBean.class);

                //解析对应的解析内容 得到炉子显示档位还是温度
                paramsObject = DeviceJsonToBeanUtils.JsonToObject(params, StoveBackgroundFunParams.class);


                // "开" is the default label when neither a temperature flag nor a usable level
                // table is present.
                String returnedError = "开";
                // A showTemp value of "1" switches the label to the right temperature cast to int,
                // so any fraction is dropped, followed by ℃.
                if (stoveHeadParamBean != null && stoveHeadParamBean.showTemp != null && stoveHeadParamBean.showTemp.value.equals("1")) {
                    returnedError = (int) mStove.rightTemp + "℃";
                } else {
                    // Level text is used only when the parsed param has a non-null get_$5() entry;
                    // otherwise "开" remains.
                    if (paramsObject != null && paramsObject.getParam().get_$5() != null) {
                        returnedError = StoveLevelUtils.getStoveLevel(mStove.rightHead.level, paramsObject);
                    }
                }

                img_right_head.setImageDrawable(getResId(R.mipmap.img_stove_head_work));
                tv_right_head_state.setText("右灶\n" + returnedError);
            }
        } else if (mStove.getDt().contains("9B328") || mStove.getDt().contains("7W001")) { //9B328、7W001灶头状态
            // Status 0 or 1 marks a head free and enables its tile; status 2 or a positive level
            // marks it busy and greyed. Other combinations leave the tile disabled from
            // choiceStoveHeadWork.
            if (dialogType == 1) {//灶具头选择
                /**
                 * status:0、1     status:2
                 * 空闲中         占用中（不可选）
                 */

                //获得当前灶具的左灶具头状态并进行判断 是否占用 与 显示状态内容
                if (mStove.leftHead.status == 0 || mStove.leftHead.status == 1) {
                    img_left_head_main.setImageDrawable(getResId(R.mipmap.img_stove_head_work));
                    //左灶头空闲中
                    tv_left_head_state_main.setText("左灶\n空闲中");
                    ll_choice_left_main.setEnabled(true);

                } else if (mStove.leftHead.status == 2 || mStove.leftHead.level > 0) {
                    img_left_head_main.setImageDrawable(getResId(R.mipmap.img_stove_head_common));
                    //左灶头占用中
                    tv_left_head_state_main.setText("左灶\n占用中");
                    tv_left_head_state_main.setTextColor(getColorSkin(R.color.text_color_gray));
                    ll_choice_left_main.setEnabled(false);
                }

                //获得当前灶具的右灶具头状态并进行判断 是否占用 与 显示状态内容
                if (mStove.rightHead.status == 0 || mStove.rightHead.status == 1) {
                    img_right_head_main.setImageDrawable(getResId(R.mipmap.img_stove_head_work));
                    //右灶头空闲中
                    tv_right_head_state_main.setText("右灶\n空闲中");
                    ll_choice_right_mian.setEnabled(true);

                } else if (mStove.rightHead.status == 2 || mStove.rightHead.level > 0) {
                    img_right_head_main.setImageDrawable(getResId(R.mipmap.img_stove_head_common));
                    //右灶头占用中
                    tv_right_head_state_main.setText("右灶\n占用中");
                    tv_right_head_state_main.setTextColor(getColorSkin(R.color.text_color_gray));
                    ll_choice_right_mian.setEnabled(false);
                }
            }

            // Quick-off view refresh for 9B328 and 7W001 stoves, keyed only on level.
            if (dialogType == 2) {
                //更新灶头状态
                if (mStove.leftHead.level <= 0) {//左灶头处于关闭状态
                    img_left_head.setImageDrawable(getResId(R.mipmap.img_stove_head_common));
                    tv_left_head_state.setText("左灶\n已关火");
                    tv_left_head_state.setTextColor(getColorSkin(R.color.text_color_gray));
                } else if (mStove.leftHead.level > 0) {//左灶头打开
                    img_left_head.setImageDrawable(getResId(R.mipmap.img_stove_head_work));
                    //取最后一项配置解析档位
                    StoveBackgroundFunParams paramsObject = DeviceJsonToBeanUtils.JsonToObject(mFunctionParamList.get(mFunctionParamList.size() - 1).functionParams, StoveBackgroundFunParams.class);
                    String level = StoveLevelUtils.getStoveLevel(mStove.leftHead.level, paramsObject);
                    tv_left_head_state.setText("左灶\n" + level);
                    tv_left_head_state.setTextColor(getColorSkin(R.color.text_select_color));
                }

                if (mStove.rightHead.level <= 0) {//右灶头处于关闭状态
                    img_right_head.setImageDrawable(getResId(R.mipmap.img_stove_head_common));
                    tv_right_head_state.setText("右灶\n已关火");
                    tv_right_head_state.setTextColor(getColorSkin(R.color.text_color_gray));
                } else if (mStove.rightHead.level > 0) {//右灶头打开
                    img_right_head.setImageDrawable(getResId(R.mipmap.img_stove_head_work));
                    //取最后一项配置解析档位
                    StoveBackgroundFunParams paramsObject = DeviceJsonToBeanUtils.JsonToObject(mFunctionParamList.get(mFunctionParamList.size() - 1).functionParams, StoveBackgroundFunParams.class);
                    String level = StoveLevelUtils.getStoveLevel(mStove.rightHead.level, paramsObject);
                    tv_right_head_state.setText("右灶\n" + level);
                    tv_right_head_state.setTextColor(getColorSkin(R.color.text_select_color));
                }
            }
        } else {
            // One Gson instance is reused for both heads' config parsing.
            Gson gson = new Gson();
            if (dialogType == 2) {
                //更新灶头状态
                if (mStove.leftHead.level <= 0) {//左灶头处于关闭状态
                    img_left_head.setImageDrawable(getResId(R.mipmap.img_stove_head_common));
                    tv_left_head_state.setText("左灶\n已关火");
                    tv_left_head_state.setTextColor(getColorSkin(R.color.text_color_gray));
                } else if (mStove.leftHead.level > 0) {//左灶头打开
                    //左炉头

                    String params = "";
                    for (DeviceConfigurationFunctions info : mFunctionParamList) {
                        if (info.functionCode.equals("leftHeadStatue")) {
                            params = info.functionParams;
                            break;
                        }
                    }

                    //解析炉头对应的协议内容
                    StoveHeadParamBean stoveHeadParamBean = gson.fromJson(params, StoveHeadParamBean.class);

                    //解析对应的解析内容 得到炉子显示档位还是温度
                    StoveBackgroundFunParams paramsObject = DeviceJsonToBeanUtils.JsonToObject(params, StoveBackgroundFunParams.class);

                    // "左灶" serves as a sentinel: if neither temperature nor level text replaced
                    // it, the label becomes "左灶\n开"; otherwise the found text goes under the head
                    // name.
                    String returnedError = "左灶";
                    // "1".equals keeps this comparison from dereferencing a null value.
                    if (stoveHeadParamBean != null && stoveHeadParamBean.showTemp != null && "1".equals(stoveHeadParamBean.showTemp.value)) {
                        returnedError = (int) mStove.leftTemp + "℃";
                    } else {
                        if (paramsObject != null && paramsObject.getParam().get_$5() != null) {
                            returnedError = StoveLevelUtils.getStoveLevel(mStove.leftHead.level, paramsObject);
                        }

                    }

                    img_left_head.setImageDrawable(getResId(R.mipmap.img_stove_head_work));

                    if (!"左灶".equals(returnedError)) {
                        returnedError = "左灶" + "\n" + returnedError;
                    } else {
                        returnedError = "左灶" + "\n" + "开";
                    }

                    tv_left_head_state.setText(returnedError);
                    tv_left_head_state.setTextColor(getColorSkin(R.color.text_select_color));
                }

                if (mStove.rightHead.level <= 0) {//右灶头处于关闭状态
                    img_right_head.setImageDrawable(getResId(R.mipmap.img_stove_head_common));
                    tv_right_head_state.setText("右灶\n已关火");
                    tv_right_head_state.setTextColor(getColorSkin(R.color.text_color_gray));
                } else if (mStove.rightHead.level > 0) {//右灶头打开
                    //右炉头

                    String params = "";
                    for (DeviceConfigurationFunctions info : mFunctionParamList) {
                        if (info.functionCode.equals("rightHeadStatue")) {
                            params = info.functionParams;
                            break;
                        }
                    }

                    //解析炉头对应的协议内容
                    StoveHeadParamBean stoveHeadParamBean = gson.fromJson(params, StoveHeadParamBean.class);

                    //解析对应的解析内容 得到炉子显示档位还是温度
                    StoveBackgroundFunParams paramsObject = DeviceJsonToBeanUtils.JsonToObject(params, StoveBackgroundFunParams.class);


                    String returnedError = "开";
                    if (stoveHeadParamBean != null && stoveHeadParamBean.showTemp != null && stoveHeadParamBean.showTemp.value.equals("1")) {
                        returnedError = (int) mStove.rightTemp + "℃";
                    } else {
                        if (paramsObject != null && paramsObject.getParam().get_$5() != null) {
                            returnedError = StoveLevelUtils.getStoveLevel(mStove.rightHead.level, paramsObject);
                        }

                    }

                    img_right_head.setImageDrawable(getResId(R.mipmap.img_stove_head_work));
                    tv_right_head_state.setText("右灶" + "\n" + returnedError);
                    tv_right_head_state.setTextColor(getColorSkin(R.color.text_select_color));
                }
            }

        }
    }

    /**
     * 时分选择的Dialog 传入左侧 右侧 具体的时和分 并传出总分钟数
     *
     * @param hourIndex 左侧时分的位置
     * @param minIndex  右侧分钟的位置
     */
    public void hourMinuSelect(final List<String> hourList, final List<String> minuList, final int hourIndex, final int minIndex,
                               String Title, final OnSelectListener listener) {
        dialog.setContentView(R.layout.dialog_device_hour_min);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setGravity(Gravity.BOTTOM);

        Display display = activity.getWindowManager().getDefaultDisplay();
        dialog.setWidth(display.getWidth());

        final RecyclerView rvHours = (RecyclerView) dialog.findViewById(R.id.rv_hours);
        final RecyclerView rvMinus = (RecyclerView) dialog.findViewById(R.id.rv_minus);
        final TextView tv_1 = dialog.findViewById(R.id.tv_1);
        if (Title != null) {
            tv_1.setText(Title);
        }

        // With the first hour selected up front, a leading "0" minute is dropped so the starting
        // choice cannot be the first hour together with zero minutes.
        if (hourIndex == 0 && TextUtils.equals("0", minuList.get(0))) {
            minuList.remove(0);
        }

        final RvPickerStringAdapter adapterHours = new RvPickerStringAdapter(activity, "h");
        final RvPickerStringAdapter adapterMinu = new RvPickerStringAdapter(activity, "min");
        final PickerLayoutManager managerMinu = new PickerLayoutManager.Builder(activity).setMaxItem(3)
                .setScale(0.5f).setOnPickerListener(new OnPickerListener() {
                    @Override
                    public void onPicked(RecyclerView recyclerView, int position) {
                        adapterMinu.setIndex(position);//设置当前被选中的位置
                    }
                }).build();
        final PickerLayoutManager managerHour = new PickerLayoutManager.Builder(activity).setMaxItem(3)
                .setScale(0.5f).setOnPickerListener(new OnPickerListener() {
                    @Override
                    public void onPicked(RecyclerView recyclerView, int position) {
                        adapterHours.setIndex(position);//设置当前被选中的位置
                        // Picking the hour at index 3 replaces the minute column with a fresh
                        // single "0" list, so only zero minutes can go with that hour.
                        if (position == 3) {
                            List<String> minlist = new ArrayList<>();
                            minlist.add("0");
                            rvMinus.setLayoutManager(managerMinu);
                            rvMinus.setAdapter(adapterMinu);
                            managerMinu.scrollToPosition(0);
                            adapterMinu.setIndex(0);//设置当前被选中的位置
                            adapterMinu.setData(minlist);
                        } else {
                            // Re-shapes minuList for other hours: index 0 drops the leading "0",
                            // any other index restores it, and the minute column resets to its
                            // first entry.
                            if (position == 0) {
                                if (TextUtils.equals(minuList.get(0), "0")) {
                                    minuList.remove(0);
                                }
                            } else {
                                if (!TextUtils.equals(minuList.get(0), "0")) {
                                    minuList.add(0, "0");
                                }
                            }

                            managerMinu.scrollToPosition(0);
                            adapterMinu.setIndex(0);//设置当前被选中的位置
                            adapterMinu.setData(minuList);
                        }
                    }
                }).build();

        // Each column is attached, scrolled to its start index, marked as selected, and then given
        // its data.
        rvHours.setLayoutManager(managerHour);
        rvHours.setAdapter(adapterHours);
        managerHour.scrollToPosition(hourIndex);
        adapterHours.setIndex(hourIndex);//设置当前被选中的位置
        adapterHours.setData(hourList);

        rvMinus.setLayoutManager(managerMinu);
        rvMinus.setAdapter(adapterMinu);
        managerMinu.scrollToPosition(minIndex);
        adapterMinu.setIndex(minIndex);//设置当前被选中的位置
        adapterMinu.setData(minuList);

        dialog.show();
        // Cancel only closes; complete closes and computes the result from the adapters' current
        // indices.
        dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.btn_cancel) {

                    dialog.dismiss();
                } else if (v.getId() == R.id.btn_complete) {

                    dialog.dismiss();
                    String h = adapterHours.getItem(adapterHours.getIndex());
                    String min = adapterMinu.getItem(adapterMinu.getIndex());
                    // Both picked items must parse as integers; e.g. hour "2" and minute "30" give
                    // 2 * 60 + 30 = 150 minutes.
                    int time = Integer.parseInt(h) * 60 + Integer.parseInt(min);
                    listener.onSelectTime(time);
                }
            }
        }, R.id.btn_complete, R.id.btn_cancel);
    }

    /**
     * 燃气灶取消对话框
     */
    public void stoveCancelDialog(String hint, View.OnClickListener listener) {

        if ((dialog != null) && dialog.isShowing()) {
            return;
        }
        dialog.setContentView(R.layout.dialog_stove_cancel);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setGravity(Gravity.BOTTOM);

        Display display = activity.getWindowManager().getDefaultDisplay();
        dialog.setWidth(display.getWidth());


        final View finish_tv = dialog.findViewById(R.id.tv_finish);
        TextView title_tv = (TextView) dialog.findViewById(R.id.tv_title);
        // A null or empty hint keeps the layout's own title.
        if (!TextUtils.isEmpty(hint)) {
            title_tv.setText(hint);
        }


        // The finish button runs the caller's listener before closing.
        finish_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //关闭对话框
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * <p> 灶具手动模式时间选择弹框
     */
    public void selectModelTimeDialog(DeviceConfigurationFunctions function, final OnSelectListener listener, final View.OnClickListener onClickListener) {
        ArrayList<String> timeList = new ArrayList<>();
        int defaultIdx = 0;
        try {
            JSONObject jsonObject = new JSONObject(function.functionParams);
            JSONObject param = jsonObject.getJSONObject("param");
            JSONObject defaultTime = param.getJSONObject("defaultTime");
            String defaultValue = defaultTime.getString("value");
            // The stored default is 1-based while picker indices start at 0, hence the
            // subtraction.
            defaultIdx = Integer.parseInt(defaultValue)-1;

            JSONObject time = param.getJSONObject("time");
            JSONArray timeArray = time.getJSONArray("min");

            // Only the second array element is read; the list always starts at 1 and steps by one.
            // A non-numeric bound throws NumberFormatException, which this catch does not handle.
            for (int i=1; i<=Integer.parseInt(timeArray.get(1).toString());i++){
                timeList.add(""+i);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        dialog.setContentView(R.layout.dialog_stove_select_model);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setGravity(Gravity.BOTTOM);

        Display display = activity.getWindowManager().getDefaultDisplay();
        dialog.setWidth(display.getWidth());
        final RecyclerView rvMinus = (RecyclerView) dialog.findViewById(R.id.rv_minus);
        TextView tv_1 = dialog.findViewById(R.id.tv_1);
        // The function's own name becomes the dialog title.
        tv_1.setText(function.functionName);
        final TextView tvRule = dialog.findViewById(R.id.tv_2);

        final RvPickerStringAdapter adapterMinu = new RvPickerStringAdapter(activity, "min");
        final PickerLayoutManager managerMinu = new PickerLayoutManager.Builder(activity).setMaxItem(3)
                .setScale(0.5f).setOnPickerListener(new OnPickerListener() {
                    @Override
                    public void onPicked(RecyclerView recyclerView, int position) {
                        adapterMinu.setIndex(position);//设置当前被选中的位置

                    }
                }).build();

        rvMinus.setLayoutManager(managerMinu);
        rvMinus.setAdapter(adapterMinu);
        managerMinu.scrollToPosition(defaultIdx);
        adapterMinu.setIndex(defaultIdx);//设置当前被选中的位置
        adapterMinu.setData(timeList);


        dialog.show();
        // The rule link forwards the rule text view to onClickListener and keeps the dialog open;
        // complete reports the picked entry parsed as whole minutes.
        dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.btn_cancel) {
                    dialog.dismiss();
                } else if (v.getId() == R.id.btn_complete) {
                    dialog.dismiss();
                    String min = adapterMinu.getItem(adapterMinu.getIndex());
                    listener.onSelectTime(Integer.parseInt(min));
                } else if (v.getId() == R.id.tv_2) {
                    //弹窗规则说明
                    onClickListener.onClick(tvRule);
                }
            }
        }, R.id.btn_complete, R.id.btn_cancel, R.id.tv_2);
    }


    /**
     * <p> 灶具自定义模式温度选择弹框
     */
    public void selectModelTempDialog(final List<String> list, String Title, int index, final OnSelectListener listener
            , final OnSelectListener ruleOnSelectListener) {
        dialog.setContentView(R.layout.dialog_stove_select_model);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setGravity(Gravity.BOTTOM);

        Display display = activity.getWindowManager().getDefaultDisplay();
        dialog.setWidth(display.getWidth());

        final RecyclerView rvMinus = (RecyclerView) dialog.findViewById(R.id.rv_minus);
        TextView tv_1 = dialog.findViewById(R.id.tv_1);
        tv_1.setText(Title);
        final TextView tvRule = dialog.findViewById(R.id.tv_2);

        final RvPickerStringAdapter adapterMinu = new RvPickerStringAdapter(activity, "");
        final PickerLayoutManager managerMinu = new PickerLayoutManager.Builder(activity).setMaxItem(3)
                .setScale(0.5f).setOnPickerListener(new OnPickerListener() {
                    @Override
                    public void onPicked(RecyclerView recyclerView, int position) {
                        adapterMinu.setIndex(position);//设置当前被选中的位置

                    }
                }).build();

        rvMinus.setLayoutManager(managerMinu);
        rvMinus.setAdapter(adapterMinu);
        managerMinu.scrollToPosition(index);
        adapterMinu.setIndex(index);//设置当前被选中的位置
        adapterMinu.setData(list);


        dialog.show();
        // Complete closes and reports the index; the rule link reports the same index to
        // ruleOnSelectListener and keeps the dialog open.
        dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.btn_cancel) {
                    dialog.dismiss();
                } else if (v.getId() == R.id.btn_complete) {
                    dialog.dismiss();
                    listener.onSelectPosition(adapterMinu.getIndex());
                } else if (v.getId()==R.id.tv_2){
                    //弹窗规则说明
                    ruleOnSelectListener.onSelectPosition(adapterMinu.getIndex());
                }
            }
        }, R.id.btn_complete, R.id.btn_cancel, R.id.tv_2);
    }


    /**
     * Resolves a color resource against the activity so the activity's context is used for the
     * lookup.
     */
    private int getColorSkin(int colorId) {
        return ContextCompat.getColor(activity, colorId);
    }

    /**
     * Despite the parameter name, this takes a drawable resource id and returns the drawable
     * loaded through the activity.
     */
    private Drawable getResId(int colorId) {
        return ContextCompat.getDrawable(activity, colorId);
    }

}
