/*
 * Builds bottom-anchored dialogs for a two-burner integrated stove, all shown in one shared
 * BaseDialog: picking a burner to turn off, to cook on or to start a pot recipe, an hour/minute
 * picker, single-column value pickers and a cancel confirmation. Each show method inflates its
 * layout into the same dialog, caches the views it needs in fields and registers click handlers
 * that report a position or a time through OnSelectListener. setStove stores the stove and, for
 * dialog types 3 and 4, repaints the cached burner views and enables only the free heads.
 * setStoveStatus repaints the quick-off dialog from that stored stove. Both write to views the
 * show methods looked up, so the matching show method must run first, and the burner-choice
 * handlers ignore taps until setStove has supplied a stove.
 */
package com.valmebex.roki.ui.activity3.device.base.other;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.elsaria.plat.pojos.device.DeviceConfigurationFunctions;
import com.valmebex.base.BaseDialog;
import com.valmebex.common.pojos.device.Pot.Pot;
import com.valmebex.common.pojos.device.integratedStove.AbsIntegratedStove;
import com.valmebex.common.util.DeviceUtils;
import com.valmebex.roki.R;
import com.valmebex.roki.model.bean.StoveBackgroundFunParams;
import com.valmebex.roki.ui.activity3.device.fan.adapter.RvPickerStringAdapter;
import com.valmebex.roki.ui.activity3.device.pot.intelpot.OpenStoveTipsActivity;
import com.valmebex.roki.ui.mdialog.PickerLayoutManager;
import com.valmebex.roki.utils.DeviceJsonToBeanUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds a single BaseDialog for its whole life, so showing another dialog replaces the content of
 * the current one instead of opening a second window.
 */
public class IntegrateStoveDialogUtils extends DialogUtils {

    /**
     * Records which burner dialog was shown last: 1 cooking choice, 2 quick off, 3 pot recipe
     * choice, 4 newer recipe choice, and 0 before any of them. setStove reads it to pick which
     * views to repaint, and only types 3 and 4 have a branch there.
     */
    private int dialogType = 0;

    /**
     * View references filled by the show methods. The plain ll_choice_left/right and the _cure
     * views are set by both types 3 and 4. The views without a suffix are set by type 2, and the
     * _main views by type 1. A later show call overwrites what an earlier one cached.
     */
    private RelativeLayout ll_choice_left;
    private RelativeLayout ll_choice_right;
    private TextView tv_left_head_state;
    private TextView tv_right_head_state;
    private ImageView img_left_head;
    private ImageView img_right_head;
    private TextView tv_right_head_state_cure;
    private TextView tv_left_head_state_cure;
    private ImageView img_right_head_cure;
    private ImageView img_left_head_cure;
    private TextView tv_content_text;
    /**
     * Created once in the constructor and reused by every show method, so each dialog's content,
     * listeners and showing state belong to this one instance.
     */
    private final BaseDialog dialog;
    private TextView tv_left_head_state_main;
    private TextView tv_right_head_state_main;
    private TextView tv_content_text_main;
    private ImageView img_right_head_main;
    private ImageView img_left_head_main;
    private RelativeLayout ll_choice_left_main;
    private RelativeLayout ll_choice_right_mian;
    /**
     * Last stove given to setStove. It is null until that call, and while it is null the
     * burner-choice click handlers drop every tap.
     */
    private AbsIntegratedStove mStove;

    /**
     * The activity is used later for the screen width, for colour and drawable lookups and as the
     * dialog's context.
     */
    public IntegrateStoveDialogUtils(Activity activity) {
        super(activity);
        this.activity = activity;
        dialog = new BaseDialog(activity);
    }

    /**
     * Each burner dialog sets this itself. A caller that sets it by hand changes which branch the
     * next setStove call takes.
     */
    public void setDialogType(int dialogType) {
        this.dialogType = dialogType;
    }


    /**
     * 快捷关火
     *
     * @param onSelectListener
     */
    public void stoveHeadSelect(OnSelectListener onSelectListener) {
        // Type 2 has no branch in setStove. This dialog's head views are painted by
        // setStoveStatus, which reads the fields cached below.
        setDialogType(2);
        dialog.setContentView(R.layout.dialog_stove_quick_off_new);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setGravity(Gravity.BOTTOM);
        dialog.setWidth(activity.getWindowManager().getDefaultDisplay().getWidth());
        // These local variables shadow the fields of the same names, so the fields
        // ll_choice_left/right keep whatever types 3 or 4 stored. Only the head images and state
        // texts are cached for setStoveStatus.
        View ll_choice_left = dialog.findViewById(R.id.ll_choice_left);
        View ll_choice_right = dialog.findViewById(R.id.ll_choice_right);
        img_left_head = dialog.findViewById(R.id.img_left_head);
        img_right_head = dialog.findViewById(R.id.img_right_head);
        tv_left_head_state = dialog.findViewById(R.id.tv_left_head_state);
        tv_right_head_state = dialog.findViewById(R.id.tv_right_head_state);
        tv_content_text = dialog.findViewById(R.id.tv_content_text);
        // The strip above the panel closes the dialog, in addition to the outside-touch cancel set
        // above.
        dialog.findViewById(R.id.v_dialog_top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();

        // Registered after show(). A tap on the left head reports 0 and a tap on the right head
        // reports 1. Either tap then dismisses, and no stove check is made here, unlike in the
        // other burner dialogs.
        dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view == ll_choice_left) {
                    onSelectListener.onSelectPosition(0);
                } else if (view == ll_choice_right) {
                    onSelectListener.onSelectPosition(1);
                }
                dialog.dismiss();
            }
        }, ll_choice_left, ll_choice_right);

    }

    /**
     * 选择做饭时选择灶头
     *
     * @param onSelectListener
     */
    public void choiceStoveHeadWork(OnSelectListener onSelectListener) {
        // Type 1 has no branch in setStove, so this dialog's head images and texts stay as the
        // layout defines them. Only the click handler below reacts to the stove.
        setDialogType(1);
        dialog.setContentView(R.layout.dialog_stove_choice_work_head);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setGravity(Gravity.BOTTOM);
        dialog.setWidth(activity.getWindowManager().getDefaultDisplay().getWidth());
        ll_choice_left_main = dialog.findViewById(R.id.ll_choice_left);
        ll_choice_right_mian = dialog.findViewById(R.id.ll_choice_right);
        // Both heads start enabled; the click handler decides from mStove whether a tap is accepted.
        ll_choice_left_main.setEnabled(true);
        ll_choice_right_mian.setEnabled(true);
        img_left_head_main = dialog.findViewById(R.id.img_left_head);
        img_right_head_main = dialog.findViewById(R.id.img_right_head);
        tv_left_head_state_main = dialog.findViewById(R.id.tv_left_head_state);
        tv_right_head_state_main = dialog.findViewById(R.id.tv_right_head_state);
        tv_content_text_main = dialog.findViewById(R.id.tv_content_text);
        dialog.findViewById(R.id.v_dialog_top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
        dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view == ll_choice_left_main) {
                    // Returning skips the dismiss at the end of the handler, so a tap before
                    // setStove, or on a busy head, leaves the dialog open with nothing reported.
                    if (mStove == null) {
                        return;
                    }
                    // A head counts as busy here only when its power state is 2 and its gear is
                    // above 0 at the same time. For example, powerState 2 with gear 0 still
                    // reports position 0. The recipe dialogs below refuse when either condition
                    // holds.
                    if (mStove.stove_powerState == 2 && mStove.stove_gear > 0) {
                        return;
                    } else {
                        onSelectListener.onSelectPosition(0);
                    }
                } else if (view == ll_choice_right_mian) {
                    if (mStove == null) {
                        return;
                    }
                    if (mStove.stove_powerState2 == 2 && mStove.stove_gear2 > 0) {
                        return;
                    } else {
                        onSelectListener.onSelectPosition(1);
                    }
                }
                dialog.dismiss();
            }
        }, ll_choice_left_main, ll_choice_right_mian);
    }

    /**
     * 烹饪业务一体机灶头选择
     *
     * @param onSelectListener
     */
    public void choiceStoveHeadCure(OnSelectListener onSelectListener) {
        // Type 3 makes setStove repaint this dialog from the pot's bound head.
        setDialogType(3);
        dialog.setContentView(R.layout.dialog_stove_choice_cure_head);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setGravity(Gravity.BOTTOM);
        dialog.setWidth(activity.getWindowManager().getDefaultDisplay().getWidth());
        ll_choice_left = dialog.findViewById(R.id.ll_choice_left);
        ll_choice_right = dialog.findViewById(R.id.ll_choice_right);
        // Both heads start disabled, and setStove enables at most the one the pot is bound to, and
        // only when that head is free.
        ll_choice_left.setEnabled(false);
        ll_choice_right.setEnabled(false);
        img_left_head_cure = dialog.findViewById(R.id.img_left_head);
        img_right_head_cure = dialog.findViewById(R.id.img_right_head);
        tv_left_head_state_cure = dialog.findViewById(R.id.tv_left_head_state);
        tv_right_head_state_cure = dialog.findViewById(R.id.tv_right_head_state);
        TextView tv_title = dialog.findViewById(R.id.tv_title);
        // Fixed prompt asking the user to put the food in the pot, choose a burner and start
        // cooking.
        tv_title.setText("请将食材放入锅中，选择炉头\n并开始烹饪");
        dialog.findViewById(R.id.v_dialog_top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
        dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view == ll_choice_left) {
                    if (mStove == null) {
                        return;
                    }
                    // Busy when the power state is 2 or the gear is above 0. For example, gear 1
                    // with powerState 0 is refused even though setStove may have enabled the head.
                    if (mStove.stove_powerState == 2 || mStove.stove_gear > 0) {
                        return;
                    } else {
                        onSelectListener.onSelectPosition(0);
                    }
                } else if (view == ll_choice_right) {
                    if (mStove == null) {
                        return;
                    }
                    if (mStove.stove_powerState2 == 2 || mStove.stove_gear2 > 0) {
                        return;
                    } else {
                        onSelectListener.onSelectPosition(1);
                    }
                }
                dialog.dismiss();
            }
        }, ll_choice_left, ll_choice_right);

    }

    public void choiceStoveHeadCureNew(OnSelectListener onSelectListener) {
        // Type 4 makes setStove repaint this dialog from the stove model instead of from a pot.
        setDialogType(4);
        dialog.setContentView(R.layout.dialog_stove_choice_cure_head_new);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setGravity(Gravity.BOTTOM);
        dialog.setWidth(activity.getWindowManager().getDefaultDisplay().getWidth());
        ll_choice_left = dialog.findViewById(R.id.ll_choice_left);
        ll_choice_right = dialog.findViewById(R.id.ll_choice_right);
        // Disabled until setStove decides which heads are free.
        ll_choice_left.setEnabled(false);
        ll_choice_right.setEnabled(false);
        img_left_head_cure = dialog.findViewById(R.id.img_left_head);
        img_right_head_cure = dialog.findViewById(R.id.img_right_head);
        tv_left_head_state_cure = dialog.findViewById(R.id.tv_left_head_state);
        tv_right_head_state_cure = dialog.findViewById(R.id.tv_right_head_state);
        View v_dialog_top = dialog.findViewById(R.id.v_dialog_top);
        ImageView img_tips = dialog.findViewById(R.id.img_tips);
        TextView tv_tips_text = dialog.findViewById(R.id.tv_tips_text);
        v_dialog_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // One listener serves both the tips image and the tips text. It opens
        // OpenStoveTipsActivity and leaves this dialog open.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtils.startActivity(OpenStoveTipsActivity.class);
            }
        };
        img_tips.setOnClickListener(onClickListener);
        // tv_tips_text is null-checked, so a layout without it still works. img_tips has no such
        // check and must exist in the layout.
        if (tv_tips_text != null)
            tv_tips_text.setOnClickListener(onClickListener);
        dialog.show();
        dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view == ll_choice_left) {
                    if (mStove == null) {
                        return;
                    }
                    if (mStove.stove_powerState == 2 || mStove.stove_gear > 0) {
                        return;
                    } else {
                        onSelectListener.onSelectPosition(0);
                    }
                } else if (view == ll_choice_right) {
                    if (mStove == null) {
                        return;
                    }
                    if (mStove.stove_powerState2 == 2 || mStove.stove_gear2 > 0) {
                        return;
                    } else {
                        onSelectListener.onSelectPosition(1);
                    }
                }
                dialog.dismiss();
            }
        }, ll_choice_left, ll_choice_right);
    }

    /**
     * Closes whatever the shared dialog is showing. mStove and the cached views are kept.
     */
    public void stoveHeadDissmis() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }


    /**
     * The stove is stored before any branch, so the click handlers of every dialog type see it.
     * For type 3 the pot decides which side may be chosen, and for type 4 the stove model decides.
     * Any other type only stores the stove.
     */
    public void setStove(AbsIntegratedStove stove, Pot data) {
        mStove = stove;
        // A null pot returns after mStove is already set, so both heads stay disabled as the show
        // method left them.
        if (dialogType == 3) {
            if (data == null)
                return;
            // The left head is greyed with a prompt to choose the right head. The right head is
            // disabled and then re-enabled only if its power state is 0 or 1.
            if (data.Pot_BindHead == 1) {//右灶头
                img_left_head_cure.setImageDrawable(getResId(R.mipmap.img_stove_head_common));
                tv_left_head_state_cure.setText("左灶\n请选右灶");
                tv_left_head_state_cure.setTextColor(getColorSkin(R.color.text_color_gray));
                // Disabled first so that a state matching neither branch below leaves the right
                // head unusable. For example, powerState2 3 with gear2 0 is neither idle nor busy,
                // and the image and text are left unchanged.
                ll_choice_right.setEnabled(false);
                //判断右灶头是否占用或工作
                if (mStove.stove_powerState2 == 0 || mStove.stove_powerState2 == 1) {
                    //右灶空闲中
                    img_right_head_cure.setImageDrawable(getResId(R.mipmap.img_stove_head_work));
                    tv_right_head_state_cure.setText("右灶\n空闲中");
                    tv_right_head_state_cure.setTextColor(getColorSkin(R.color.text_select_color));
                    ll_choice_right.setEnabled(true);
                } else if (mStove.stove_powerState2 == 2 || mStove.stove_gear2 > 0) {
                    img_right_head_cure.setImageDrawable(getResId(R.mipmap.img_stove_head_common));
                    tv_right_head_state_cure.setText("右灶\n占用中");
                    tv_right_head_state_cure.setTextColor(getColorSkin(R.color.text_color_gray));
                    ll_choice_right.setEnabled(false);
                }

            }
            // A Pot_BindHead other than 0 or 1 matches neither block, so both heads stay disabled.
            // The left side mirrors the right-head case above.
            if (data.Pot_BindHead == 0) {//左灶头
                img_right_head_cure.setImageDrawable(getResId(R.mipmap.img_stove_head_common));
                tv_right_head_state_cure.setText("右灶\n请选择左灶");
                tv_right_head_state_cure.setTextColor(getColorSkin(R.color.text_color_gray));
                ll_choice_left.setEnabled(false);
                if (mStove.stove_powerState == 0 || mStove.stove_powerState == 1) {
                    //左灶空闲中
                    img_left_head_cure.setImageDrawable(getResId(R.mipmap.img_stove_head_work));
                    tv_left_head_state_cure.setText("左灶\n空闲中");
                    tv_left_head_state_cure.setTextColor(getColorSkin(R.color.text_select_color));
                    ll_choice_left.setEnabled(true);
                } else if (mStove.stove_powerState == 2 || mStove.stove_gear > 0) {
                    img_left_head_cure.setImageDrawable(getResId(R.mipmap.img_stove_head_common));
                    tv_left_head_state_cure.setText("左灶\n占用中");
                    tv_left_head_state_cure.setTextColor(getColorSkin(R.color.text_color_gray));
                    ll_choice_left.setEnabled(false);
                }

            }
        }
        // The pot is not used for type 4. mStove must be non-null here because its ID is read
        // without a check.
        if (dialogType == 4) {
            //只能操作91H5灶，其他型号暂时不支持
            if (DeviceUtils.is91iH5(mStove.getID())) {
                // On this model each head is judged on its own. Power state 0 or 1 shows it idle
                // and enabled. Power state 2 or any positive gear shows it occupied and disabled.
                if (mStove.stove_powerState2 == 0 || mStove.stove_powerState2 == 1) {
                    img_right_head_cure.setImageDrawable(getResId(R.mipmap.img_stove_head_work));
                    tv_right_head_state_cure.setText("右灶\n空闲中");
                    ll_choice_right.setEnabled(true);
                } else if (mStove.stove_powerState2 == 2 || mStove.stove_gear2 > 0) {
                    img_right_head_cure.setImageDrawable(getResId(R.mipmap.img_stove_head_common));
                    tv_right_head_state_cure.setText("右灶\n占用中");
                    tv_right_head_state_cure.setTextColor(getColorSkin(R.color.text_color_gray));
                    ll_choice_right.setEnabled(false);
                }

                if (mStove.stove_powerState == 0 || mStove.stove_powerState == 1) {
                    img_left_head_cure.setImageDrawable(getResId(R.mipmap.img_stove_head_work));
                    tv_left_head_state_cure.setText("左灶\n空闲中");
                    ll_choice_left.setEnabled(true);
                } else if (mStove.stove_powerState == 2 || mStove.stove_gear > 0) {
                    img_left_head_cure.setImageDrawable(getResId(R.mipmap.img_stove_head_common));
                    tv_left_head_state_cure.setText("左灶\n占用中");
                    tv_left_head_state_cure.setTextColor(getColorSkin(R.color.text_color_gray));
                    ll_choice_left.setEnabled(false);
                }
            } else {
                // On other models the left head is always marked unsupported and disabled, and
                // only the right head follows the idle/occupied test.
                img_left_head_cure.setImageDrawable(getResId(R.mipmap.img_stove_head_common));
                tv_left_head_state_cure.setText("左灶\n暂不支持");
                tv_left_head_state_cure.setTextColor(getColorSkin(R.color.text_color_gray));
                ll_choice_left.setEnabled(false);
                //判断右灶头是否占用或工作
                if (mStove.stove_powerState2 == 0 || mStove.stove_powerState2 == 1) {
                    //右灶空闲中
                    img_right_head_cure.setImageDrawable(getResId(R.mipmap.img_stove_head_work));
                    tv_right_head_state_cure.setText("右灶\n空闲中");
                    ll_choice_right.setEnabled(true);
                } else if (mStove.stove_powerState2 == 2 || mStove.stove_gear2 > 0) {
                    img_right_head_cure.setImageDrawable(getResId(R.mipmap.img_stove_head_common));
                    tv_right_head_state_cure.setText("右灶\n占用中");
                    tv_right_head_state_cure.setTextColor(getColorSkin(R.color.text_color_gray));
                    ll_choice_right.setEnabled(false);
                }
            }

        }
    }

    /**
     * Paints the quick-off dialog's heads from mStove, not from the stove argument, so setStove
     * must have run and stoveHeadSelect must have cached the views. A head that is on needs
     * functions to hold the entry parsed for it: index 2 for the left head and index 3 for the
     * right.
     */
    public void setStoveStatus(AbsIntegratedStove stove, List<DeviceConfigurationFunctions> functions) {
        // A gear of 0 or below counts as off. The two lit branches split on stove_time being 0 or
        // above 0, so a positive gear with a negative stove_time matches no branch and leaves the
        // head as it was.
        if (mStove.stove_gear <= 0) {
            //左灶关闭
            img_left_head.setImageDrawable(getResId(R.mipmap.img_stove_head_common));
            tv_left_head_state.setText("左灶\n已关火");
            tv_left_head_state.setTextColor(getColorSkin(R.color.text_color_gray));
        } else if (mStove.stove_gear > 0 && mStove.stove_time == 0) {
            //左灶已打开,未启动加时
            img_left_head.setImageDrawable(getResId(R.mipmap.img_stove_head_work));
            StoveBackgroundFunParams stoveBackgroundFunParams = DeviceJsonToBeanUtils.JsonToObject(functions.get(2).functionParams, StoveBackgroundFunParams.class);
            String string0 = "1000";
            tv_left_head_state.setText("左灶\n" + string0);
            tv_left_head_state.setTextColor(getColorSkin(R.color.text_select_color));
        } else if (mStove.stove_gear > 0 && mStove.stove_time > 0) {
            img_left_head.setImageDrawable(getResId(R.mipmap.img_stove_head_work));
            StoveBackgroundFunParams stoveBackgroundFunParams = DeviceJsonToBeanUtils.JsonToObject(functions.get(2).functionParams, StoveBackgroundFunParams.class);
            String string0 = "1000";
            tv_left_head_state.setText("左灶\n" + string0);
            tv_left_head_state.setTextColor(getColorSkin(R.color.text_select_color));
        }

        // Same three-way split for the right head on stove_gear2 and stove_time2, parsing
        // functions entry 3 instead of entry 2.
        if (mStove.stove_gear2 <= 0) {
            //右灶关闭
            img_right_head.setImageDrawable(getResId(R.mipmap.img_stove_head_common));
            tv_right_head_state.setText("右灶\n已关火");
            tv_right_head_state.setTextColor(getColorSkin(R.color.text_color_gray));
        } else if (mStove.stove_gear2 > 0 && mStove.stove_time2 == 0) {
            //右灶已打开,未启动加时
            img_right_head.setImageDrawable(getResId(R.mipmap.img_stove_head_work));
            StoveBackgroundFunParams params = DeviceJsonToBeanUtils.JsonToObject(functions.get(3).functionParams, StoveBackgroundFunParams.class);
            String string0 = "1000";
            tv_right_head_state.setText("右灶\n" + string0);
            tv_right_head_state.setTextColor(getColorSkin(R.color.text_select_color));
        } else if (mStove.stove_gear2 > 0 && mStove.stove_time2 > 0) {
            img_right_head.setImageDrawable(getResId(R.mipmap.img_stove_head_work));
            StoveBackgroundFunParams stoveBackgroundFunParams = DeviceJsonToBeanUtils.JsonToObject(functions.get(3).functionParams, StoveBackgroundFunParams.class);
            String string0 = "1000";
            tv_right_head_state.setText("右灶\n" + string0);
            tv_right_head_state.setTextColor(getColorSkin(R.color.text_select_color));
        }
    }

    /**
     * 小时分钟选择
     * @param hours
     * @param minus
     * @param hoursIndex
     * @param minIndex
     * @param title
     * @param onSelectListener
     */
    public void hourMinuSelect(
            List<String> hours,
            List<String> minus,
            int hoursIndex, int minIndex,
            String title,
            OnSelectListener onSelectListener) {

        // Two wheel pickers, each showing three rows scaled by 0.5. Each adapter keeps the
        // selected index, the picker callbacks update it, and the Complete button reads it.
        dialog.setContentView(R.layout.dialog_device_hour_min);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setGravity(Gravity.BOTTOM);
        dialog.setWidth(activity.getWindowManager().getDefaultDisplay().getWidth());
        RecyclerView rv_hours = dialog.findViewById(R.id.rv_hours);
        RecyclerView rv_minus = dialog.findViewById(R.id.rv_minus);
        TextView tv_1 = dialog.findViewById(R.id.tv_1);
        if (title != null) {
            tv_1.setText(title);
        }
        RvPickerStringAdapter rvHoursAdapter = new RvPickerStringAdapter(activity, "h");
        RvPickerStringAdapter rvMinusAdapter = new RvPickerStringAdapter(activity, "min");

        // The minute manager is built first because the hour callback below refers to it.
        PickerLayoutManager managerMinus = new PickerLayoutManager.Builder(activity)
                .setMaxItem(3)
                .setScale(0.5f)
                .setOnPickerListener(new PickerLayoutManager.OnPickerListener() {
                    @Override
                    public void onPicked(RecyclerView recyclerView, int position) {
                        rvMinusAdapter.setIndex(position);
                    }
                })
                .build();

        PickerLayoutManager managerHours = new PickerLayoutManager.Builder(activity)
                .setMaxItem(3)
                .setScale(0.5f)
                .setOnPickerListener(new PickerLayoutManager.OnPickerListener() {
                    @Override
                    public void onPicked(RecyclerView recyclerView, int position) {
                        rvHoursAdapter.setIndex(position);
                        // Picking the fourth hour row replaces the minutes with the single entry
                        // "0" and resets the minute selection to 0. Any other row restores the
                        // caller's minute list but keeps the current minute index.
                        if (position == 3) {
                            List<String> list = new ArrayList<>();
                            list.add("0");
                            rv_minus.setLayoutManager(managerMinus);
                            rv_minus.setAdapter(rvMinusAdapter);
                            managerMinus.scrollToPosition(0);
                            rvMinusAdapter.setIndex(0);
                            rvMinusAdapter.setData(list);
                        } else {
                            rvMinusAdapter.setData(minus);
                        }
                        rvMinusAdapter.notifyDataSetChanged();
                    }
                })
                .build();
        rv_hours.setLayoutManager(managerHours);
        rv_hours.setAdapter(rvHoursAdapter);
        // Scroll position and index are set before the data. The index is what Complete reads, so
        // hoursIndex and minIndex must be valid positions in their lists.
        managerHours.scrollToPosition(hoursIndex);
        rvHoursAdapter.setIndex(hoursIndex);
        rvHoursAdapter.setData(hours);

        rv_minus.setLayoutManager(managerMinus);
        rv_minus.setAdapter(rvMinusAdapter);
        managerMinus.scrollToPosition(minIndex);
        rvMinusAdapter.setIndex(minIndex);
        rvMinusAdapter.setData(minus);
        dialog.show();

        dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.btn_cancel) {
                    dialog.dismiss();
                } else if (view.getId() == R.id.btn_complete) {
                    dialog.dismiss();

                    // Both selected items must be plain integer strings, or parseInt throws. For
                    // example, hour "1" and minute "30" give 1*60+30 = 90 minutes.
                    String hours = rvHoursAdapter.getItem(rvHoursAdapter.getIndex());
                    String minus = rvMinusAdapter.getItem(rvMinusAdapter.getIndex());
                    int totalMins = Integer.parseInt(hours) * 60 + Integer.parseInt(minus);
                    onSelectListener.onSelectTime(totalMins);
                }

            }
        }, R.id.btn_complete, R.id.btn_cancel);
    }

    /**
     * 取消菜谱中的取消
     *
     * @param str
     * @param onClickListener
     */
    public void stoveCancelDialog(String str, View.OnClickListener onClickListener) {
        // Returns when the shared dialog is already showing any content, so this call is dropped
        // rather than replacing an open dialog.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialog.setContentView(R.layout.dialog_stove_cancel);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setGravity(Gravity.BOTTOM);
        dialog.setWidth(activity.getWindowManager().getDefaultDisplay().getWidth());
        View btn_finish = dialog.findViewById(R.id.btn_finish);
        TextView tv_title = dialog.findViewById(R.id.tv_title);
        // A null or empty str keeps the title from the layout.
        if (!TextUtils.isEmpty(str)) {
            tv_title.setText(str);
        }

        btn_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The caller's listener runs first and receives the finish button as its view,
                // then the dialog closes.
                onClickListener.onClick(view);
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * 选择模式，标题小字，时间，模式详情，
     *
     * @param functions
     * @param onSelectListener
     * @param onClickListener
     */
    public void selectModelTimeDialog(DeviceConfigurationFunctions functions, OnSelectListener onSelectListener, View.OnClickListener onClickListener) {
        // Parses functionParams. param.defaultTime.value is 1-based, so a value of 5 selects index
        // 4. The second element of param.time.min is the upper bound, and the list becomes "1" up
        // to that bound, so [1,60] gives 60 entries.
        int defaultIndex = 0;
        List<String> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(functions.functionParams);
            JSONObject param = jsonObject.getJSONObject("param");
            JSONObject defaultTime = param.getJSONObject("defaultTime");
            // value must be an integer string. A NumberFormatException is not caught by the
            // JSONException handler below.
            defaultIndex = Integer.parseInt(defaultTime.getString("value")) - 1;
            JSONObject timeObject = param.getJSONObject("time");
            JSONArray jsonArray = timeObject.getJSONArray("min");
            for (int i = 1; i <= Integer.parseInt(jsonArray.get(1).toString()); i++) {
                list.add(i + "");
            }
        } catch (JSONException e) {
            // After a JSON error the dialog still opens with whatever was parsed before the
            // failure. That can be a set default index with an empty list.
            e.printStackTrace();
        }
        dialog.setContentView(R.layout.dialog_stove_select_model);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setGravity(Gravity.BOTTOM);
        dialog.setWidth(activity.getWindowManager().getDefaultDisplay().getWidth());
        TextView tv_1 = dialog.findViewById(R.id.tv_1);
        tv_1.setText(functions.functionName);
        TextView tv_2 = dialog.findViewById(R.id.tv_2);
        RecyclerView rv_minus = dialog.findViewById(R.id.rv_minus);
        RvPickerStringAdapter rvMinusAdapter = new RvPickerStringAdapter(activity, "min");


        PickerLayoutManager manager = new PickerLayoutManager.Builder(activity)
                .setMaxItem(3)
                .setScale(0.5f)
                .setOnPickerListener(new PickerLayoutManager.OnPickerListener() {
                    @Override
                    public void onPicked(RecyclerView recyclerView, int position) {
                        rvMinusAdapter.setIndex(position);
                    }
                })
                .build();

        rv_minus.setLayoutManager(manager);
        rv_minus.setAdapter(rvMinusAdapter);
        manager.scrollToPosition(defaultIndex);
        rvMinusAdapter.setIndex(defaultIndex);//默认选中项
        rvMinusAdapter.setData(list);
        dialog.show();

        dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.btn_cancel) {
                    dialog.dismiss();
                } else if (view.getId() == R.id.btn_complete) {
                    dialog.dismiss();

                    // Reports the item's value, which is index + 1 because the list starts at "1".
                    String mins = rvMinusAdapter.getItem(rvMinusAdapter.getIndex());
                    onSelectListener.onSelectTime(Integer.parseInt(mins));
                } else if (view.getId() == R.id.tv_2) {
                    // The detail text passes tv_2 to the caller and leaves the dialog open.
                    onClickListener.onClick(tv_2);
                }

            }
        }, R.id.btn_complete, R.id.btn_cancel, R.id.tv_2);
    }


    /**
     * 选择模式，标题小字，温度（无单位），模式详情，
     */
    public void selectModelTempDialog(List<String> list, String title, int index, OnSelectListener onSelectListener, OnSelectListener ruleOnSelectListener) {
        // Same layout as the time dialog, but the caller supplies the list, title and start index,
        // and both listeners receive indices instead of values.
        dialog.setContentView(R.layout.dialog_stove_select_model);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setGravity(Gravity.BOTTOM);
        dialog.setWidth(activity.getWindowManager().getDefaultDisplay().getWidth());
        RecyclerView rv_minus = dialog.findViewById(R.id.rv_minus);
        TextView tv_1 = dialog.findViewById(R.id.tv_1);
        tv_1.setText(title);
        TextView tv_2 = dialog.findViewById(R.id.tv_2);
        RvPickerStringAdapter rvPickerAdapter = new RvPickerStringAdapter(activity, "");


        PickerLayoutManager manager = new PickerLayoutManager.Builder(activity)
                .setMaxItem(3)
                .setScale(0.5f)
                .setOnPickerListener(new PickerLayoutManager.OnPickerListener() {
                    @Override
                    public void onPicked(RecyclerView recyclerView, int position) {
                        rvPickerAdapter.setIndex(position);
                    }
                })
                .build();

        rv_minus.setLayoutManager(manager);
        rv_minus.setAdapter(rvPickerAdapter);
        manager.scrollToPosition(index);
        rvPickerAdapter.setIndex(index);//默认选中项
        rvPickerAdapter.setData(list);
        dialog.show();

        dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.btn_cancel) {
                    dialog.dismiss();
                } else if (view.getId() == R.id.btn_complete) {
                    dialog.dismiss();
                    // Reports the selected position, not the item text, so the caller maps it back
                    // through its own list.
                    onSelectListener.onSelectPosition(rvPickerAdapter.getIndex());
                } else if (view.getId() == R.id.tv_2) {
                    // The rule listener gets the current index while the dialog stays open.
                    ruleOnSelectListener.onSelectPosition(rvPickerAdapter.getIndex());
                }

            }
        }, R.id.btn_complete, R.id.btn_cancel, R.id.tv_2);
    }


    /**
     * Colour lookup through the stored activity, so the colour is resolved with that activity's
     * context.
     */
    private int getColorSkin(int id) {
        return ContextCompat.getColor(activity, id);
    }

    /**
     * Drawable lookup through the stored activity, used for the head images.
     */
    private Drawable getResId(int id) {
        return ContextCompat.getDrawable(activity, id);
    }
}
