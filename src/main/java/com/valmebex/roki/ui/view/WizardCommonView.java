/*
 * A simpler wizard page that inflates the same view_wizard_choice_theme layout as
 * WizardChoiceThemeView but handles only the skip link. Skip opens MainActivity and stores false
 * under IsFirstUse1 without sending statistics. The light and night buttons are bound but have no
 * handlers here, so tapping them does nothing from this class. The constructors differ only in
 * whether they keep a FragmentActivity and whether they pass a background string to init, which
 * hands it to ImageUtils.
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
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elsaria.utils.api.PreferenceUtils;
import com.elsaria.utils.graphic.ImageUtils;
import com.valmebex.roki.R;
import com.valmebex.roki.ui.form.MainActivity;

public class WizardCommonView extends FrameLayout {

    private final boolean isCheck = false;
    @BindView(R.id.imgBg)
    ImageView imgBg;
    @BindView(R.id.tv_skip)
    TextView tv_skip;
    @BindView(R.id.bt_choice_light)
    Button bt_choice_light;
    @BindView(R.id.bt_choice_night)
    Button bt_choice_night;
    Context mContext;
    FragmentActivity activity;

    public WizardCommonView(Context context) {
        super(context);
        init(context,null,null);
    }

    public WizardCommonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs,null);
    }

    public WizardCommonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init(context,attrs,null);
    }

    public WizardCommonView(Context context, FragmentActivity activity) {
        super(context);
        this.activity = activity;
        init(context,null,null);
    }

    public WizardCommonView(Context context,String bgImgUrl) {
        super(context);
        init(context,null,bgImgUrl);
    }

    public WizardCommonView(Context context,String bgImgUrl,FragmentActivity activity) {
        super(context);
        this.activity = activity;
        init(context,null,bgImgUrl);
    }

    @OnClick(R.id.tv_skip)
    public void onClickSkip() {
        // getContext(), not the activity field, is what gets cast, so the view's own context must
        // be an Activity.
        MainActivity.start((Activity) getContext());
        PreferenceUtils.setBool("IsFirstUse1",false);
    }

    private void init(Context context, AttributeSet attrs, String bitmap) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_wizard_choice_theme, this, true);
        // Outside the editor preview, binding fills imgBg before displayImage below uses it; a
        // null string skips loading.
        if (!view.isInEditMode())
            ButterKnife.bind(this, view);
        if (bitmap != null) {
            ImageUtils.displayImage(bitmap, imgBg);
        }
    }
}
