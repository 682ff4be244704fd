/*
 * Binds a sectioned ingredient list: header rows show a title, and ingredient rows show a name, a
 * scaled quantity and a unit. The row at adapter position 1 is the main ingredient. When
 * showOptBtn is on, its quantity becomes an editable field with debounced plus and minus buttons,
 * and its standard weight is the base for the scale factor num. Every ingredient quantity is drawn
 * as its standard weight times num, rounded to one decimal. setNumAdd, setNumDown and setNum
 * change the main weight within bounds, notify the weight listener, and set isset so the next bind
 * of position 1 shows the entered value instead of recomputing it. These calls read the field and
 * the base weight captured while position 1 was bound, so that bind must happen first.
 */
package com.valmebex.roki.ui.adapter3;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.toast.ToastUtils;
import com.valmebex.common.io.cloud.RokiRestHelper;
import com.valmebex.common.pojos.Recipe;
import com.valmebex.roki.R;
import com.valmebex.roki.ui.bean3.MaterialSectionItem;
import com.valmebex.roki.ui.helper3.DeviceNameHelper;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 食材adapter带标题
 *
 */

public class RvMaterialAdapter extends BaseSectionQuickAdapter<MaterialSectionItem, BaseViewHolder> {

    
    /**
     * Recipe used only for statistics and the pot check; it stays null when the one-argument
     * constructor is used.
     */
    private Recipe cookbook;
    private float num = 1f;//最终计算的系数值
    private float aFloat;//每次add或down系数值
    /**
     * Quantity field of the position-1 row, captured during its bind; it stays null until that row
     * has been bound once.
     */
    private EditText et_materials_number;
    /**
     * Step for the plus and minus buttons: 1 when the main standard weight is below 10, otherwise
     * 10.
     */
    private int addDown;
    /**
     * Main ingredient's standard weight, the divisor for num; for example 300 entered against 250
     * gives num 1.2.
     */
    private Float first;
    private int headerCount = 1;//head加几个记录=head个数+1
    private boolean showOptBtn = true;//是否显示 数字变化的按钮
    private boolean isset = false; //是否是设置的值

    float editFirst;//编辑输入框非负类型的值


    /**
     * Text seen just before each edit, captured by the watcher below.
     */
    String oldString = "";
    /**
     * Shared by every bind of position 1; its setText calls re-enter afterTextChanged, and each
     * correction shrinks the text so the re-entry ends.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (s != null && s.toString() != null) {
                oldString = s.toString();
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The split keeps a trailing empty piece, so "12." gives integer part "12" and an
            // empty decimal part.
            String n = s.toString();
            String realPart = "";

            if (n.contains(".")) {
                String[] split = n.split("\\.", -1);
                if (split.length > 1) {
                    realPart = split[1];
                }
                n = split[0];
            }

            //小数位限制
            if (realPart.length() > 1) {
                // More than one decimal is cut to one, e.g. "12.34" becomes "12.3", with the
                // cursor moved to the end.
                et_materials_number.setText(decimalFormat2(Float.parseFloat(n+"."+realPart.substring(0,1)))
                );
                et_materials_number.setSelection(et_materials_number.getText().toString().length());
            }
            //5为数位限制
            if (n.length() == 0) {
                // An empty integer part, as in "" or ".5", records 0.
                editFirst = 0f;
            } else if (n.length() > 5) {
                // Six or more integer digits keep the first five, e.g. "123456" becomes "12345"
                // with a toast; any decimal part is dropped with them.
                et_materials_number.setText(n.substring(0, 5));
                et_materials_number.setSelection(5);
                ToastUtils.showLong("最多输入5位数");
                editFirst = Float.parseFloat(et_materials_number.getText().toString());
            } else if (!isset) {
                editFirst = Float.parseFloat(n);
            }
        }

    };
    NumChangeListener numChangeListener;


    /**
     * Called with the new weight by setNumAdd, setNumDown and setNum without a null check, so it
     * must be registered before any of them runs.
     */
    WeighthangeListener weighthangeListener;


    /**
     * 单独使用
     *
     * @param data
     */
    public RvMaterialAdapter(List<MaterialSectionItem> data) {
        // No recipe is given and showOptBtn keeps its default of true, so position 1 still gets
        // the buttons.
        super(R.layout.item_materials_head, R.layout.item_materials, data);
    }

    /**
     * 从菜谱详情中给每一步做食材清单
     *
     * @param data
     */
    public RvMaterialAdapter(List<MaterialSectionItem> data, Recipe cookbook, boolean showOptBtn) {
        super(R.layout.item_materials_head, R.layout.item_materials, data);
        headerCount = 1;
        this.cookbook = cookbook;
        this.showOptBtn = showOptBtn;
    }
    public void addNumChangeListener(NumChangeListener numChangeListener){
        this.numChangeListener=numChangeListener;
    }
    public interface NumChangeListener{
        void onNumChange(float num);
    }

    public void addWeighthangeListener(WeighthangeListener weighthangeListener){this.weighthangeListener=weighthangeListener;}
    public interface WeighthangeListener{
        void onWeighthange(float num);
    }


    @Override
    protected void convertHeader(BaseViewHolder helper, MaterialSectionItem item) {
        // Each header bind raises the count, and the stripe parity in convert depends on it;
        // setNum and, while not open, the button methods reset it to 1.
        headerCount++;
        helper.setText(R.id.tv_materials_head, item.title);
    }

    @Override
    protected void convert(BaseViewHolder helper, MaterialSectionItem item) {
        // Rows without a material draw nothing.
        if (item.material == null) {
            return;
        }
        int position = getItemPosition(item);
        // Stripe example: with headerCount 2, position 2 gives 4, which is even, so the stripe
        // shows; position 3 gives 5, so it is hidden.
        if (position <= 1 || (headerCount + position) % 2 != 0) {
            helper.getView(R.id.v_bg).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.v_bg).setVisibility(View.VISIBLE);
        }


        // 标准重量
        // 推荐食材    1
        // 调味      5
        if (position == 1 && showOptBtn) {
            // Standard weight 250 gives addDown 10 and aFloat 0.04; weight 5 gives addDown 1 and
            // aFloat 0.2. A weight that cannot be parsed sets aFloat to 0.
            try {
                first = Float.parseFloat(item.material.standardWeight);
                if (Float.parseFloat(item.material.standardWeight) < 10) {
                    aFloat = 1 / Float.parseFloat(item.material.standardWeight);
                    addDown = 1;
                } else {
                    aFloat = 10 / Float.parseFloat(item.material.standardWeight);
                    addDown = 10;
                }
            } catch (Exception e) {
                e.getMessage();
                aFloat = 0;
            }
            // Clicks within 500 ms are dropped; each accepted click changes the weight, then
            // reports "+" or "-" to statistics.
            ClickUtils.applySingleDebouncing(helper.getView(R.id.iv_add), 500, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setNumAdd();

                    statisticsAction("+");

                }
            });
            ClickUtils.applySingleDebouncing(helper.getView(R.id.iv_down), 500, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    setNumDown();
                    statisticsAction("-");

                }
            });
            helper.setBackgroundResource(R.id.ll_num, R.drawable.edit_materials_bg);
            helper.setTextColor(R.id.tv_materials_number, ContextCompat.getColor(getContext(), R.color.text_color_net_err));
            helper.setEnabled(R.id.tv_materials_number, true);
            // Skipped on the very first bind because the field is captured only at the end of this
            // method. Minus is greyed at 0 and plus at the 99999 cap.
            if (et_materials_number != null) {
                if ("0".equals(et_materials_number.getText().toString()) || num == 0) {
                    helper.setImageDrawable(R.id.iv_down, ContextCompat.getDrawable(getContext(), R.mipmap.ic_down_material_off));
                    helper.setEnabled(R.id.iv_down, false);
                } else {
                    helper.setImageDrawable(R.id.iv_down, ContextCompat.getDrawable(getContext(), R.mipmap.ic_down_material));
                    helper.setEnabled(R.id.iv_down, true);
                }


                if ("99999".equals(et_materials_number.getText().toString())) {
                    helper.setImageDrawable(R.id.iv_add, ContextCompat.getDrawable(getContext(), R.mipmap.ic_add_material_off));
                    helper.setEnabled(R.id.iv_add, false);
                } else {
                    helper.setImageDrawable(R.id.iv_add, ContextCompat.getDrawable(getContext(), R.mipmap.ic_add));
                    helper.setEnabled(R.id.iv_add, true);
                }

            }
        } else {
            // Non-editable rows lose the field background and input.
            helper.setBackgroundResource(R.id.tv_materials_number, 0).setBackgroundResource(R.id.ll_num, 0);
            helper.setEnabled(R.id.tv_materials_number, false);
        }

        if (position == 1 && showOptBtn) {
            helper.setVisible(R.id.iv_add, true);
            helper.setVisible(R.id.iv_down, true);
        } else {
            helper.setGone(R.id.iv_add, true);
            helper.setGone(R.id.iv_down, true);
        }

        String substring = "";
        try {
            // Scaled quantity; for example standard weight 250 with num 1.2 shows "300". A
            // non-numeric standard weight throws and falls into the catch below.
            substring = String.valueOf(decimalFormat2(Float.parseFloat(item.material.standardWeight) * num));
            String l = "";
            if (item.material.standardUnit != null) {
                l = item.material.getStandardUnit();
            }

            // With a popular weight other than "0" and a popular unit, the unit reads as standard
            // unit followed by the popular amount in brackets, e.g. unit U, popular weight 2 and
            // unit P give "U(2P)".
            if (item.material.popularWeight != null && !item.material.popularWeight.isEmpty() && !item.material.popularWeight.equals("0") && item.material.popularUnit != null && !item.material.popularUnit.isEmpty()) {
                float h = Float.parseFloat(item.material.popularWeight);
                l = item.material.getStandardUnit() + "(" + decimalFormat2(h) + item.material.getPopularUnit() + ")";
            }

            // Right after a button or setNum, position 1 shows editFirst rather than standard
            // weight times num; the flag is consumed here.
            if (isset && position == 1) {
                helper.setText(R.id.tv_materials_name, item.material.name).setText(R.id.tv_materials_number, String.valueOf(decimalFormat2(editFirst))).setText(R.id.tv_unit, l);
                isset = false;
            } else
                helper.setText(R.id.tv_materials_name, item.material.name).setText(R.id.tv_materials_number, substring).setText(R.id.tv_unit, l);
        } catch (Exception e) {
            e.getMessage();
            // Falls back to the raw standard weight text and hides the buttons.
            substring = (item.material.standardWeight != null) ? item.material.standardWeight : "";
            helper.setText(R.id.tv_materials_name, item.material.name).setText(R.id.tv_materials_number, substring).setVisible(R.id.iv_add, false).setVisible(R.id.iv_down, false);
        }
        if (position == 1) {
            // Re-captures the field on every bind of position 1 so later calls act on the row
            // currently shown.
            et_materials_number = helper.getView(R.id.tv_materials_number);
            et_materials_number.addTextChangedListener(textWatcher);
            // The NEXT action only closes the keyboard and consumes the event; other actions go on
            // to default handling.
            et_materials_number.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    switch (actionId) {
                        case EditorInfo.IME_ACTION_NEXT:
                            hideInput();
                            return true;
                    }
                    return false;
                }
            });
            // Clears the flag even when the row is not editable, so a pending value is not shown
            // on a later bind.
            isset = false;
        }
    }

    public void hideCursor() {

        // Needs position 1 to have been bound, since it dereferences the captured field.
        et_materials_number.clearFocus();

    }

    /**
     * 隐藏输入框
     */
    protected void hideInput() {
        InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The context must be an Activity; if no decor view exists yet, the keyboard is left
        // alone.
        View view = ((Activity) getContext()).getWindow().peekDecorView();
        if (view != null) {
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }


    /**
     * 输入框增加
     */
    public void setNumAdd() {
        float num_et = 0;
        // Empty text or a lone point counts as 0.
        if (et_materials_number.getText() != null && et_materials_number.getText().toString().trim() != null && et_materials_number.getText().toString().trim().length() != 0 && !".".equals(et_materials_number.getText().toString().trim())) {
            num_et = Float.parseFloat(et_materials_number.getText().toString());
        }

        // The max cap applies only when both bounds are set, e.g. 240 plus 10 with max 500 gives
        // 250; otherwise the cap is 99999.
        if (getMaxStandardWeight() != 0 && getMinStandardWeight() != 0) {
            if (num_et + addDown > getMaxStandardWeight()) {
                num_et = getMaxStandardWeight();
                ToastUtils.showLong("最多不能超过" + getMaxStandardWeight());
            } else {
                num_et = num_et + addDown;
            }
        } else {
            if (num_et + addDown > 99999) {
                num_et = 99999;
            } else {
                num_et = num_et + addDown;
            }
        }
        if (et_materials_number != null) {
            // The cast drops any fraction from the shown text only: 12.5 plus 1 shows "13" while
            // editFirst keeps 13.5.
            et_materials_number.setText((int) num_et + "");
            editFirst = num_et;
            num = num_et / first;
        }

        weighthangeListener.onWeighthange(num_et);
        // Makes the next bind of position 1 show editFirst; while the list is not open, the stripe
        // count also starts over.
        isset = true;
        if (!isOpen) {
            headerCount = 1;
        }

    }

    /**
     * 判断是否是数字
     *
     * @param str
     * @return
     */
    public static boolean isNumeric(String str) {
        // "[0-9]*" also matches "", so empty text counts as numeric. A leading point fails, and
        // "12." fails because split drops the empty tail.
        Pattern pattern = Pattern.compile("[0-9]*");
        if (str.indexOf(".") > 0) {//判断是否有小数点
            if (str.indexOf(".") == str.lastIndexOf(".") && str.split("\\.").length == 2) { //判断是否只有一个小数点
                return pattern.matcher(str.replace(".", "")).matches();
            } else {
                return false;
            }
        } else {
            return pattern.matcher(str).matches();
        }
    }


    /**
     * 判断是否为浮点数，包括double和float
     */
    private boolean isNumber(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        // Needs digits, then an optional point that must be followed by digits: "12" and "12.5"
        // pass, "12." and ".5" do not.
        String reg = "\\d+(\\.\\d+)?";
        return str.matches(reg);
    }

    /**
     * 输入框减少
     */
    public void setNumDown() {
        float num_et = 0;
        // Text that fails the pattern counts as 0.
        if (isNumber(et_materials_number.getText().toString())) {
            num_et = Float.parseFloat(et_materials_number.getText().toString());
        }
        // When a minimum is set, going below it stops at that minimum with a toast, e.g. 30 minus
        // 10 with min 25 gives 25; otherwise the floor is 0.
        if (getMinStandardWeight() != 0 && getMinStandardWeight() != 0) {
            if (num_et - addDown < getMinStandardWeight()) {
                num_et = getMinStandardWeight();
                ToastUtils.showLong("最少不能低于" + getMinStandardWeight());
            } else {
                num_et = num_et - addDown;
            }
        } else {
            if (num_et - addDown < 0) {
                num_et = 0;
            } else {
                num_et = num_et - addDown;
            }
        }
        if (et_materials_number != null) {
            et_materials_number.setText((int) num_et + "");
            editFirst = num_et;
            num = num_et / first;
        }

        weighthangeListener.onWeighthange(num_et);
        isset = true;
        if (!isOpen) {
            headerCount = 1;
        }
    }

    /**
     * 直接输入框输入改变数字
     */

    public void setNum() {
        if (et_materials_number != null) {
            // When the field is empty or holds only a point and a minimum is set, it is filled with
            // the maximum and num becomes max/first. Example: max 500 and first 250 give num 2. If
            // there is no minimum, it is set to 0 and num to 0.
            if (et_materials_number.getText().toString() == null || "".equals(et_materials_number.getText().toString()) || ".".equals(et_materials_number.getText().toString())) {
                if (getMinStandardWeight() != 0) {
                    et_materials_number.setText(((int) getMaxStandardWeight()) + "");
                    num = (getMaxStandardWeight()) / first;
                } else {
                    et_materials_number.setText(0 + "");
                    num = 0;
                }


            } else {
                // Text that is not numeric keeps the old editFirst. The parse on the listener line
                // below still runs on that text; a lone point was handled as empty above.
                if (isNumeric(et_materials_number.getText().toString())) {
                    // Bounds apply only when both are set; the clamped value is written back, the
                    // cursor goes to its end, and a toast shows the limit.
                    if (getMaxStandardWeight() != 0 && getMinStandardWeight() != 0 && Float.parseFloat(et_materials_number.getText().toString()) > getMaxStandardWeight()) {
                        et_materials_number.setText(((int) getMaxStandardWeight()) + "");
                        et_materials_number.setSelection((((int) getMaxStandardWeight()) + "").length());
                        ToastUtils.showLong("最多不能超过" + (int) getMaxStandardWeight());
                        editFirst = Float.parseFloat(et_materials_number.getText().toString());
                    } else if (getMaxStandardWeight() != 0 && getMinStandardWeight() != 0 && Float.parseFloat(et_materials_number.getText().toString()) < getMinStandardWeight()) {
                        et_materials_number.setText(((int) getMinStandardWeight()) + "");
                        et_materials_number.setSelection((((int) getMinStandardWeight()) + "").length());
                        ToastUtils.showLong("最少不能低于" + (int) getMinStandardWeight());
                        editFirst = Float.parseFloat(et_materials_number.getText().toString());
                    } else {
                        editFirst = Float.parseFloat(et_materials_number.getText().toString());
                    }
                }


            }
            // Passes the weight now in the field, after any clamping above.
            weighthangeListener.onWeighthange(Float.parseFloat(et_materials_number.getText().toString()));

            isset = true;
            headerCount = 1;
        }
    }

    /**
     * While false, button presses reset headerCount to 1.
     */
    boolean isOpen = false;

    public void setOpen(boolean open) {
        isOpen = open;

    }

    /**
     * double保留整数 或 float保留整数，向上取整。
     */
    public static String formatNumber(String number) {
        // Rounds away from zero: "2.1" gives "3" and "-2.1" gives "-3"; non-numeric text throws
        // NumberFormatException.
        BigDecimal bd = new BigDecimal(number);
        return bd.setScale(0, RoundingMode.UP) + "";
    }

    /**
     * 保留一位小数点
     */
    private String decimalFormat2(float f) {
        DecimalFormat decimalFormat = new DecimalFormat("#.#");
        // Rounds to one decimal, then "#.#" drops a trailing zero, so 2.96 becomes "3.0" and then
        // "3", while 12.34 becomes "12.3".
        String p = String.format("%.1f", f);//格式化保留一位小数，或很据你的需要获取后四舍五入。
        Double a = Double.valueOf(p);
        return decimalFormat.format(a);//format 返回的是字符串
    }

    /**
     * 获取最大范围标准重量
     */
    private float getMaxStandardWeight() {
        // The first material with mainType 1 decides, and only that one; a missing or empty value
        // yields 0, which callers treat as no bound.
        for (MaterialSectionItem section : getData()) {
            if (section.material != null && section.material.mainType == 1) {
                if (!TextUtils.isEmpty(section.material.maxStandardWeight)) {
                    return Float.parseFloat(section.material.maxStandardWeight);
                } else {
                    return 0;
                }

            }
        }
        return 0;
    }

    /**
     * 获取最小范围标准重量
     */
    private float getMinStandardWeight() {
        for (MaterialSectionItem section : getData()) {
            if (section.material != null && section.material.mainType == 1) {
                if (!TextUtils.isEmpty(section.material.minStandardWeight)) {
                    return Float.parseFloat(section.material.minStandardWeight);
                } else {
                    return 0;
                }
            }
        }
        return 0;
    }

    /**
     * 返回计算结果
     */
    public float getNum() {
        // Starts at 1, so quantities show unscaled until a button press or an empty-field setNum
        // changes it.
        return num;
    }

    private boolean isPotRecipeNeedCount() {
        // Reads cookbook without a null check, so it needs the three-argument constructor. It is
        // true only for a non-empty device list whose derived name contains the fixed device name,
        // with cookingMethod 1, 3 or 8.
        if (cookbook.deviceCategoryRelationList != null && cookbook.deviceCategoryRelationList.size() != 0) {
            if (DeviceNameHelper.getDeviceNameNew3(cookbook.getJs_dcs()).contains("明火自动翻炒锅") && (cookbook.cookingMethod == 1 || cookbook.cookingMethod == 3 || cookbook.cookingMethod == 8)) {
                return true;
            }
        }
        return false;
    }

    private float countWater3(float to, float from, float M) {
        // Evaluates a fourth-degree polynomial of to/from and scales M by it; at a ratio of 1 the
        // factor is 0.989.
        float recit = to / from;
        double pow = 0.1293 * Math.pow(recit, 4) - 0.8598 * Math.pow(recit, 3) + 1.8319 * Math.pow(recit, 2) - 1.1053 * recit + 0.9929;
        return (float) (M * pow);
    }

    private float countWater8(float to, float from, float M) {
        // Same idea with a fifth-degree polynomial; at a ratio of 1 the factor is 1.0156.
        float recit = to / from;
        double pow = 1.1166 * Math.pow(recit, 5) - 6.8538 * Math.pow(recit, 4) + 15.849 * Math.pow(recit, 3) - 17.236 * Math.pow(recit, 2) + 9.1983 * recit - 1.0585;
        return (float) (M * pow);
    }

    private void statisticsAction(String eventSource) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("phoneModel", DeviceUtils.getModel());
        map.put("eventSource", eventSource);
        // An adapter built with the single-list constructor has no cookbook, so the click is
        // counted without a contentId.
        map.put("contentId", cookbook != null ? cookbook.getID() : null);
        // The per-click details go under "params" inside the outer event map, which is what gets
        // sent.
        HashMap<String, Object> map2 = new HashMap<>();
        map2.put("eventId", "main_ingredients_click");
        map2.put("pathType", "0");
        map2.put("params", map);
        RokiRestHelper.getDataStatistics(map2);
    }


}
