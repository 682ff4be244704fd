/*
 * Builds the page for the pp filter, using the same layout pattern as the other filter pages.
 * onCreateView inflates view_filter_one, binds the views and calls initData once. initData colours
 * the pp filter's border and numbers by its state and writes all four filter percentages. When a
 * params array is given, it also reads the number, title and message from index 0, key "1".
 */
package com.valmebex.roki.ui.page.device.water;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elsaria.ui.ext.BasePage;
import com.valmebex.common.pojos.device.WaterPurifier.AbsWaterPurifier;
import com.valmebex.roki.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FilterStateOnePage extends BasePage {
	AbsWaterPurifier mWaterPurifier;

	@BindView(R.id.iv_outline_border)
	ImageView mIvOutlineBorder;

	@BindView(R.id.iv_filter_fore)
	ImageView mIvFilterFore;

	@BindView(R.id.tv_no)
	TextView mTvNo;
	@BindView(R.id.tv_number)
	TextView mTvNumber;
	@BindView(R.id.tv_filter_title)
	TextView mTvFilterTitle;
	@BindView(R.id.tv_msg)
	TextView mTvMsg;

	@BindView(R.id.iv_filter_one)
	ImageView mIvFilterOne;
	@BindView(R.id.iv_filter_two)
	ImageView mIvFilterTwo;
	@BindView(R.id.iv_filter_three)
	ImageView mIvFilterThree;

	@BindView(R.id.tv_percent_pp)
	TextView mTvPercentPp;
	@BindView(R.id.tv_percent_cto)
	TextView mTvPercentCto;
	@BindView(R.id.tv_percent_ro1)
	TextView mTvPercentRo1;
	@BindView(R.id.tv_percent_ro2)
	TextView mTvPercentRo2;

	JSONArray mParams;

	/**
	 * A null mParams leaves the number, title and message views untouched and fills in only the
	 * percentages.
	 */
	public FilterStateOnePage(AbsWaterPurifier waterPurifierInfo, JSONArray mParams) {
		this.mWaterPurifier = waterPurifierInfo;
		this.mParams = mParams;
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View mRootView = inflater.inflate(R.layout.view_filter_one, container, false);
		// initData writes into these bound views, so binding has to come first.
		ButterKnife.bind(this, mRootView);

		initData();

		return mRootView;
	}

	private void initData() {
		// A pp value of 10 or below, or the value 255, gives the orange border and colour c66. For
		// example, pp = 10 is orange, while pp = 11 gets the blue border and c67.
		if (mWaterPurifier.filter_state_pp <= 10 || mWaterPurifier.filter_state_pp == 255) {
			mIvFilterOne.setImageResource(R.mipmap.ic_bord_orang);
			mTvPercentPp.setTextColor(this.getResources().getColor(R.color.c66));
			mTvNumber.setTextColor(this.getResources().getColor(R.color.c66));
		}else {
			mIvFilterOne.setImageResource(R.mipmap.ic_bord_blue);
			mTvPercentPp.setTextColor(this.getResources().getColor(R.color.c67));
			mTvNumber.setTextColor(this.getResources().getColor(R.color.c67));
		}

		// 255 is shown as 0% rather than as its raw value, which matches how the colour check
		// above treats it as used up.
		mTvPercentPp.setText((mWaterPurifier.filter_state_pp == 255 ? 0 : (int)mWaterPurifier.filter_state_pp)+"%");
		mTvPercentCto.setText((mWaterPurifier.filter_state_cto == 255 ? 0 : (int)mWaterPurifier.filter_state_cto)+"%");
		mTvPercentRo1.setText((mWaterPurifier.filter_state_ro1== 255 ? 0 : (int)mWaterPurifier.filter_state_ro1)+"%");
		mTvPercentRo2.setText((mWaterPurifier.filter_state_ro2== 255 ? 0 : (int)mWaterPurifier.filter_state_ro2)+"%");

		if (mParams == null) {
			return;
		}
		try {
			// If the array has no index 0 or that object has no key "1", a JSONException is thrown
			// and caught below, so only the three text fields stay unset.
			JSONObject object = (JSONObject) ((JSONObject) mParams.get(0)).get("1");

			// optString returns an empty string when a key is absent, so a missing field produces
			// blank text rather than an exception.
			String no = object.optString("no");
			String msg = object.optString("msg");
			String title = object.optString("title");

			mTvNo.setText(no+"号滤芯");
			mTvMsg.setText(msg);
			mTvFilterTitle.setText(title);
		} catch (JSONException err) {
			err.printStackTrace();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
}
