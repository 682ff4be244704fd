/*
 * Custom FrameLayout that inflates a steam-oven function screen into itself, binds its views and
 * fills a single-column RecyclerView through SteamOven925CommonAdapter with the main and other
 * function lists. Adapter clicks flow back out through one registered OnClickMian: grid clicks go
 * to onclickMain and item clicks to onclickOther, each passing a config code. The listener is
 * looked up at click time, so it can be set after construction. setUpData and removeMoreView
 * depend on initView having created the adapter, which happens only outside edit mode.
 */
package com.valmebex.roki.ui.page.device.steamovenone;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elsaria.plat.pojos.device.DeviceConfigurationFunctions;
import com.valmebex.roki.R;
import com.valmebex.roki.ui.adapter.SteamOven925CommonAdapter;

import java.util.List;

public class AbsSteamOven925FirstView extends FrameLayout {

    @BindView(R.id.oven_offline_txt)
    TextView ovenOfflineTxt;
    @BindView(R.id.oven_func)
    GridView ovenFunc;
    @BindView(R.id.oven_func_show)
    RecyclerView ovenFuncShow;
    Context cx;

    /**
     * Passed to the adapter in initView; the AttributeSet constructor leaves both lists null.
     */
    List<DeviceConfigurationFunctions> mainList;
    List<DeviceConfigurationFunctions> otherList;
    SteamOven925CommonAdapter steamOvenCommonAdapter;
    /**
     * May be null; both click forwards check it and then drop the click.
     */
    public OnClickMian onclickMainLister;

    public AbsSteamOven925FirstView(Context cx, List<DeviceConfigurationFunctions> mainList, List<DeviceConfigurationFunctions> otherList) {
        super(cx);
        this.cx = cx;
        this.mainList = mainList;
        this.otherList = otherList;
        initView();
    }

    public AbsSteamOven925FirstView(Context cx, AttributeSet attrs) {
        super(cx, attrs);
        this.cx = cx;
        initView();
    }

    private void initView() {
        // With attachToRoot true, inflate adds the layout as children of this view and returns
        // this view, so binding searches this view's own children.
        View view = LayoutInflater.from(cx).inflate(R.layout.steamoven_925_first_view, this, true);
        // Binding is skipped in the layout editor, and ovenFuncShow stays null there, so the
        // adapter setup below is skipped as well.
        if (!view.isInEditMode()) {
            ButterKnife.bind(this, view);
        } else {
            return;
        }
        steamOvenCommonAdapter = new SteamOven925CommonAdapter(cx, mainList, otherList);
        ovenFuncShow.setAdapter(steamOvenCommonAdapter);
        // A span count of 1 lays the function items out as a single vertical column.
        GridLayoutManager manager = new GridLayoutManager(cx, 1);
        ovenFuncShow.setLayoutManager(manager);
        // Grid clicks are main-function picks and item clicks are other-function picks; they map
        // to the two OnClickMian methods.
        steamOvenCommonAdapter.setGridViewOnclickLister(new SteamOven925CommonAdapter.GridViewOnclick() {
            @Override
            public void onGridClick(String configCode) {
                if (onclickMainLister != null) {
                    onclickMainLister.onclickMain(configCode);
                }
            }
        });
        steamOvenCommonAdapter.setItemViewOnclickLister(new SteamOven925CommonAdapter.ItemViewOnclick() {
            @Override
            public void onItemClick(String configCode) {
                if (onclickMainLister != null) {
                    onclickMainLister.onclickOther(configCode);
                }
            }
        });
    }

    protected void setUpData(List<DeviceConfigurationFunctions> otherList) {
        // Passes the new other list to the adapter, which owns how the extra rows are rebuilt.
        steamOvenCommonAdapter.upMoreView(otherList);
    }

    /**
     * 删除更多
     */
    protected void removeMoreView() {
        steamOvenCommonAdapter.removeMoreView();
    }

    /**
     * 断开连接时显示离线提示
     */
    protected void disConnect(boolean isDisConnect) {
        // INVISIBLE rather than GONE keeps the offline text's space in the layout, so the other
        // views don't shift when the connection changes.
        if (isDisConnect) {
            ovenOfflineTxt.setVisibility(VISIBLE);
        } else {
            ovenOfflineTxt.setVisibility(INVISIBLE);
        }
    }

    public void setOnclickMainLister(OnClickMian lister) {
        this.onclickMainLister = lister;
    }

    /**
     * Callback for a chosen function: onclickMain for the adapter's grid, onclickOther for its
     * item rows.
     */
    public interface OnClickMian {
        void onclickMain(String mian);

        void onclickOther(String other);
    }
}
