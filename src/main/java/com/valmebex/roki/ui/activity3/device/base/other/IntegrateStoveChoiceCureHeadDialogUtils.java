/*
 * Shows a bottom dialog for picking a left or right burner of an integrated stove, then a wait
 * dialog that reports when the chosen burner actually starts. The constructor registers the helper
 * on the event bus, so stove status events reach onEvent, which passes matching ones on to notify.
 * notify keeps mStove current, redraws the burner rows once the picker views exist, and finishes
 * the wait once the chosen burner's gear rises from zero while its power state is 4. Both dialogs
 * share one BaseDialog, and the helper leaves the bus only when that dialog is dismissed and no
 * longer showing.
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

import com.blankj.utilcode.util.ActivityUtils;
import com.google.common.eventbus.Subscribe;
import com.elsaria.plat.Plat;
import com.elsaria.plat.pojos.device.AbsDeviceHub;
import com.elsaria.utils.EventUtils;
import com.valmebex.base.BaseDialog;
import com.valmebex.common.events.IntegStoveStatusChangedEvent;
import com.valmebex.common.pojos.device.Pot.Pot;
import com.valmebex.common.pojos.device.integratedStove.AbsIntegratedStove;
import com.valmebex.common.util.DeviceUtils;
import com.valmebex.common.util.RobicConfig;
import com.valmebex.common.util.StoveCookUiHelper;
import com.valmebex.roki.R;
import com.valmebex.roki.ui.activity3.device.pot.intelpot.OpenStoveTipsActivity;

public class IntegrateStoveChoiceCureHeadDialogUtils extends DialogUtils {
    /**
     * One dialog instance is reused: stoveHeadSelect and stoveHeadOpen each replace its content
     * view, and each adds its own dismiss listener to it.
     */
    private final BaseDialog dialog;

    private AbsIntegratedStove mStove;


    public IntegrateStoveChoiceCureHeadDialogUtils(Activity activity, AbsIntegratedStove mStove) {
        super(activity);
        this.activity = activity;
        this.dialog = new BaseDialog(activity);
        this.mStove = mStove;
        // Registration happens at construction, before any dialog is shown; the only unregister
        // calls are in the dismiss listeners added by stoveHeadSelect and stoveHeadOpen.
        EventUtils.regist(this);
    }

    @Subscribe
    public void onEvent(IntegStoveStatusChangedEvent event) {//判断当前监听设备是否是当前寻锅灶具
        // Events from other stoves are dropped by comparing guid strings, so only the stove given
        // to the constructor drives this helper.
        if (!TextUtils.equals(mStove.getGuid().getGuid(), event.pojo.getGuid().getGuid())) {
            return;
        }
        this.notify(event.pojo);
    }

    public void notify(AbsIntegratedStove p) {//更新数据
        if (!TextUtils.equals(mStove.getGuid().getGuid(), p.getGuid().getGuid())) {
            return;
        }
        mStove = p;
        // The picker views are assigned only in stoveHeadSelect, so updates that arrive before it
        // skip the redraw.
        if (img_left_head != null) {
            setStove(mStove);
        }
        // A wait succeeds only if the chosen burner was off when stoveHeadOpen took its snapshot.
        // For example, choice 0 with a snapshot left gear of 0, then an update with stove_gear 3
        // and stove_powerState 4, calls stoveOpenHead(0). Nulling the callback stops later updates
        // from firing it again.
        if (choiceHead == 0 && leftHeadleve == 0) {
            if (mStove.stove_gear > 0 && p.stove_powerState == 4) {
                if (mStoveOpenHead != null) {
                    mStoveOpenHead.stoveOpenHead(0);
                    mStoveOpenHead = null;
                    dialog.dismiss();
                }
            }
        } else if (choiceHead == 1 && rightHeadleve == 0) {
            if (mStove.stove_gear2 > 0 && p.stove_powerState2 == 4) {
                if (mStoveOpenHead != null) {
                    mStoveOpenHead.stoveOpenHead(1);
                    mStoveOpenHead = null;
                    dialog.dismiss();
                }
            }
        }

    }

    /**
     * These view references stay null until stoveHeadSelect binds them, and setStove dereferences
     * them without checks.
     */
    private ImageView img_left_head;
    private ImageView img_right_head;
    private TextView tv_left_head_state;
    private TextView tv_right_head_state;
    private RelativeLayout ll_choice_left;
    private RelativeLayout ll_choice_right;
    private TextView tv_content_text;

    public void stoveHeadSelect(final OnSelectListener onSelectListener) {
        //选择炉头
        dialog.setContentView(R.layout.dialog_stove_choice_head);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setGravity(Gravity.BOTTOM);
        dialog.setWidth(activity.getWindowManager().getDefaultDisplay().getWidth());
        final View left = dialog.findViewById(R.id.ll_choice_left);
        final View right = dialog.findViewById(R.id.ll_choice_right);
        ll_choice_left = dialog.findViewById(R.id.ll_choice_left);
        ll_choice_right = dialog.findViewById(R.id.ll_choice_right);
        // Both rows start disabled; setStove at the end of stoveHeadSelect enables only the
        // burners that are supported and idle.
        ll_choice_left.setEnabled(false);
        ll_choice_right.setEnabled(false);
        img_left_head = dialog.findViewById(R.id.img_left_head);
        img_right_head = dialog.findViewById(R.id.img_right_head);
        tv_left_head_state = dialog.findViewById(R.id.tv_left_head_state);
        tv_right_head_state = dialog.findViewById(R.id.tv_right_head_state);
        tv_content_text = dialog.findViewById(R.id.tv_content_text);
        tv_content_text.setVisibility(View.GONE);

        TextView tv_title = dialog.findViewById(R.id.tv_title);
        tv_title.setText("选择炉头");

        View tipsImg = dialog.findViewById(R.id.img_tips);
        tipsImg.setOnClickListener(v -> ActivityUtils.startActivity(OpenStoveTipsActivity.class));


        dialog.findViewById(R.id.v_dialog_top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
        // The dialog is dismissed before the listener runs. The left row reports position 0 and
        // the right row reports position 1.
        dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (v == left) {
                    onSelectListener.onSelectPosition(0);
                } else if (v == right) {
                    onSelectListener.onSelectPosition(1);
                }
            }
        }, left, right);
        dialog.addOnDismissListener(new BaseDialog.OnDismissListener() {
            @Override
            public void onDismiss(BaseDialog dialog) {
                // Here "this" is the dismiss listener, so the dialog helper is named explicitly
                // when it is removed from the event bus. A dismissal reported while the dialog
                // shows again (the wait for the chosen burner) keeps it registered.
                if (!dialog.isShowing()) {
                    EventUtils.unregist(IntegrateStoveChoiceCureHeadDialogUtils.this);
                }
            }
        });
        // The rows are filled from the stove status held at the moment the picker opens; later
        // events refresh them through notify.
        setStove(mStove);
    }

    private StoveOpenHead mStoveOpenHead;
    /**
     * Gear values of each burner captured when stoveHeadOpen starts; notify treats a burner as
     * newly opened only if its snapshot was 0. choiceHead holds 0 for left and 1 for right.
     */
    private int leftHeadleve;
    private int rightHeadleve;
    private int choiceHead;

    /**
     * Snapshots the current gears and stores the callback and side before the wait layout replaces
     * the dialog content, so notify compares later events against this moment.
     */
    public void stoveHeadOpen(String title, int choice, StoveOpenHead stoveOpenHead) {
        leftHeadleve = mStove.stove_gear;
        rightHeadleve = mStove.stove_gear2;
        mStoveOpenHead = stoveOpenHead;
        choiceHead = choice;

        dialog.setContentView(R.layout.dialog_wait_stove_open_new);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setGravity(Gravity.BOTTOM);
        dialog.setWidth(activity.getWindowManager().getDefaultDisplay().getWidth());
        TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
        View tipsImg = dialog.findViewById(R.id.img_tips);
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtils.startActivity(OpenStoveTipsActivity.class);
            }
        };
        tipsImg.setOnClickListener(onClickListener);
        // The part of the title to highlight is picked by checking 下灶, 上灶 and 右灶 in that order,
        // with 左灶 as the default. A null title or a title naming none of these keeps 左灶.
        String highlightText = "左灶";
        if (title != null) {
            if (title.contains("下灶")) {
                highlightText = "下灶";
            } else if (title.contains("上灶")) {
                highlightText = "上灶";
            } else if (title.contains("右灶")) {
                highlightText = "右灶";
            }
        }
        StoveCookUiHelper.applyHighlightTitle(tv_title, title, highlightText);
        dialog.show();
        // If the picker was shown first, this is a second dismiss listener on the same dialog.
        // Each listener unregisters only when the dialog is no longer showing.
        dialog.addOnDismissListener(new BaseDialog.OnDismissListener() {
            @Override
            public void onDismiss(BaseDialog dialog) {
                if (!dialog.isShowing()) {
                    EventUtils.unregist(IntegrateStoveChoiceCureHeadDialogUtils.this);
                }
            }
        });
    }

    public void stoveHeadDissmis() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Each side gets one of three states. Unsupported shows the common image and "暂不支持". Supported
     * with gear 0 or less shows the work image, "空闲中" and an enabled row. Supported with a
     * positive gear shows "占用中" and a disabled row.
     */
    public void setStove(AbsIntegratedStove stove) {
        if (stoveHeadIsSupper(stove, StoveHead.LEFT)) {
            if (stove.stove_gear <= 0) {
                img_left_head.setImageDrawable(getResId(R.mipmap.img_stove_head_work));
                tv_left_head_state.setText("左灶\n空闲中");
                tv_left_head_state.setTextColor(getColorSkin(R.color.text_color_gray));
                ll_choice_left.setEnabled(true);
            } else {
                img_left_head.setImageDrawable(getResId(R.mipmap.img_stove_head_common));
                tv_left_head_state.setText("左灶\n占用中");
                tv_left_head_state.setTextColor(getColorSkin(R.color.text_color_gray));
                ll_choice_left.setEnabled(false);
            }
        } else {
            img_left_head.setImageDrawable(getResId(R.mipmap.img_stove_head_common));
            tv_left_head_state.setText("左灶\n暂不支持");
            tv_left_head_state.setTextColor(getColorSkin(R.color.text_color_gray));
            ll_choice_left.setEnabled(false);
        }

        if (stoveHeadIsSupper(stove, StoveHead.RIGHT)) {
            if (stove.stove_gear2 <= 0) {
                img_right_head.setImageDrawable(getResId(R.mipmap.img_stove_head_work));
                tv_right_head_state.setText("右灶\n空闲中");
                tv_right_head_state.setTextColor(getColorSkin(R.color.text_color_gray));
                ll_choice_right.setEnabled(true);
            } else {
                img_right_head.setImageDrawable(getResId(R.mipmap.img_stove_head_common));
                tv_right_head_state.setText("右灶\n占用中");
                tv_right_head_state.setTextColor(getColorSkin(R.color.text_color_gray));
                ll_choice_right.setEnabled(false);
            }
        } else {
            img_right_head.setImageDrawable(getResId(R.mipmap.img_stove_head_common));
            tv_right_head_state.setText("右灶\n暂不支持");
            tv_right_head_state.setTextColor(getColorSkin(R.color.text_color_gray));
            ll_choice_right.setEnabled(false);
        }

    }

    /**
     * Once true, this flag makes stoveHeadIsSupper report both burners as supported. Nothing in
     * this class resets it to false.
     */
    private boolean stoveHeadIsSupperNavigationCook;

    public void setStoveHeadIsSupperNavigationCook(boolean stoveHeadIsSupperNavigationCook) {
        // The flag is set only when the caller asks for it and the stove model passes is81iH7; a
        // false argument leaves the current value unchanged.
        if (stoveHeadIsSupperNavigationCook && DeviceUtils.is81iH7(mStove.getDt())) {
            this.stoveHeadIsSupperNavigationCook = true;
        }
    }

    /**
     * Support is decided from the model and parameters of mStove, not from the stove argument.
     */
    private boolean stoveHeadIsSupper(AbsIntegratedStove stove, StoveHead stoveHead) {
        String guid = mStove.getGuid().getGuid();
        Pot mPot = (Pot) ((AbsDeviceHub) Plat.deviceService.lookupChild(guid)).getChildPot();
        if (stoveHeadIsSupperNavigationCook) {
            return true;
        }
        // 这些机型的左灶不支持
        boolean isSelect = !(mStove.getDt().contains("9YC05") ||
                DeviceUtils.is81Ci1(mStove.getDt()) ||
                DeviceUtils.isNewUIIntegratedStove(mStove.getDt()) ||
                DeviceUtils.is81iH7(mStove.getDt()))
                || stoveHead != StoveHead.LEFT;
        // A side that passes the model filter must still have temperature control enabled in
        // RobicConfig for the stove's dt and dp.
        if (isSelect) {
            isSelect = stoveHead == StoveHead.LEFT ?
                    RobicConfig.getInstance().leftBurnerTempCtrlEnabled(mStove.getDt(), mStove.getDp()) :
                    RobicConfig.getInstance().rightBurnerTempCtrlEnabled(mStove.getDt(), mStove.getDp());
        }
        return isSelect;
    }

    /**
     * Selects which burner stoveHeadIsSupper checks; only LEFT is subject to the model exclusions.
     */
    public enum StoveHead {
        LEFT, RIGHT
    }

    private int getColorSkin(int id) {
        return ContextCompat.getColor(activity, id);
    }

    private Drawable getResId(int id) {
        return ContextCompat.getDrawable(activity, id);
    }


    /**
     * 炉头已打开
     */
    public interface StoveOpenHead {
        /**
         * The default does nothing. head is 0 for the left burner and 1 for the right, matching
         * choiceHead.
         */
        default void stoveOpenHead(int head) {

        }
    }
}
