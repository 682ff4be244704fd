/*
 * Builds and shows bottom-anchored dialogs on the shared `dialog` inherited from `DialogUtils`: a
 * privacy/agreement prompt with two tappable links, a three-column province/city/area picker, a
 * titled message prompt and a quit prompt. Each show method follows the same order: set the
 * layout, style the window, find and fill its views, show it, then register one click handler for
 * the listed button ids. The picker reads cached area JSON from `SPUtils` and links three
 * `PickerLayoutManager` columns. Choosing a province reloads the cities and areas, and choosing a
 * city reloads the areas. Results go back through `OnSelectListener` or `OnSelectAreListener`
 * callbacks.
 */
package com.valmebex.roki.ui.dialog.type;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elsaria.plat.Plat;
import com.valmebex.roki.R;
import com.valmebex.roki.net.request.bean.GetListAllAreaBean;
import com.valmebex.roki.ui.activity3.device.base.other.DialogUtils;
import com.valmebex.roki.ui.activity3.device.fan.bean.BottomMessageDialogBean;
import com.valmebex.roki.ui.activity3.mine.adapter.RvAreaSelectAdapter;
import com.valmebex.roki.ui.activity3.mine.adapter.RvCitySelectAdapter;
import com.valmebex.roki.ui.activity3.mine.adapter.RvProvinceSelectAdapter;
import com.valmebex.roki.ui.mdialog.PickerLayoutManager;
import com.valmebex.roki.utils.ActivityWebViewLauncher;

import java.util.List;

public class DialogType_UserUtils extends DialogUtils {

    protected OnSelectAreListener onSelectAreListener;

    public DialogType_UserUtils(Activity activity) {
        super(activity);
        // `mContxt` is the same activity handed to the super constructor. The link spans use it to
        // read resources and to open web pages.
        this.mContxt = activity;
    }

    Context mContxt;

    /**
     * Guards against a null base dialog, so calling this before any dialog exists does nothing.
     */
    public void dissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * 用户协议
     */
    public void showUserAgreement(final OnSelectListener onSelectListener) {
        // Bottom sheet as wide as the display; tapping outside closes it without any callback.
        dialog.setContentView(R.layout.commom_dialog_user_arg);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setGravity(Gravity.BOTTOM);
        dialog.setWidth(activity.getWindowManager().getDefaultDisplay().getWidth());
        TextView cancelBtn = (TextView) dialog.findViewById(R.id.common_dialog_cancel_btn);
        TextView completeBtn = (TextView) dialog.findViewById(R.id.common_dialog_ok_btn);
        TextView tvprivace_agreement = (TextView) dialog.findViewById(R.id.user_login_register);
        // Links are built before `show()`, so they are live as soon as the dialog appears.
        initLoginRegister(tvprivace_agreement);
        dialog.show();
        dialog.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog, while OK closes it first and then calls
                // `onComplete`, so the listener runs with the dialog already gone.
                if (v.getId() == R.id.common_dialog_cancel_btn) {

                    dialog.dismiss();
                } else if (v.getId() == R.id.common_dialog_ok_btn) {
                    dialog.dismiss();
                    onSelectListener.onComplete();

                }
            }
        }, new int[]{R.id.common_dialog_cancel_btn, R.id.common_dialog_ok_btn});
    }

    private void initLoginRegister(TextView textView) {
        // The span offsets below are fixed character positions in this resource string. Every
        // localized copy must be at least 31 characters long, or `setSpan` throws.
        SpannableStringBuilder sp = new SpannableStringBuilder(mContxt.getResources().getString(R.string.roki_priviacy_agreement_dialog));
        //设置不同的点击事件
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // The URL is read from `Plat.serverOpt` at tap time rather than when the text is
                // built, so each tap uses the current server option.
                String url = Plat.serverOpt.getUserNoticeUrl();

                ActivityWebViewLauncher.start(mContxt, url);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Draws the span in a fixed link color with no underline, on top of the default
                // link style set by `super`.
                ds.setColor(Color.parseColor("#FF00A0E9"));
                ds.setUnderlineText(false);
            }
        };

        // Second link span, identical in style but opening the registration agreement URL.
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                String url =Plat.serverOpt.getRegisterAgreementUrl();
                ActivityWebViewLauncher.start(mContxt, url);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#FF00A0E9"));
                ds.setUnderlineText(false);
            }
        };

        //设置点击和特殊显示效果(14-24是字符的起始和结束位置)
        sp.setSpan(clickableSpan, 14, 24,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //用户协议设置点击和特殊显示效果
        sp.setSpan(clickableSpan2, 25, 31,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        //设置文本可点击
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // The `LinkMovementMethod` set just above is what routes taps to the spans' `onClick`;
        // without it the styled text shows but ignores touches.
        textView.setText(sp);
        avoidHintColor(textView);
    }

    /**
     * A transparent highlight stops `TextView` from tinting a tapped link's background.
     */
    private void avoidHintColor(View view) {
        if (view instanceof TextView) {
            ((TextView) view).setHighlightColor(mContxt.getResources().getColor(android.R.color.transparent));
        }
    }

    /**
     * Shows the area picker only when area data is cached; on `btn_complete` it reports the
     * province, city and area at each column's current index.
     */
    public void choiceUserArea(OnSelectAreListener onSelectListener) {
        String json = SPUtils.getInstance("roki_area").getString("area", null);
        // With no cached `area` entry, the method returns without showing anything or calling the
        // listener.
        if (json == null) return;

        Gson gson = new Gson();
        List<GetListAllAreaBean> listProvince = gson.fromJson(json, new TypeToken<List<GetListAllAreaBean>>() {
        }.getType());
        // The lists sit in one-element arrays so the anonymous listeners can swap the current list
        // while the variables stay effectively final. The columns start on the first province and
        // that province's first city, so the cached list must hold at least one province, and its
        // first city must exist.
        List<GetListAllAreaBean.ChildsDTOX> listCity[] = new List[]{listProvince.get(0).childs};
        List<GetListAllAreaBean.ChildsDTOX.ChildsDTO> listArea[] = new List[]{listCity[0].get(0).childs};
        dialog.setContentView(R.layout.dialog_choice_user_area);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setGravity(Gravity.BOTTOM);
        dialog.setWidth(activity.getWindowManager().getDefaultDisplay().getWidth());

        RecyclerView rvProvince = (RecyclerView) dialog.findViewById(R.id.rv_province);
        RecyclerView rvCity = (RecyclerView) dialog.findViewById(R.id.rv_city);
        RecyclerView rvArea = (RecyclerView) dialog.findViewById(R.id.rv_area);

        RvProvinceSelectAdapter rvProvinceAdapter = new RvProvinceSelectAdapter(activity);
        RvCitySelectAdapter rvCityAdapter = new RvCitySelectAdapter(activity);
        RvAreaSelectAdapter rvAreaAdapter = new RvAreaSelectAdapter(activity);


        // The area column only records the picked index; nothing depends on it until completion.
        PickerLayoutManager managerArea = new PickerLayoutManager.Builder(activity)
                .setMaxItem(5)
                .setScale(0.875f)
                .setOnPickerListener(new PickerLayoutManager.OnPickerListener() {
                    @Override
                    public void onPicked(RecyclerView pickerView, int position) {
                        int i = position;

                        rvAreaAdapter.setIndex(i);
                    }
                })
                .build();
        rvArea.setLayoutManager(managerArea);
        rvArea.setAdapter(rvAreaAdapter);
        rvAreaAdapter.setData(listArea[0]);

        PickerLayoutManager managerCity = new PickerLayoutManager.Builder(activity)
                .setMaxItem(5)
                .setScale(0.875f)
                .setOnPickerListener(new PickerLayoutManager.OnPickerListener() {
                    @Override
                    public void onPicked(RecyclerView pickerView, int position) {
                        rvCityAdapter.setIndex(position);

                        // For example, picking city 3 loads `listCity[0].get(3).childs` into the
                        // area column and resets that column to index 0 and scroll position 0.
                        listArea[0] = listCity[0].get(position).childs;
                        rvAreaAdapter.setData(listArea[0]);
                        rvAreaAdapter.setIndex(0);
                        managerArea.scrollToPosition(0);
                        rvAreaAdapter.notifyDataSetChanged();
                    }
                })
                .build();
        rvCity.setLayoutManager(managerCity);
        rvCity.setAdapter(rvCityAdapter);
        rvCityAdapter.setData(listCity[0]);


        PickerLayoutManager managerProvince = new PickerLayoutManager.Builder(activity)
                .setMaxItem(5)
                .setScale(0.875f)
                .setOnPickerListener(new PickerLayoutManager.OnPickerListener() {
                    @Override
                    public void onPicked(RecyclerView pickerView, int position) {

                        rvProvinceAdapter.setIndex(position);
                        // For example, picking province 2 loads its cities, resets the city column
                        // to 0, and then loads `listProvince.get(2).childs.get(0).childs` into the
                        // area column. This keeps all three indexes pointing into matching lists.
                        listCity[0] = listProvince.get(position).childs;
                        rvCityAdapter.setData(listCity[0]);
                        rvCityAdapter.setIndex(0);
                        managerCity.scrollToPosition(0);
                        rvCityAdapter.notifyDataSetChanged();

                        // Uses the new province's first city, so every province must have at least
                        // one city or `get(0)` throws.
                        listArea[0] = listCity[0].get(0).childs;
                        rvAreaAdapter.setData(listArea[0]);
                        rvAreaAdapter.setIndex(0);
                        managerArea.scrollToPosition(0);
                        rvAreaAdapter.notifyDataSetChanged();
                    }
                })
                .build();
        rvProvince.setLayoutManager(managerProvince);

        rvProvince.setAdapter(rvProvinceAdapter);
        // The province adapter gets its data last, after all three managers are wired.
        rvProvinceAdapter.setData(listProvince);
        dialog.show();
        dialog.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.btn_cancel) {

                    dialog.dismiss();
                } else if (v.getId() == R.id.btn_complete) {
                    dialog.dismiss();
                    // Reads each adapter's stored index at confirm time, so the result matches the
                    // last `onPicked` for each column.
                    onSelectListener.onSelectArea(
                            rvProvinceAdapter.getItem(rvProvinceAdapter.getIndex()),
                            rvCityAdapter.getItem(rvCityAdapter.getIndex()),
                            rvAreaAdapter.getItem(rvAreaAdapter.getIndex())
                    );

                }
            }
        }, new int[]{R.id.btn_cancel, R.id.btn_complete});
    }

    @Override
    public void bottomMessageDialog(BottomMessageDialogBean bean, DialogUtils.OnSelectListener onSelectListener) {
        // Returns while the dialog is already showing, so a second call cannot replace the visible
        // content or its listener.
        if (dialog.isShowing())
            return;
        dialog.setContentView(R.layout.dialog_bottom_tips);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setGravity(Gravity.BOTTOM);
        dialog.setWidth(activity.getWindowManager().getDefaultDisplay().getWidth());

        TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_title);
        TextView tvMessage = (TextView) dialog.findViewById(R.id.tv_message);
        Button btn_cancel = (Button) dialog.findViewById(R.id.btn_cancel);
        Button btn_complete = (Button) dialog.findViewById(R.id.btn_complete);

        // An empty title hides its view. An empty message or complete label leaves the layout's
        // own text in place.
        if (!TextUtils.isEmpty(bean.titleStr)) {
            tvTitle.setText(bean.titleStr);
        } else {
            tvTitle.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(bean.messageStr)) {
            tvMessage.setText(bean.messageStr);
        }
        // An empty cancel label hides the cancel button, leaving only the complete button.
        if (!TextUtils.isEmpty(bean.cancelBtnStr)) {
            btn_cancel.setText(bean.cancelBtnStr);
        } else {
            btn_cancel.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(bean.completeBtnStr)) {
            btn_complete.setText(bean.completeBtnStr);
        }

        dialog.show();
        dialog.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel calls `onCancal` before dismissing, whereas complete dismisses first and
                // then calls `onComplete`.
                if (v.getId() == R.id.btn_cancel) {
                    onSelectListener.onCancal();
                    dialog.dismiss();
                } else if (v.getId() == R.id.btn_complete) {
                    dialog.dismiss();
                    onSelectListener.onComplete();

                }
            }
        }, new int[]{R.id.btn_cancel, R.id.btn_complete});
    }


    public interface OnSelectAreListener {
        /**
         * The default body is empty, so an implementation that does not override it silently
         * ignores the selection.
         */
        default void onSelectArea(GetListAllAreaBean p, GetListAllAreaBean.ChildsDTOX c, GetListAllAreaBean.ChildsDTOX.ChildsDTO a) {

        }

    }

    public void bottomQuitDialog(String message, OnSelectListener onSelectListener) {

        // Unlike the other show methods, it sets no gravity, width or outside-touch rule. It also
        // shows without checking whether the dialog is already visible.
        dialog.setContentView(R.layout.dialog_bottom_quit);
        TextView tvMessage = (TextView) dialog.findViewById(R.id.tv_message);
        tvMessage.setText(message);
        dialog.show();
        dialog.setOnClickListener(view -> {
            if (view.getId() == R.id.btn_cancel) {
                onSelectListener.onCancal();
                dialog.dismiss();
            } else if (view.getId() == R.id.btn_complete) {
                dialog.dismiss();
                onSelectListener.onComplete();
            }
        }, new int[]{R.id.btn_cancel, R.id.btn_complete});
    }


}
