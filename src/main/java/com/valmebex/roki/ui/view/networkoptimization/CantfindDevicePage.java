/*
 * Shows a fixed help page on how to tell whether a product is a smart device and where to find its
 * model number. initView sets the back button to pop the page through UIService, then fills four
 * TextViews with set text built in SpannableStringBuilders so that the quoted keywords appear
 * bold. getLayoutId supplies the layout whose ids initView looks up.
 */
package com.valmebex.roki.ui.view.networkoptimization;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.elsaria.ui.UIService;
import com.valmebex.roki.R;
import com.valmebex.roki.ui.form.MainActivity;
import com.valmebex.roki.ui.page.login.MyBasePage;

public class CantfindDevicePage extends MyBasePage<MainActivity> {


    private TextView tv1;
    private TextView tv2;
    private TextView tv3;
    private TextView tv4;
    private ImageView ivBack;

    @Override
    protected void initView() {
        ivBack = (ImageView) findViewById(R.id.img_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIService.getInstance().popBack();
            }
        });

        tv1 = (TextView) findViewById(R.id.tv1);
        tv2 = (TextView) findViewById(R.id.tv2);
        tv3 = (TextView) findViewById(R.id.tv3);
        tv4 = (TextView) findViewById(R.id.tv4);

        SpannableStringBuilder builder = new SpannableStringBuilder("");

        builder.append("(1) 产品外包装贴纸、产品说明书有“ROKI 数字厨电”字样即为智能产品；");

        // Span offsets are character indices into the appended text: 18 to 29 runs from the
        // opening to the closing quotation mark, so any edit to the sentence must shift these
        // numbers.
        builder.setSpan(new StyleSpan(Typeface.BOLD), 18, 29, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv1.setText(builder);

        SpannableStringBuilder builder2 = new SpannableStringBuilder("");

        builder2.append("(2) 若产品自带彩屏或有“联网键 ”即为智能产品；");

        // The range 13 to 19 covers the quoted key name, both quotes included.
        builder2.setSpan(new StyleSpan(Typeface.BOLD), 13, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        Drawable imgIcon = ContextCompat.getDrawable(activity,R.mipmap.icon_blue);
        // ImageSpan draws the drawable within its bounds, so they are set here to the icon's
        // intrinsic size.
        imgIcon.setBounds(0, 0, imgIcon.getIntrinsicWidth(), imgIcon.getIntrinsicHeight());
        // Index 17 is the space just before the closing quote, so the icon replaces that one
        // character inside the bold range.
        builder2.setSpan(new ImageSpan(imgIcon, ImageSpan.ALIGN_BASELINE), 17, 18, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tv2.setText(builder2);

        SpannableStringBuilder builder3 = new SpannableStringBuilder("");

        builder3.append("(3) 产品说明书内有“联网设置”内容即为智能产品。");

        builder3.setSpan(new StyleSpan(Typeface.BOLD), 11, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv3.setText(builder3);

        SpannableStringBuilder builder4 = new SpannableStringBuilder("");

        builder4.append("您可以在“产品包装贴纸、设备能效标识或者产品说明书”上找到产品型号。");

        // The range 4 to 26 covers the whole quoted list of places, quotes included.
        builder4.setSpan(new StyleSpan(Typeface.BOLD), 4, 26, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv4.setText(builder4);


    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_cantfind_model;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


}
