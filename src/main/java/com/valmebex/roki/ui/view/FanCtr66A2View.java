/*
 * Shows and controls a range hood's fan gear and light through an attached Fan8229. The two gear
 * buttons and the light button send commands, the widgets change only when a command succeeds, and
 * failures appear as a toast. attachFan must run before any click, because the handlers read fan
 * without a null check. showLevel is the one place that maps a level to button selection and
 * titles.
 */
package com.valmebex.roki.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hjq.toast.ToastUtils;
import com.elsaria.VoidCallback;
import com.valmebex.common.pojos.device.fan.Fan8229;
import com.valmebex.common.pojos.device.fan.IFan;
import com.valmebex.roki.R;
import com.valmebex.roki.ui.UIListeners;

/**
 * 油烟机档位与灯光控制
 * VoidCallback:没有回调数据
 */
public class FanCtr66A2View extends FrameLayout implements UIListeners.IFanCtrView {
    @BindView(R.id.gearLow)
    DeviceFanGearView gearLow;//弱档
    @BindView(R.id.gearHigh)
    DeviceFanGearView gearHigh;//爆炒，强档
    @BindView(R.id.imgLight)
    ImageView imgLight;


    /**
     * Set by attachFan and null until then; onRefresh skips drawing while it is null.
     */
    Fan8229 fan;

    public FanCtr66A2View(Context controler0,
                          AttributeSet attrs) {
        super(controler0, attrs);
        init(controler0, attrs);
    }

    //传入上下文对象
    public FanCtr66A2View(Context controler0) {
        super(controler0);
        init(controler0, null);
    }

    void init(Context controler0,
              AttributeSet attrs) {
           View v = LayoutInflater.from(controler0).inflate(R.layout.view_8700, this, true);
        // In the layout editor the views are shown without binding.
        if (v.isInEditMode())
            return;
        ButterKnife.bind(this, v);
    }

    @OnClick(R.id.imgLight)
    public void onClickLight() {
        setLight();
    }

    @OnClick(R.id.gearLow)
    public void onClickLow() {
        // Level 1 or 2 means low is on, so a click turns the fan off; any other level, including
        // 0, 3 or 6, goes to level 2.
        if ((fan.level >= 1) && (fan.level < 3)) {
            setLevel(0);
        } else {
            setLevel(2);
        }
    }

    @OnClick(R.id.gearHigh)
    public void onClickHigh() {
        // Levels 3 and 6 both light the high button, so a click there turns the fan off; from 0, 1
        // or 2 it goes to 6.
        if ((fan.level != 6) && (fan.level != 3)) {//爆炒或者强档
            setLevel(6);//爆炒
        } else {
            setLevel(0);
        }

    }

    @Override
    public void attachFan(IFan fan0) {
        // Throws ClassCastException for any other IFan implementation.
        this.fan = (Fan8229) fan0;//转型
    }

    @Override
    public void onRefresh() {
        if (fan == null)
            return;
        imgLight.setSelected(fan.light);
        showLevel(fan.level);
    }

    void showLevel(int level) {

       // 显示的话用className+view, 触发的话以 onClick开头
        gearLow.setSelected(false);//低的档位
        gearHigh.setSelected(false);//高的档位

        // The titles are reset on every call, so the high button shows its default title unless
        // the level is exactly 3.
        gearLow.setTitle("弱", "档");
        gearHigh.setTitle("爆", "炒");

        if (level == 0) {//档位为零时，两个档位都灭
            return;
        }
        // Level 2 selects only the low button; level 3 selects high with the strong-gear title;
        // level 6 selects high with its default title.
        boolean low = level < 3;//判断档位在强档以下
        boolean mid = level == 3;//判断档位为强档

        gearLow.setSelected(low);
        gearHigh.setSelected(!low);

        if (!low && mid) {
            gearHigh.setTitle("强", "档");
        }
    }

    /**
     *  切换灯光
     */
    void setLight() {
        // On success the button shows fan.light as the fan object then holds it, not the requested
        // value.
        fan.setFanLight(!fan.light, new VoidCallback() {
            @Override
            public void onSuccess() {
                imgLight.setSelected(fan.light);
            }

            @Override
            public void onFailure(Throwable throwable) {
                ToastUtils.show(throwable.getMessage());

            }
        });
    }

    /**
     * 电器档位
     */
    void setLevel(final int level) {
        // On success the requested level is drawn; on failure the display keeps its previous
        // state.
        fan.setFanLevel((short) level, new VoidCallback() {
            @Override
            public void onSuccess() {
                showLevel(level);
            }

            @Override
            public void onFailure(Throwable throwable) {
                ToastUtils.show(throwable.getMessage());
            }
        });
    }

    boolean checkConnection() {
        if (!fan.isConnected()) {//设备未连接
            ToastUtils.show(R.string.fan_invalid_error);
            return false;
        }
        return true;
    }



}
