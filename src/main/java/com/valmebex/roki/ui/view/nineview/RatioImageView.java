/*
 * Image view whose measured height is forced to its width divided by a ratio; NineGridLayout
 * creates these for its cells.
 */
package com.valmebex.roki.ui.view.nineview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import com.valmebex.roki.R;

public class RatioImageView extends AppCompatImageView {

	public RatioImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RatioImageView);
		mRatio = a.getFloat(0, 0);
		a.recycle();
	}

	public RatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public RatioImageView(Context context) {
		super(context);
	}

	/**
	 * Zero means no ratio. The initializer runs before the two-argument constructor body, so a
	 * ratio read from the XML attribute replaces it.
	 */
	private float mRatio = 0f;

	public void setRatio(float mRatio) {
		this.mRatio = mRatio;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// For example, a width of 300 with ratio 1.5 measures exactly 200 high; a ratio of 0
		// passes the parent's height spec through unchanged.
		int height = mRatio != 0.0f ? MeasureSpec.makeMeasureSpec((int) (width / mRatio), MeasureSpec.EXACTLY) : heightMeasureSpec;
		super.onMeasure(widthMeasureSpec, height);
	}


	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		switch (action) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				getDrawable();
				break;
			default:
				break;
		}
		return super.onTouchEvent(event);
	}

}
