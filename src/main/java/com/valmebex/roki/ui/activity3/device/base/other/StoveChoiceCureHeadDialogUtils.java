/*
 * Shows a bottom sheet for choosing the left or right burner of a stove, then reuses the same
 * dialog to wait until the chosen burner is lit. The constructor that takes a Stove registers this
 * helper for StoveStatusChangedEvent. onEvent passes updates for the same stove guid to notify.
 * notify refreshes the head tiles through setStove, but only once stoveHeadSelect has bound the
 * views. After stoveHeadOpen has stored a head index and a callback, notify fires that callback
 * once the head is ignited and then dismisses. The dismiss listener removes the event registration
 * once the dialog is no longer showing.
 */
package com.valmebex.roki.ui.activity3.device.base.other;

import android.app.Activity;
import android.content.res.ColorStateList;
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
import com.valmebex.common.events.StoveStatusChangedEvent;
import com.valmebex.common.iot.IotHelp;
import com.valmebex.common.pojos.device.Pot.Pot;
import com.valmebex.common.pojos.device.Stove.Stove;
import com.valmebex.common.util.DeviceUtils;
import com.valmebex.common.util.RobicConfig;
import com.valmebex.common.util.StoveConfigHelper;
import com.valmebex.common.util.StoveCookUiHelper;
import com.valmebex.roki.R;
import com.valmebex.roki.ui.activity3.device.pot.intelpot.OpenStoveTipsActivity;

public class StoveChoiceCureHeadDialogUtils extends DialogUtils {


    private final BaseDialog dialog;
    private RelativeLayout ll_choice_left, ll_choice_right;
    private TextView tv_left_head_state, tv_right_head_state, tv_content_text;
    private ImageView img_left_head, img_right_head;
    private ColorStateList leftStateColors, rightStateColors;
    /**
     * Head levels captured when stoveHeadOpen starts. notify treats 0 as "this head was off when
     * the wait began", unless the device sends recipes step by step.
     */
    private int leftHeadleve,rightHeadleve;
    private Stove mStove;
    /**
     * Head being waited for: 0 is left, 1 is right. It is set by stoveHeadOpen and defaults to 0.
     */
    private  int choiceHead;
    /**
     * One-shot callback. notify clears it after firing, so later status events cannot fire it
     * again.
     */
    private StoveOpenHead mStoveOpenHead;


    /**
     * Leaves mStove unset and registers for no events, yet notify, stoveHeadOpen and
     * stoveHeadIsSupper all read mStove.
     */
    public StoveChoiceCureHeadDialogUtils(Activity activity) {
        super(activity);
        this.activity = activity;
        dialog = new BaseDialog(activity);

    }


    /**
     * 灶头开启，并监听灶具状态变化
     */
    public StoveChoiceCureHeadDialogUtils(Activity activity, Stove mStove) {
        super(activity);
        this.activity = activity;
        dialog = new BaseDialog(activity);
        this.mStove = mStove;
        // From here on the helper receives stove status events until the dismiss listener below
        // removes it.
        EventUtils.regist(this);
        dialog.addOnDismissListener(new BaseDialog.OnDismissListener() {
            @Override
            public void onDismiss(BaseDialog dialog) {
                // A dismissal reported while the dialog shows again (the wait for the chosen head)
                // keeps the helper registered.
                if (!dialog.isShowing()) {
                    EventUtils.unregist(StoveChoiceCureHeadDialogUtils.this);
                }
            }
        });
    }

    @Subscribe
    public void onEvent(StoveStatusChangedEvent event) {
        // Events for other stoves are dropped by comparing guid strings.
        if (!TextUtils.equals(mStove.getGuid().getGuid(), event.pojo.getGuid().getGuid())) return;
        notify(event.pojo);
    }

    public void notify(Stove stove) {
        // notify is public and can be called directly, so it repeats the guid check that onEvent
        // already makes.
        if (!TextUtils.equals(this.mStove.getGuid().getGuid(), stove.getGuid().getGuid())) return;
        // Keep the newest snapshot so the ignition checks below and stoveHeadIsSupper read current
        // state.
        this.mStove = stove;

        /**
         * 如果holoUi已经 创建 那么直接刷新
         * {@link #stoveHeadSelect}
         * 如果没有创建或者在{@link #stoveHeadSelect}
         * 创建之前走了notify方法， 那么停止刷新
         *
         */
        if (img_left_head != null)
            setStove(stove);

        /**
         * 所选灶头点火则dismiss
         */
        boolean stoveStepSend = IotHelp.INSTANCE.isSupportStoveRecipeOneSendByStep(mStove.getDt());
        // Example: with choiceHead 0, a left level of 0 at stoveHeadOpen and no step-send support,
        // the callback fires with 0 as soon as the left head reports ignited. If the left head was
        // already at level 2, neither branch matches and nothing fires.
        if (choiceHead == 0 && (stoveStepSend || leftHeadleve == 0)) {
            if (StoveConfigHelper.isStoveHeadIgnited(mStove, mStove.leftHead, true)) {
                // The null check plus the reset below keep the callback to a single call. A fresh
                // stoveHeadOpen is needed to arm it again.
                if (mStoveOpenHead != null) {
                    mStoveOpenHead.stoveOpenHead(0);
                    mStoveOpenHead = null;
                    // The dialog is no longer showing at this point, so the dismiss listener
                    // unregisters the helper.
                    dialog.dismiss();
                }
            }
        } else if (choiceHead == 1 && (stoveStepSend || rightHeadleve == 0)) {
            if (StoveConfigHelper.isStoveHeadIgnited(mStove, mStove.rightHead, false)) {
                if (mStoveOpenHead != null) {
                    mStoveOpenHead.stoveOpenHead(1);
                    mStoveOpenHead = null;
                    dialog.dismiss();
                }
            }
        }
    }


    /**
     * Builds the selection sheet with both tiles disabled. They stay disabled until setStove,
     * called directly or through notify, enables the supported free heads. A tap dismisses first
     * and then reports 0 for the left tile or 1 for the right.
     */
    public void stoveHeadSelect(DialogUtils.OnSelectListener onSelectListener) {
        dialog.setContentView(R.layout.dialog_stove_choice_head);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setGravity(Gravity.BOTTOM);
        dialog.setWidth(activity.getWindowManager().getDefaultDisplay().getWidth());
        // Kept as locals so the click listener can compare the tapped view by identity.
        View left = dialog.findViewById(R.id.ll_choice_left);
        View right = dialog.findViewById(R.id.ll_choice_right);

        ll_choice_left = dialog.findViewById(R.id.ll_choice_left);
        ll_choice_right = dialog.findViewById(R.id.ll_choice_right);

        ll_choice_left.setEnabled(false);
        ll_choice_right.setEnabled(false);
        img_left_head = dialog.findViewById(R.id.img_left_head);
        img_right_head = dialog.findViewById(R.id.img_right_head);
        tv_left_head_state = dialog.findViewById(R.id.tv_left_head_state);
        tv_right_head_state = dialog.findViewById(R.id.tv_right_head_state);
        // Store the layout's own text colours so setStove can restore them after greying a head
        // out.
        leftStateColors = tv_left_head_state.getTextColors();
        rightStateColors = tv_right_head_state.getTextColors();
        tv_content_text = dialog.findViewById(R.id.tv_content_text);
        tv_content_text.setVisibility(View.GONE);
        dialog.findViewById(R.id.img_tips).setOnClickListener(view -> ActivityUtils.startActivity(OpenStoveTipsActivity.class));
        TextView title = dialog.findViewById(R.id.tv_title);
        title.setText("选择炉头");
        dialog.findViewById(R.id.v_dialog_top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
        dialog.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        // Only the two tile views are handed to the listener, so any other view
                        // reports nothing.
                        if (view == left) {
                            onSelectListener.onSelectPosition(0);
                        } else if (view == right) {
                            onSelectListener.onSelectPosition(1);
                        }
                    }
                },
                left,
                right);
    }

    /**
     * The content argument is not read. The title and tips come from applyWaitFireContent for the
     * chosen head. The baseline levels are captured before showing, so an already burning head
     * does not count as a new ignition.
     */
    public void stoveHeadOpen(String content, int choiceHead, StoveOpenHead mStoveOpenHead) {

        leftHeadleve = mStove.leftHead.level;
        rightHeadleve = mStove.rightHead.level;
        this.mStoveOpenHead = mStoveOpenHead;
        this.choiceHead = choiceHead;

        dialog.setContentView(R.layout.dialog_wait_stove_open_new);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setGravity(Gravity.BOTTOM);
        dialog.setWidth(activity.getWindowManager().getDefaultDisplay().getWidth());
        TextView title = (TextView) dialog.findViewById(R.id.tv_title);
        ImageView tips = (ImageView) dialog.findViewById(R.id.img_tips);
        TextView tipsText = (TextView) dialog.findViewById(R.id.tv_tips_text);
        tips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtils.startActivity(OpenStoveTipsActivity.class);
            }
        });
        StoveCookUiHelper.applyWaitFireContent(activity, mStove, title, tipsText, tips,
                choiceHead);
        dialog.show();
    }

    /**
     * The dialog field is final and set in both constructors, so the null check always passes.
     */
    public void stoveHeadDissmis() {
        if (dialog != null)
            dialog.dismiss();
    }


    /**
     * The default no-op lets callers override only what they need. The argument is 0 for left and
     * 1 for right.
     */
    public interface StoveOpenHead {
        default void stoveOpenHead(int choiceHead) {
        }
    }


    /**
     * img_left_head and the other views must already be bound by stoveHeadSelect, or this throws.
     * Text colour is set to gray for unavailable heads and restored to the layout colour for free
     * heads.
     */
    public void setStove(Stove stove) {
        // Single-head stoves return early, which leaves both tiles disabled as stoveHeadSelect
        // created them.
        if (StoveConfigHelper.isSingleIh(stove)) return;  // 单头炉直接返回
        final String leftLabel = StoveConfigHelper.getIhFullLabel(stove, 0);
        final String rightLabel = StoveConfigHelper.getIhFullLabel(stove, 1);
        // Each side ends in one of three states. A supported, free head gets the work icon, the
        // layout colour and an enabled tile. A supported but occupied head is shown greyed out and
        // disabled. An unsupported head is greyed out and disabled with a different label.
        if (stoveHeadIsSupper(stove.leftHead)) {
            if (!StoveConfigHelper.isStoveHeadOccupiedInHeadSelect(stove.leftHead)) {
                img_left_head.setImageDrawable(getResId(R.mipmap.img_stove_head_work));
                tv_left_head_state.setText(leftLabel + "\n空闲中");
                tv_left_head_state.setTextColor(leftStateColors);
                ll_choice_left.setEnabled(true);
            } else {
                img_left_head.setImageDrawable(getResId(R.mipmap.img_stove_head_common));
                tv_left_head_state.setText(leftLabel + "\n占用中");
                tv_left_head_state.setTextColor(getColorSkin(R.color.text_color_gray));
                ll_choice_left.setEnabled(false);
            }
        } else {
            img_left_head.setImageDrawable(getResId(R.mipmap.img_stove_head_common));
            tv_left_head_state.setText(leftLabel + "\n暂不支持");
            tv_left_head_state.setTextColor(getColorSkin(R.color.text_color_gray));
            ll_choice_left.setEnabled(false);
        }

        if (stoveHeadIsSupper(stove.rightHead)) {
            if (!StoveConfigHelper.isStoveHeadOccupiedInHeadSelect(stove.rightHead)) {
                img_right_head.setImageDrawable(getResId(R.mipmap.img_stove_head_work));
                tv_right_head_state.setText(rightLabel + "\n空闲中");
                tv_right_head_state.setTextColor(rightStateColors);
                ll_choice_right.setEnabled(true);
            } else {
                img_right_head.setImageDrawable(getResId(R.mipmap.img_stove_head_common));
                tv_right_head_state.setText(rightLabel + "\n占用中");
                tv_right_head_state.setTextColor(getColorSkin(R.color.text_color_gray));
                ll_choice_right.setEnabled(false);
            }
        } else {
            img_right_head.setImageDrawable(getResId(R.mipmap.img_stove_head_common));
            tv_right_head_state.setText(rightLabel + "\n暂不支持");
            tv_right_head_state.setTextColor(getColorSkin(R.color.text_color_gray));
            ll_choice_right.setEnabled(false);
        }

    }


    /**
     * 判断是否满足条件
     *
     * @param stoveHead
     * @return
     */
    private boolean stoveHeadIsSupper(Stove.StoveHead stoveHead) {
        // Finds the stove's parent hub through Plat.deviceService. No head qualifies unless a pot
        // is attached to that hub.
        String parentId = mStove.getParent().getGuid().getGuid();
        // 检查灶下锅程序
        AbsDeviceHub absDeviceHub = (AbsDeviceHub) Plat.deviceService.lookupChild(parentId);
        Pot currentPost = (Pot) absDeviceHub.getChildPot();
        if (currentPost == null) return false;

        boolean stoveShowTitleSimple = DeviceUtils.isStoveShowRightTitle(mStove.getDt());
        boolean is;
        // Support rules by model. Right-title models accept only the right head, 7W001 only the
        // left and 9W8S1 only the right. 9B328 accepts both heads, except that a version "3" pot
        // accepts only the head whose ihId equals Pot_BindHead. All other models ask RobicConfig
        // per side.
        if (stoveShowTitleSimple) {
            is = !stoveHead.isLeft();
        } else if (mStove.getDt().contains("9B328")) {
            is = true;
            if (currentPost.getVersion().equals("3")) {
                if (currentPost.Pot_BindHead != stoveHead.ihId) {
                    is = false;
                }
            }
        } else if (mStove.getDt().contains("7W001")) {
            is = stoveHead.isLeft();
        } else if (DeviceUtils.is9W8S1(mStove.getDt())) {
            is = !stoveHead.isLeft();
        } else {
            is = stoveHead.isLeft()? RobicConfig.getInstance().leftBurnerCookEnabled(mStove.getDt(), mStove.getDp()) : RobicConfig.getInstance().rightBurnerCookEnabled(mStove.getDt(), mStove.getDp());
        }
        // A head that passes the model rule must also have burner temperature control enabled.
        if (!is) return is;
        return StoveConfigHelper.burnerTempCtrlEnabled(mStove, stoveHead.isLeft());
    }


    /**
     * Colour and drawable lookups resolve against the host activity.
     */
    private int getColorSkin(int id) {
        return ContextCompat.getColor(activity, id);
    }

    private Drawable getResId(int id) {
        return ContextCompat.getDrawable(activity, id);
    }

}
