/*
 * Lists devices with an online state, a single-select checkbox and optional curve or AI badges.
 * convert first decides whether a row counts as online. For a stove, that needs its bound pot
 * whenever a curve cookbook id is set. bindMarkViews then uses that result to show badges.
 * Selection is one index in selectPosition, toggled by setSelectPosition, which rebinds the whole
 * list.
 */
package com.valmebex.roki.ui.adapter3;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elsaria.plat.pojos.device.IDevice;
import com.valmebex.common.pojos.device.Stove.Stove;
import com.valmebex.roki.R;

import java.util.HashMap;
import java.util.Map;

public class RvDeviceAdapter extends BaseQuickAdapter<IDevice, BaseViewHolder> {


    /**
     * -1 means no checkbox is checked.
     */
    public int selectPosition = -1;

    public RvDeviceAdapter() {
        super(R.layout.item_detail3_device);
    }

    /**
     * Stays 0 with the no-argument constructor. That keeps both the pot checks and the curve badge
     * off, since each requires a value above zero.
     */
    public long curveCookbookId;

    public RvDeviceAdapter(long curveCookbookId) {
        super(R.layout.item_detail3_device);
        this.curveCookbookId = curveCookbookId;
    }

    private Map<String, Boolean> aiTypeMap = new HashMap<>();

    /**
     * A null map becomes an empty one, so lookups in bindMarkViews need no null check.
     */
    public void setAiTypeMap(Map<String, Boolean> aiTypeMap) {
        this.aiTypeMap = aiTypeMap != null ? aiTypeMap : new HashMap<>();
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, IDevice iDevice) {
        String name = iDevice.getName();
        // Without a non-empty name, the label falls back to the category name followed by the
        // display type.
        helper.setText(R.id.tv_device_name, name != null && !name.isEmpty() ? iDevice.getName() : iDevice.getCategoryName() + iDevice.getDispalyType());

        // Becomes true only when setOnLineStatus finds the device connected, and it drives the
        // badges.
        boolean isOnline = false;
        if (iDevice.getIsDeviceSupportRecipe()) {
            if (iDevice instanceof Stove) {
                Stove stove = (Stove) iDevice;
                /**
                 * 是否能做曲线菜谱
                 */
                boolean isQuxian = stove.getisCurveSupport() && curveCookbookId > 0;
                //关联锅需要
                if (isQuxian) {
                    // For a curve cookbook on a curve-capable stove, the stove counts as online
                    // only when a bound pot exists, supports curves and is connected. Each failing
                    // check shows its own status text and greys the row.
                    if (stove.bindPot != null) {
                        if (stove.bindPot.getisCurveSupport()) {
                            if (stove.bindPot.isConnected()) {
                                //联锅
                                isOnline = setOnLineStatus(helper, iDevice);
                            } else {
                                helper.setText(R.id.tv_on_line, "关联的锅离线");
                                offLineStatus(helper);
                            }
                        } else {
                            helper.setText(R.id.tv_on_line, "不支持关联的锅");
                            offLineStatus(helper);
                        }
                    } else {
                        helper.setText(R.id.tv_on_line, "未关联锅");
                        offLineStatus(helper);
                    }
                } else {
                    // Without a curve cookbook, or on a stove without curve support, only the
                    // stove's own connection is checked.
                    isOnline = setOnLineStatus(helper, iDevice);
                }
            } else {
                isOnline = setOnLineStatus(helper, iDevice);
            }
        } else {
            // Unsupported devices stay not online, so bindMarkViews hides all badges.
            helper.setText(R.id.tv_on_line, "不支持该设备").setBackgroundResource(R.id.iv_on_line, R.drawable.countdown_selector_glay);
            helper.setTextColor(R.id.tv_device_name, getColorSkin(R.color.text_color_gray));
            helper.setTextColor(R.id.tv_on_line, getColorSkin(R.color.text_color_gray));
        }
        CheckBox cb = helper.getView(R.id.cb_device);
        // Compares against the item's current index, so the check follows list position rather
        // than the device object.
        boolean isSelect = selectPosition == getItemPosition(iDevice);
        cb.setChecked(isSelect);

        // =========================
        // 标签显示
        // =========================
        bindMarkViews(helper, iDevice, isOnline);
    }

    /**
     * Runs after the status branches, so these visibilities are final. The curve badge wins over
     * the AI one: an online, curve-capable device with a positive id and an AI-flagged type shows
     * only the curve badge.
     */
    private void bindMarkViews(BaseViewHolder helper, IDevice iDevice, boolean isOnline) {
        boolean showCurve = isOnline && iDevice.getisCurveSupport() && curveCookbookId > 0;
        // The AI flag is looked up by the device's getDt value, and a missing key counts as false.
        boolean showAi = isOnline && Boolean.TRUE.equals(aiTypeMap.get(iDevice.getDt())) && !showCurve;

        TextView tvCurve = helper.getView(R.id.tv_quxian);
        ImageView ivAi = helper.getView(R.id.iv_ai_cook);
        TextView tvAi = helper.getView(R.id.tv_ai_desc);

        tvCurve.setVisibility(showCurve ? View.VISIBLE : View.GONE);
        ivAi.setVisibility(showAi ? View.VISIBLE : View.GONE);
        tvAi.setVisibility(showAi ? View.VISIBLE : View.GONE);
    }

    /**
     * Leaves the status text to the caller, which sets it just before this call.
     */
    private void offLineStatus(BaseViewHolder helper) {
        helper.setTextColor(R.id.tv_device_name, getColorSkin(R.color.text_color_gray));
        helper.setTextColor(R.id.tv_on_line, getColorSkin(R.color.text_color_gray));
        helper.setBackgroundResource(R.id.iv_on_line, R.drawable.countdown_selector_glay);

        // 离线一律隐藏
        hideAiMarks(helper);
    }

    private void hideAiMarks(BaseViewHolder helper) {
        helper.setVisible(R.id.iv_ai_cook, false);
        helper.setVisible(R.id.tv_ai_desc, false);
        helper.setVisible(R.id.tv_quxian, false);
    }

    private boolean setOnLineStatus(BaseViewHolder helper, IDevice iDevice) {
        // The status dot uses the green drawable only when the device is connected.
        helper.setText(R.id.tv_on_line, iDevice.isConnected() ? "在线" : "离线")
                .setBackgroundResource(R.id.iv_on_line, iDevice.isConnected() ? R.drawable.countdown_selector_green : R.drawable.countdown_selector_glay);

        if (iDevice.isConnected()) {
            helper.setTextColor(R.id.tv_device_name, getColorSkin(R.color.text_color_device_category));
            helper.setTextColor(R.id.tv_on_line, getColorSkin(R.color.text_color_gray_3));
            return true;
        } else {
            helper.setTextColor(R.id.tv_device_name, getColorSkin(R.color.text_color_gray));
            helper.setTextColor(R.id.tv_on_line, getColorSkin(R.color.text_color_gray));
            //离线一律隐藏
            hideAiMarks(helper);
            return false;
        }
    }

    /**
     * Repeating the current index clears it to -1; any other index replaces it.
     */
    public void setSelectPosition(int selectPosition) {
        if (selectPosition == this.selectPosition) {
            this.selectPosition = -1;
        } else {
            this.selectPosition = selectPosition;
        }
        notifyDataSetChanged();
    }

    /**
     * Resolves a color resource against the adapter's context through ContextCompat.
     */
    private int getColorSkin(int color) {
        return ContextCompat.getColor(getContext(), color);
    }
}
