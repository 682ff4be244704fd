/*
 * Shows one built-in recipe picked from a cookbook list passed in the page arguments. The list
 * travels under "tags" as a Serializable, and the "position" int picks the entry whose
 * functionName becomes the title. Back goes through UIService to pop this page.
 */
package com.valmebex.roki.ui.page.device.steamovenone;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elsaria.ui.UIService;
import com.elsaria.ui.ext.BasePage;
import com.valmebex.roki.R;
import com.valmebex.roki.ui.page.device.oven.CookBookTag;

import java.util.List;

/**
 * A local recipe of the 610 steam oven, opened from its recipe grid (args tags and position):
 * shows the recipe's name.
 */
public class Local610CookbookDetailPage extends BasePage {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.page_local_610_cookbook_detail, container, false);
        // Binding has to come first, because ivBack and tvTitle stay null until ButterKnife fills
        // them from this view.
        ButterKnife.bind(this, view);
        Bundle arguments = getArguments();
        List<CookBookTag> tags = (List<CookBookTag>) arguments.getSerializable("tags");
        // The position must be a valid index into tags.
        tvTitle.setText(tags.get(arguments.getInt("position")).functionName);
        ivBack.setOnClickListener(v -> UIService.getInstance().popBack());
        return view;
    }
}
