/*
 * Drives one reused BaseDialog through several bottom-anchored pot dialogs: confirming the end of
 * a recording, an animated battery-replacement guide, picking the default stove head for smart
 * recipes, waiting for the pot's bound head to be lit, and a favourites grid whose items can be
 * removed. Every public show method swaps the content view of the same dialog, and the head-choice
 * view fields are only reassigned in stoveHeadSelect, so they keep the views of that layout after
 * another one replaces it. Stove state arrives through setStove, setStatus or
 * setPotBindStoveStatus and decides which head can be bound and when the waiting dialog closes.
 * Results go back through the caller's click listener, with the chosen head or recipe carried in
 * the view tag, or through OpenRightHead.
 */
package com.valmebex.roki.ui.activity3.device.base.other;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.toast.ToastUtils;
import com.elsaria.plat.io.cloud.Reponses;
import com.elsaria.ui.ext.dialogs.ProgressDialogHelper;
import com.valmebex.base.BaseDialog;
import com.valmebex.common.pojos.device.Pot.Pot;
import com.valmebex.common.pojos.device.integratedStove.AbsIntegratedStove;
import com.valmebex.common.util.DeviceUtils;
import com.valmebex.roki.R;
import com.valmebex.roki.ui.adapter3.PotMenuCheckAdapter;

import java.util.ArrayList;
import java.util.List;

public class PotAbsIntegratedStoveDialogUtils extends DialogUtils {
    /**
     * Single dialog reused by every show method, each of which replaces its content view; a
     * dismiss listener registered here fires whatever layout is showing, so the wait listener
     * checks which layout it is.
     */
    private final BaseDialog dialog;
    private Button btn_complete;
    private TextView tv_title;
    private TextView tv_left_head_state;
    private TextView tv_right_head_state;
    private ImageView img_left_head;
    private ImageView img_right_head;
    private View ll_choice_left;
    private View ll_choice_right;
    private Pot mPot;
    private OpenRightHead mOpenRightHead;
    private View mWaitTitleView;
    /**
     * Set once the wait dismiss listener is registered, so repeated waitOpenRightHead calls
     * register it only once on the shared dialog.
     */
    private boolean mWaitDismissListenerAdded;


    /**
     * Index of the chosen head as text, "0" for left or "1" for right; null until a head is
     * confirmed or set from outside.
     */
    private String choiceHead;
    /**
     * Latest stove state; while null the left head counts as unsupported and the waiting checks
     * never pass.
     */
    private AbsIntegratedStove mStove;

    /**
     * Creates the one dialog all methods reuse; the activity supplies display width and resource
     * lookups.
     */
    public PotAbsIntegratedStoveDialogUtils(Activity activity) {
        super(activity);
        this.activity = activity;
        this.dialog = new BaseDialog(activity);
    }

    /**
     * Shows the finish-record sheet at full display width; the finish button runs the callback
     * before dismissing, while cancel or a tap outside only closes it.
     */
    public void finishRecord(View.OnClickListener onClickListener) {
        dialog.setContentView(R.layout.dialog_pot_finish_record);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setGravity(Gravity.BOTTOM);
        dialog.setWidth(activity.getWindowManager().getDefaultDisplay().getWidth());
        dialog.findViewById(R.id.btn_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickListener.onClick(v);
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void showBatteryReplace(View.OnClickListener onClickListener) {
        //显示替换电池图片
        dialog.setContentView(R.layout.dialog_pot_change_battery);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setGravity(Gravity.BOTTOM);
        dialog.setWidth(activity.getWindowManager().getDefaultDisplay().getWidth());
        ImageView img_change_battery = dialog.findViewById(R.id.img_change_battery);
        img_change_battery.setImageDrawable(getResId(R.drawable.animation_change_battery));
        // One-element array so the anonymous dismiss listener can clear the reference; casting a
        // null drawable yields null, which the check below covers.
        AnimationDrawable[] mAnimationDrawable = {(AnimationDrawable) img_change_battery.getDrawable()};
        if (mAnimationDrawable[0] != null) {
            mAnimationDrawable[0].start();
        }
        // Registered on every call; after stopping, the slot is nulled so later dismisses of the
        // shared dialog do nothing here.
        dialog.addOnDismissListener(new BaseDialog.OnDismissListener() {
            @Override
            public void onDismiss(BaseDialog dialog) {
                // 在界面不可见时，停止播放动画
                if (mAnimationDrawable[0] != null && mAnimationDrawable[0].isRunning()) {
                    mAnimationDrawable[0].stop();
                    mAnimationDrawable[0] = null;
                }
            }
        });
        // Callback runs first, then the dismiss stops the animation through the listener above.
        dialog.findViewById(R.id.btn_complete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickListener.onClick(v);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public String getChoiceHead() {
        return choiceHead;
    }

    public void setChoiceHead(String choiceHead) {
        this.choiceHead = choiceHead;
    }

    public void stoveHeadSelect(View.OnClickListener onClickListener) {
        dialog.setContentView(R.layout.dialog_pot_choice_head);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setGravity(Gravity.BOTTOM);
        dialog.setWidth(activity.getWindowManager().getDefaultDisplay().getWidth());
        // The complete button is hidden because tapping a head confirms at once.
        btn_complete = dialog.findViewById(R.id.btn_complete);
        if (null != btn_complete) {
            btn_complete.setVisibility(View.GONE);
        }
        tv_title = dialog.findViewById(R.id.tv_title);
        tv_left_head_state = dialog.findViewById(R.id.tv_left_head_state);
        tv_right_head_state = dialog.findViewById(R.id.tv_right_head_state);
        img_left_head = dialog.findViewById(R.id.img_left_head);
        img_right_head = dialog.findViewById(R.id.img_right_head);
        ll_choice_left = dialog.findViewById(R.id.ll_choice_left);
        ll_choice_right = dialog.findViewById(R.id.ll_choice_right);
        View dialogTopView = dialog.findViewById(R.id.v_dialog_top);
        if (null != dialogTopView) {
            dialogTopView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
        // Runs after the view fields are refreshed from this layout, since applyBindHeadUi does
        // nothing while the state labels are null.
        applyBindHeadUi();
        // One listener serves both the area and the label of each side; a side that is not
        // bindable shows a toast and keeps the dialog open. isRightBindEnabled returns true, so a
        // tap on the right always confirms.
        dialog.setOnClickListener(new View.OnClickListener() {
                                      @Override
                                      public void onClick(View view) {
                                          if (view == ll_choice_left || view == tv_left_head_state) {
                                              if (!isLeftBindEnabled()) {
                                                  ToastUtils.show("请选择绑定智能炉头");
                                                  return;
                                              }
                                              confirmBindHead(0, onClickListener);
                                              return;
                                          }
                                          if (view == ll_choice_right || view == tv_right_head_state) {
                                              if (!isRightBindEnabled()) {
                                                  ToastUtils.show("请选择绑定智能炉头");
                                                  return;
                                              }
                                              confirmBindHead(1, onClickListener);
                                          }
                                      }
                                  }
                ,
                ll_choice_left, ll_choice_right, tv_left_head_state, tv_right_head_state);
        dialog.show();
    }

    /**
     * Marks the chosen head, stores it, and hands ll_choice_left to the callback with the index as
     * its Integer tag even when the right side was tapped; e.g. a right tap gives tag 1 and
     * choiceHead "1". The dialog then closes.
     */
    private void confirmBindHead(int choiceHead, View.OnClickListener onClickListener) {
        applySelectedHead(choiceHead);
        setChoiceHead(String.valueOf(choiceHead));
        ll_choice_left.setTag(choiceHead);
        if (null != onClickListener) {
            onClickListener.onClick(ll_choice_left);
        }
        dialog.dismiss();
    }

    /**
     * Left binding needs a known stove whose device type string neither contains "9YC05" nor is
     * classed by DeviceUtils as a new-UI integrated stove.
     */
    private boolean isLeftBindEnabled() {
        return mStove != null
                && !mStove.getDt().contains("9YC05")
                && !DeviceUtils.isNewUIIntegratedStove(mStove.getDt());
    }

    private boolean isRightBindEnabled() {
        return true;
    }

    /**
     * Paints the idle or unsupported state of both heads and the matching title, returning early
     * if called, e.g. from setStatus, before stoveHeadSelect has looked up the labels. With the
     * right side always bindable, only two outcomes occur: left unsupported with the right-default
     * title, or both idle with the choice prompt.
     */
    private void applyBindHeadUi() {
        if (tv_left_head_state == null || tv_right_head_state == null) {
            return;
        }
        boolean leftEnabled = isLeftBindEnabled();
        boolean rightEnabled = isRightBindEnabled();
        if (tv_title != null) {
            if (!leftEnabled) {
                tv_title.setText("智能菜谱启动时默认炉头选中右炉头");
            } else if (!rightEnabled) {
                tv_title.setText("智能菜谱启动时默认炉头选中左炉头");
            } else {
                tv_title.setText("请选择智能菜谱启动时的默认炉头");
            }
        }
        if (!leftEnabled) {
            applyUnsupportedHead(img_left_head, tv_left_head_state, "左灶");
            applyIdleHead(img_right_head, tv_right_head_state, "右灶");
            return;
        }
        if (!rightEnabled) {
            applyIdleHead(img_left_head, tv_left_head_state, "左灶");
            applyUnsupportedHead(img_right_head, tv_right_head_state, "右灶");
            return;
        }
        applyIdleHead(img_left_head, tv_left_head_state, "左灶");
        applyIdleHead(img_right_head, tv_right_head_state, "右灶");
    }

    /**
     * Highlights the chosen head and resets the other to idle only if that side is bindable, so an
     * unsupported left head keeps its grey label when right is picked.
     */
    private void applySelectedHead(int headIndex) {
        if (headIndex == 0) {
            applySelectedHeadView(img_left_head, tv_left_head_state, "左灶");
            if (isRightBindEnabled()) {
                applyIdleHead(img_right_head, tv_right_head_state, "右灶");
            }
        } else {
            applySelectedHeadView(img_right_head, tv_right_head_state, "右灶");
            if (isLeftBindEnabled()) {
                applyIdleHead(img_left_head, tv_left_head_state, "左灶");
            }
        }
    }

    /**
     * The image may be null and is then skipped, but the label is used directly.
     */
    private void applyIdleHead(ImageView imageView, TextView textView, String headName) {
        if (imageView != null) {
            imageView.setImageDrawable(getResId(R.mipmap.img_stove_head_work));
        }
        textView.setText(headName);
        textView.setTextColor(getColorSkin(R.color.text_select_color));
        textView.setBackground(null);
    }

    private void applyUnsupportedHead(ImageView imageView, TextView textView, String headName) {
        if (imageView != null) {
            imageView.setImageDrawable(getResId(R.mipmap.img_stove_head_common));
        }
        // Adds a second line saying the head is not supported yet.
        textView.setText(headName + "\n暂不支持");
        textView.setTextColor(getColorSkin(R.color.text_color_gray));
        textView.setBackground(null);
    }

    private void applySelectedHeadView(ImageView imageView, TextView textView, String headName) {
        if (imageView != null) {
            imageView.setImageDrawable(getResId(R.mipmap.icon_choice_selected));
        }
        textView.setText(headName);
        textView.setTextColor(getColorSkin(R.color.white));
        textView.setBackground(null);
    }

    public void setStove(AbsIntegratedStove mStove) {
        this.mStove = mStove;
    }

    /**
     * Stores the stove and repaints the head labels, which only has an effect once stoveHeadSelect
     * has looked them up.
     */
    public void setStatus(AbsIntegratedStove mInterStove) {
        setStove(mInterStove);
        applyBindHeadUi();
    }

    /**
     * Closes the waiting dialog as soon as the stove reports a gear above 0 on the head the pot is
     * bound to; closing it then fires the dismiss listener added in waitOpenRightHead. It acts only
     * while the layout shown by waitOpenRightHead is the one on screen.
     */
    public void setPotBindStoveStatus(AbsIntegratedStove mInterStove) {
        setStove(mInterStove);
        // isWaitOpenShowing can only pass after waitOpenRightHead has set mPot, so mPot is
        // non-null here; Pot_BindHead 0 tests the left gear, 1 the right gear, and any other value
        // never closes the dialog.
        if (dialog.isShowing() && isWaitOpenShowing()) {
            //左灶
            if (mPot.Pot_BindHead == 0 && mStove != null && mStove.stove_gear > 0) {
                dialog.dismiss();
            }
            //右灶
            if (mPot.Pot_BindHead == 1 && mStove != null && mStove.stove_gear2 > 0) {
                dialog.dismiss();
            }
        }
    }

    /**
     * 等待开启锅绑定的灶头
     */
    public void waitOpenRightHead(Pot pot, OpenRightHead onSelectListener) {
        // Pot and callback are kept in fields so the single dismiss listener below always uses
        // those of the latest call.
        mPot = pot;
        //显示等待开灶dialog
        dialog.setContentView(R.layout.dialog_wait_stove_open);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setGravity(Gravity.BOTTOM);
        dialog.setWidth(activity.getWindowManager().getDefaultDisplay().getWidth());
        TextView tv_title = dialog.findViewById(R.id.tv_title);
        // Saved so isWaitOpenShowing can tell this layout apart from others that also contain
        // R.id.tv_title.
        mWaitTitleView = tv_title;
        // For a bind head other than 0 or 1 the layout's own title text stays.
        if (pot.Pot_BindHead == 0) {
            tv_title.setText("请将食材放入明火自动翻炒锅，开启左灶");
        } else if (pot.Pot_BindHead == 1) {
            tv_title.setText("请将食材放入明火自动翻炒锅，开启右灶");
        }
        dialog.show();

        //dialog消失后，去看绑定的灶是否已开启
        mOpenRightHead = onSelectListener;
        if (!mWaitDismissListenerAdded) {
            mWaitDismissListenerAdded = true;
            dialog.addOnDismissListener(new BaseDialog.OnDismissListener() {
                @Override
                public void onDismiss(BaseDialog dialog) {
                    // Ignores dismisses while another layout is on the shared dialog. Closing by a
                    // tap outside before the head is lit gives no callback, while a dismiss from
                    // setPotBindStoveStatus meets the same gear test and calls openRight.
                    if (!isWaitOpenShowing()) {
                        return;
                    }
                    //左灶
                    if (mPot.Pot_BindHead == 0 && mStove != null && mStove.stove_gear > 0) {
                        mOpenRightHead.openRight();
                    }
                    //右灶
                    if (mPot.Pot_BindHead == 1 && mStove != null && mStove.stove_gear2 > 0) {
                        mOpenRightHead.openRight();
                    }
                }
            });
        }


    }

    /**
     * True only while the view under R.id.tv_title is the very object saved by waitOpenRightHead;
     * any other layout gives a different view or none.
     */
    private boolean isWaitOpenShowing() {
        return mWaitTitleView != null && dialog.findViewById(R.id.tv_title) == mWaitTitleView;
    }

    /**
     * Callback for when the pot's bound head is found lit; the empty default lets implementers
     * leave it out.
     */
    public interface OpenRightHead {
        default void openRight() {

        }
    }

    /**
     * Shows favourites in a three-column grid at 90% of display width, raised by a y offset of 60;
     * e.g. a 1080-wide display gives 972. Items are taken from a local copy, so removals leave the
     * caller's list unchanged.
     */
    public void myFavourite(List<Reponses.PotPCookBean.DatasDTO> list, View.OnClickListener onClickListener) {
        dialog.setContentView(R.layout.dialog_pot_my_favourite);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setGravity(Gravity.BOTTOM);
        dialog.setYOffset(60);
        dialog.setWidth((int) (activity.getWindowManager().getDefaultDisplay().getWidth() * 0.9));
        RecyclerView mode_list = dialog.findViewById(R.id.mode_list);
        mode_list.setLayoutManager(new GridLayoutManager(activity, 3, GridLayoutManager.VERTICAL, false));
        TextView tv_fav_count = dialog.findViewById(R.id.tv_fav_count);
        List<Reponses.PotPCookBean.DatasDTO> DatasDTOList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            DatasDTOList.add(list.get(i));
        }
        tv_fav_count.setText("我的最爱(" + DatasDTOList.size() + ")个");
        PotMenuCheckAdapter mPotMenuCheckAdapter = new PotMenuCheckAdapter(DatasDTOList);
        mode_list.setAdapter(mPotMenuCheckAdapter);
        mPotMenuCheckAdapter.setOnAddClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The progress indicator is switched on here and not switched off in this method.
                // The adapter's tag holds the item position, which is swapped for the item itself
                // before the callback; then the item is dropped. E.g. with 5 items a tap at
                // position 2 passes item 2, leaves 4 and shows the count 4. A tag that is not a
                // number, or is out of range, throws.
                ProgressDialogHelper.setRunning(activity, true);
                int position = Integer.parseInt(view.getTag().toString());
                view.setTag(DatasDTOList.get(position));
                onClickListener.onClick(view);
                //点击以后就移除了
                DatasDTOList.remove(position);
                tv_fav_count.setText("我的最爱(" + DatasDTOList.size() + ")个");
                mPotMenuCheckAdapter.notifyDataSetChanged();
            }
        });
        dialog.findViewById(R.id.tv_fav_check).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private int getColorSkin(int color) {
        return ContextCompat.getColor(activity, color);
    }

    /**
     * Loads the drawable for a resource with the activity as context; the result may be null.
     */
    private Drawable getResId(int resId) {
        return ContextCompat.getDrawable(activity, resId);
    }
}
