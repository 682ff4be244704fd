/*
 * A full-screen wizard page where the user picks a light or night skin and then leaves the wizard.
 * One of two init overloads inflates view_wizard_choice_theme into this view and binds its views
 * through ButterKnife. The String overload loads a background through ImageUtils. The int overload
 * sets a drawable resource and shows btnNext on step 3. The light and night buttons only post a
 * ChoiceSkinEvent, so a listener must apply the skin. Skip and next both open MainActivity, store
 * false under IsFirstUse1 and report the skin active at that moment as a statistics event.
 */
package com.valmebex.roki.ui.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elsaria.utils.EventUtils;
import com.elsaria.utils.api.PreferenceUtils;
import com.elsaria.utils.graphic.ImageUtils;
import com.valmebex.common.events.ChoiceSkinEvent;
import com.valmebex.common.io.cloud.RokiRestHelper;
import com.valmebex.roki.R;
import com.valmebex.roki.ui.form.MainActivity;
import com.valmebex.roki.utils.ColorHelpKt;

import java.util.HashMap;

public class WizardChoiceThemeView extends FrameLayout {

    @BindView(R.id.imgBg)
    ImageView imgBg;
    @BindView(R.id.tv_skip)
    TextView tv_skip;
    @BindView(R.id.bt_choice_light)
    Button bt_choice_light;
    @BindView(R.id.bt_choice_night)
    Button bt_choice_night;
    @BindView(R.id.btnNext)
    Button btnNext;
    @BindView(R.id.ll_themes)
    LinearLayout ll_themes;
    Context mContext;

    public WizardChoiceThemeView(Context context) {
        super(context);
        // A null string leaves imgBg as the layout inflates it.
        init(context,null,null);
    }

    public WizardChoiceThemeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs,null);
    }

    /**
     * An imgSrc of 0 keeps the inflated background; only step 3 makes btnNext visible, so step 2,
     * for example, leaves it as the layout has it.
     */
    public WizardChoiceThemeView(Context context, int imgSrc,int step) {
        super(context);
        init(context,imgSrc,step);
    }

    public WizardChoiceThemeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init(context,attrs,null);
    }

    @OnClick(R.id.tv_skip)
    public void onClickSkip() {
        // The cast needs getContext() to be an Activity, otherwise it throws ClassCastException,
        // so this view has to be built with an Activity context.
        MainActivity.start((Activity) getContext());
        PreferenceUtils.setBool("IsFirstUse1",false);
        // skin type: 2 = night, 1 = light
        HashMap skinParam = new HashMap<>();
        // The value comes from ColorHelpKt.isNight() at click time, not from which theme button
        // was pressed last: if isNight() is true, 2 is sent.
        skinParam.put("skinType", ColorHelpKt.isNight() ? 2 : 1);
        // The report nests skinParam under params, giving for example {eventId=skin_setting,
        // eventType=click, pathType=27, params={skinType=1}}.
        HashMap<String, Object> dataMap = new HashMap<>();
        dataMap.put("eventId", "skin_setting");
        dataMap.put("eventType", "click");
        dataMap.put("pathType", "27");
        dataMap.put("params", skinParam);
        RokiRestHelper.getDataStatistics(dataMap);
    }

    @OnClick(R.id.btnNext)
    public void onClickNext() {
        // Same steps as onClickSkip, so both buttons leave the wizard the same way and a change to
        // one should be copied to the other.
        MainActivity.start((Activity) getContext());
        PreferenceUtils.setBool("IsFirstUse1",false);
        HashMap skinParam = new HashMap<>();
        skinParam.put("skinType", ColorHelpKt.isNight() ? 2 : 1);
        HashMap<String, Object> dataMap = new HashMap<>();
        dataMap.put("eventId", "skin_setting");
        dataMap.put("eventType", "click");
        dataMap.put("pathType", "27");
        dataMap.put("params", skinParam);
        RokiRestHelper.getDataStatistics(dataMap);
    }

    @OnClick(R.id.bt_choice_light)
    public void onClickChoiceLight() {
        // Changes nothing in this view itself; 1 is the same code onClickSkip reports for light.
        EventUtils.postEvent(new ChoiceSkinEvent(1));
    }

    @OnClick(R.id.bt_choice_night)
    public void onClickChoiceNight() {
        // 2 matches the night code sent in the skin_setting report.
        EventUtils.postEvent(new ChoiceSkinEvent(2));
    }

    private void init(Context context, AttributeSet attrs, String bitmap) {
        // attachToRoot true adds the layout as a child of this FrameLayout and returns this view,
        // which is then the binding source.
        View view = LayoutInflater.from(context).inflate(R.layout.view_wizard_choice_theme, this, true);
        // In the layout editor preview binding is skipped, and the @BindView fields stay null.
        if (!view.isInEditMode())
            ButterKnife.bind(this, view);
        if (bitmap != null) {
            ImageUtils.displayImage(bitmap, imgBg);
        }
    }

    private void init(Context context, int imgSrc, int step) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_wizard_choice_theme, this, true);
        if (!view.isInEditMode())
            ButterKnife.bind(this, view);
        // Reads imgBg and btnNext right after binding, so it relies on the bind above having
        // filled them.
        if (imgSrc != 0) {
            imgBg.setImageResource(imgSrc);
        }
        if (step == 3) {
            btnNext.setVisibility(View.VISIBLE);
        }
    }
}
