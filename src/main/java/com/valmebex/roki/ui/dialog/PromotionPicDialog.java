/*
 * Shows a promotional image in a dialog with a close button. Callers set the public fields before
 * the dialog is shown, because `onCreate` reads them once. Tapping the image with a non-blank
 * `jumpUrl` sets `clickType` to CLICK, dismisses the dialog and opens ActivityWebViewActivity. The
 * close button only dismisses, leaving `clickType` at CLOSE.
 */
package com.valmebex.roki.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.valmebex.roki.R;
import com.valmebex.roki.ui.activity3.ActivityWebViewActivity;

/**
 * @描述 推广图片
 */
public class PromotionPicDialog extends AppCompatDialog {

    private ImageView ivPic;
    private ImageView ivClose;

    /**
     * Loaded through Glide only when `imageBitmap` is null.
     */
    public String url = "";

    public Bitmap imageBitmap;

    /**
     * Applied as the ConstraintLayout dimensionRatio of the image, in the "W:H" form such as
     * "16:9".
     */
    public String radio = "";

    /**
     * Stays "CLOSE" unless the image-click path runs; it is never reset, so a reused instance
     * keeps "CLICK".
     */
    public String clickType = "CLOSE";

    public String jumpUrl = "";

    public PromotionPicDialog(Context context) {
        super(context);
    }

    public PromotionPicDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected PromotionPicDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dailog_show_promotion_pic);

        ivPic = findViewById(R.id.iv_prompt_pic);
        ivClose = findViewById(R.id.iv_prompt_close);

        ivPic.setOnClickListener(view -> {
            // A null or whitespace-only `jumpUrl` makes tapping the image do nothing.
            if(jumpUrl != null && !jumpUrl.trim().isEmpty()) {
                clickType = "CLICK";
                dismiss();
                Intent intent = new Intent(getContext(), ActivityWebViewActivity.class);
                Bundle de = new Bundle();
                // The target URL travels inside a nested Bundle stored under the extra key
                // "bundle", not as a top-level extra.
                de.putString("url", jumpUrl);
                intent.putExtra("bundle", de);
                getContext().startActivity(intent);
            }
        });
        ivClose.setOnClickListener(view -> dismiss());

        // The cast assumes the image's parent is a ConstraintLayout; any other parent throws
        // ClassCastException.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) ivPic.getLayoutParams();
        layoutParams.dimensionRatio = radio;
        ivPic.setLayoutParams(layoutParams);

        // A preset bitmap takes precedence over `url`.
        if(imageBitmap != null) {
            ivPic.setImageBitmap(imageBitmap);
        } else {
            Glide.with(getContext()).load(url).into(ivPic);
        }

        // Replaces the default dialog background so only the layout's own content is visible.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }
}
