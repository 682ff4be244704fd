package com.valmebex.roki.ui.page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elsaria.ui.UIService;
import com.elsaria.ui.ext.BasePage;
import com.elsaria.ui.ext.views.ExtWebView;
import com.valmebex.roki.R;

/**
 * Oil-net detail page (page key "DeviceFanOilDetail"): the web page at args "url" under the title
 * args "title", e.g. how to take the hood's oil net off for cleaning.
 */
public class DeviceFanOilDetailPage extends BasePage {

    ImageView mIvBack;
    ExtWebView mWebView;
    TextView mTvOilDetection;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.page_device_fan_oil_detail, container, false);
        ButterKnife.bind(this, view);
        Bundle args = getArguments();
        mTvOilDetection.setText(args.getString("title"));
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(args.getString("url"));
        return view;
    }

    public void onViewClicked() {
        UIService.getInstance().popBack();
    }
}
