/*
 * Inflates a keypad layout into this LinearLayout and makes itself the click listener of every
 * digit, delete and operation key. Each click becomes a string key passed to a single
 * OnKeyboardClickListener. Both constructors run init, so the keys are wired before any caller can
 * attach a listener. The listener can be set or replaced at any time, and clicks that arrive while
 * it is null are dropped.
 */
package com.valmebex.roki.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.valmebex.roki.R;

public class KeyboardView extends LinearLayout implements View.OnClickListener{
    /**
     * The only receiver of key strings; it stays null until setOnKeyboardClickListener is called.
     */
    private OnKeyboardClickListener mListener;

    public KeyboardView(Context context) {
        super(context);
        init();
    }

    public KeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init(){
        // Inflating with this view as the attached root lets the findViewById calls below search
        // the inflated keys. If any of these IDs is missing from the layout, findViewById returns
        // null and the setOnClickListener call on it throws.
        LayoutInflater.from(getContext()).inflate(R.layout.keyboard_layout_view, this, true);

        findViewById(R.id.tv_1).setOnClickListener(this);
        findViewById(R.id.tv_2).setOnClickListener(this);
        findViewById(R.id.tv_3).setOnClickListener(this);
        findViewById(R.id.tv_4).setOnClickListener(this);
        findViewById(R.id.tv_5).setOnClickListener(this);
        findViewById(R.id.tv_6).setOnClickListener(this);
        findViewById(R.id.tv_7).setOnClickListener(this);
        findViewById(R.id.tv_8).setOnClickListener(this);
        findViewById(R.id.tv_9).setOnClickListener(this);
        findViewById(R.id.tv_0).setOnClickListener(this);
        findViewById(R.id.img_del).setOnClickListener(this);

        findViewById(R.id.tv_add).setOnClickListener(this);
        findViewById(R.id.tv_reduce).setOnClickListener(this);
        findViewById(R.id.tv_equal).setOnClickListener(this);
        findViewById(R.id.tv_save).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Checking the listener first means a click with no listener does nothing. A view ID that
        // matches none of the branches below is also ignored.
        if (mListener!=null){
            // IDs are compared one by one; for example, tapping img_del sends "del" and tapping
            // tv_equal sends "equal".
            if(v.getId() == R.id.tv_1)
                mListener.onKeyClick("1");
            else if(v.getId() == R.id.tv_2)
                mListener.onKeyClick("2");
            else if(v.getId() == R.id.tv_3)
                mListener.onKeyClick("3");
            else if(v.getId() == R.id.tv_4)
                mListener.onKeyClick("4");
            else if(v.getId() == R.id.tv_5)
                mListener.onKeyClick("5");
            else if(v.getId() == R.id.tv_6)
                mListener.onKeyClick("6");
            else if(v.getId() == R.id.tv_7)
                mListener.onKeyClick("7");
            else if(v.getId() == R.id.tv_8)
                mListener.onKeyClick("8");
            else if(v.getId() == R.id.tv_9)
                mListener.onKeyClick("9");
            else if(v.getId() == R.id.tv_0)
                mListener.onKeyClick("0");
            else if(v.getId() == R.id.img_del)
                mListener.onKeyClick("del");
            else if(v.getId() == R.id.tv_add)
                mListener.onKeyClick("add");
            else if(v.getId() == R.id.tv_reduce)
                mListener.onKeyClick("reduce");
            else if(v.getId() == R.id.tv_save)
                mListener.onKeyClick("save");
            else if(v.getId() == R.id.tv_equal)
                mListener.onKeyClick("equal");
        }
    }

    /**
     * Passing null turns the keyboard silent, because onClick skips dispatch when no listener is
     * set.
     */
    public void setOnKeyboardClickListener(OnKeyboardClickListener mListener){
        this.mListener = mListener;
    }

    public interface OnKeyboardClickListener {
        /**
         * 键盘点击回调监听
         * @param key 1-9、0、add加、reduce减、del删除、save保存、equal等于
         */
        void onKeyClick(String key);
    }
}
