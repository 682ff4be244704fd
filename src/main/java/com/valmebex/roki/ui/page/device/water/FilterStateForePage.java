/*
 * Builds a page that shows a water purifier's filter lives as percentages and highlights the ro2
 * filter's border and numbers in one of two colours, depending on whether it counts as used up.
 * onCreateView inflates the layout, binds the views, then calls initData once to fill them.
 * initData reads the purifier's filter_state fields and, when a params array was given, a number,
 * title and message from index 3, key "4" of that array.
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

public class FilterStateForePage extends BasePage {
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
	 * mParams may be null; the page then shows only the percentages and leaves the number, title
	 * and message views as the layout has them.
	 */
	public FilterStateForePage(AbsWaterPurifier waterPurifierInfo, JSONArray mParams) {
		this.mWaterPurifier = waterPurifierInfo;
		this.mParams = mParams;
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View mRootView = inflater.inflate(R.layout.view_filter_fore, container, false);
		// Binding must happen before initData, which writes into the bound views.
		ButterKnife.bind(this, mRootView);

		initData();

		return mRootView;
	}

	private void initData() {
		// 先判断最后的滤芯状态,不健康直接显示不健康
		if (mWaterPurifier.filter_state_ro2 <= 10 || mWaterPurifier.filter_state_ro2 == 255) {
			mIvFilterFore.setImageResource(R.mipmap.ic_bord_orang);
			mTvPercentRo2.setTextColor(this.getResources().getColor(R.color.c66));
			mTvNumber.setTextColor(this.getResources().getColor(R.color.c66));
		}else{
			mIvFilterFore.setImageResource(R.mipmap.ic_bord_blue);
			mTvPercentRo2.setTextColor(this.getResources().getColor(R.color.c67));
			mTvNumber.setTextColor(this.getResources().getColor(R.color.c67));
		}

		// The value 255 is shown as 0%, so 255 reads "0%" and 73 reads "73%".
		mTvPercentPp.setText((mWaterPurifier.filter_state_pp == 255 ? 0 : (int)mWaterPurifier.filter_state_pp)+ "%");
		mTvPercentCto.setText((mWaterPurifier.filter_state_cto == 255 ? 0 : (int)mWaterPurifier.filter_state_cto)+"%");
		mTvPercentRo1.setText((mWaterPurifier.filter_state_ro1 == 255 ? 0 : (int)mWaterPurifier.filter_state_ro1)+"%");
		mTvPercentRo2.setText((mWaterPurifier.filter_state_ro2 == 255 ? 0 : (int)mWaterPurifier.filter_state_ro2)+"%");

		if (mParams == null) {
			return;
		}
		try {
			// JSONArray.get and JSONObject.get throw JSONException when index 3 or key "4" is
			// missing. The catch then skips only the text fields, because the colours and
			// percentages are already set.
			JSONObject object = (JSONObject) ((JSONObject) mParams.get(3)).get("4");

			// optString returns an empty string for a missing key, so an absent "no" still shows
			// the suffix on its own.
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
