/*
 * Drives a purifier control screen as a list of rows, where each row is itself a list of device
 * functions shown in a nested RecyclerView. convert binds row 0 as a grid with a header view that
 * shows connection state and a TDS reading, and binds rows 1 to 4 as vertical lists. Each binding
 * stores its child adapter in a field. purifierNotify then passes a device state to those stored
 * adapters and to the header, and every child click is forwarded to the single registered
 * listener.
 */
package com.valmebex.roki.ui.activity3.device.waterpurifier.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elsaria.plat.pojos.device.DeviceConfigurationFunctions;
import com.valmebex.common.pojos.device.WaterPurifier.AbsWaterPurifierNew;
import com.valmebex.roki.R;
import com.valmebex.roki.ui.activity3.device.base.other.DialogUtils;
import com.valmebex.roki.ui.activity3.device.waterpurifier.other.WaterPuifierDialogHelper;

import java.util.List;

public class RvWaterPurifierFuntionAdapter extends BaseQuickAdapter<List<DeviceConfigurationFunctions>, BaseViewHolder> {

    /**
     * Receives the function that was tapped in any nested row, so one callback handles the whole
     * screen.
     */
    public interface FuntionOnClickListener {
        void onClick(DeviceConfigurationFunctions item);
    }

    /**
     * Only one listener is held, and addFuntionOnClickListener replaces it. While it is null,
     * child clicks are ignored.
     */
    FuntionOnClickListener funtionOnClickListener;

    public void addFuntionOnClickListener(FuntionOnClickListener funtionOnClickListener) {
        this.funtionOnClickListener = funtionOnClickListener;
    }

    public RvWaterPurifierFuntionAdapter() {
        super(R.layout.item_funtion);
    }

    /**
     * Must be set before row 0 binds and needs at least two entries. The first entry names the
     * header mode text and the second feeds the dialog opened from the header tip icon. With fewer
     * than two entries the header gets neither.
     */
    private List<DeviceConfigurationFunctions> backgroundFuncList = null;

    public void setBackgroundFunc(List<DeviceConfigurationFunctions> backgroundFuncList) {
        this.backgroundFuncList = backgroundFuncList;
    }

    /**
     * Assigned only in convert, one per outer position 0 to 4. Each rebind replaces the stored
     * adapter with a new one, so notifications reach the adapter bound most recently.
     */
    private RvWaterPuifFuntionMainAdapter rvMainAdapter;
    private RvWaterPurifFuntionOtherAdapter rvOtherAdapter0;
    private RvWaterPurifFuntionOtherAdapter rvOtherAdapter1;
    private RvWaterPurifFuntionOtherAdapter rvOtherAdapter2;
    private RvWaterPurifFuntionOtherAdapter rvOtherAdapter3;

    /**
     * Dereferences every child adapter without a null check, so rows 0 to 4 must all have been
     * bound first. The header is the only part skipped when it is absent.
     */
    public void purifierNotify(AbsWaterPurifierNew awpn) {
        rvMainAdapter.purifierNotify(awpn);
        if (headerView != null) {
            headerNotify(awpn);
        }
        rvOtherAdapter0.purifierNotify(awpn);
        rvOtherAdapter1.purifierNotify(awpn);
        rvOtherAdapter2.purifierNotify(awpn);
        rvOtherAdapter3.purifierNotify(awpn);
    }

    /**
     * Inflated on each bind of row 0 and attached as that grid's header. It stays null until row 0
     * binds.
     */
    View headerView = null;

    /**
     * Requires headerView to be non-null. When disconnected, it shows the unconnect overlay and
     * "--". When connected, it hides the overlay and shows the TDS value: a reading of 120 becomes
     * "120" with the unit visible, while an invalid reading keeps "--" and hides the unit.
     */
    public void headerNotify(AbsWaterPurifierNew awpn) {
        View unconnectView = headerView.findViewById(R.id.v_unconnect);
        TextView flowCountView = headerView.findViewById(R.id.tv_flow_count);
        if (!awpn.isConnected()) {
            //获取状态：显示未连接
            unconnectView.setVisibility(View.VISIBLE);
            flowCountView.setText("--");
        } else {
            unconnectView.setVisibility(View.GONE);
            TextView modeView = headerView.findViewById(R.id.tv_mode);
            TextView modeUnitView = headerView.findViewById(R.id.tv_mode_unit);
            String valueStr = "--";
            // 0 and 65535 mean no valid TDS reading
            if (awpn.currentTDSValue == 0 || awpn.currentTDSValue == 65535) {
                modeUnitView.setVisibility(View.INVISIBLE);
            } else {
                modeUnitView.setVisibility(View.VISIBLE);
                valueStr = awpn.currentTDSValue + "";
            }
            flowCountView.setText(valueStr);
        }

    }


    @Override
    protected void convert(BaseViewHolder holder, List<DeviceConfigurationFunctions> plcList) {
        // The outer row index chooses the layout and child adapter, and positions above 4 bind
        // nothing.
        int pos = getItemPosition(plcList);
        if (pos == 0) {
            RecyclerView rvMainFunc = holder.getView(R.id.rv_main_func);
            // One column per function places the whole list in a single grid row; for example,
            // four functions give four columns.
            rvMainFunc.setLayoutManager(new GridLayoutManager(getContext(), plcList.size()));
            rvMainAdapter = new RvWaterPuifFuntionMainAdapter();
            rvMainFunc.setAdapter(rvMainAdapter);

            rvMainAdapter.setNewInstance(plcList);
            rvMainAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                    // Forwards the tapped function unchanged to the shared listener. Rows 1 to 4
                    // repeat this pattern, each with its own adapter.
                    DeviceConfigurationFunctions item = rvMainAdapter.getItem(position);
                    if (null != funtionOnClickListener) {
                        funtionOnClickListener.onClick(item);
                    }
                }
            });

            // A fresh header replaces the reference that headerNotify uses, so later updates go to
            // the header currently attached.
            headerView = LinearLayout.inflate(getContext(), R.layout.view_water_purif_top, null);
            rvMainAdapter.addHeaderView(headerView);

            // Both entries are read below, so fewer than two entries leaves the header's mode text
            // and tip click unset.
            if (this.backgroundFuncList != null && this.backgroundFuncList.size() > 1) {
                TextView tvMode = headerView.findViewById(R.id.tv_mode);
                tvMode.setText(this.backgroundFuncList.get(0).functionName);
                ImageView imgHeaderTip = headerView.findViewById(R.id.img_header_tip);
                headerView.findViewById(R.id.v_unconnect);
                // The click casts getContext() to Activity, so the adapter's context must be an
                // Activity. The dialog receives the second background entry, and its completion
                // callback does nothing.
                imgHeaderTip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //弹窗
                        WaterPuifierDialogHelper dialogHelper = new WaterPuifierDialogHelper((Activity) getContext());
                        dialogHelper.TDSShow(backgroundFuncList.get(1), new DialogUtils.OnSelectListener() {
                            @Override
                            public void onComplete() {
                            }
                        });
                    }
                });
            }


        } else if (pos == 1) {
            RecyclerView rvMainFunc = holder.getView(R.id.rv_main_func);
            rvMainFunc.setLayoutManager(new LinearLayoutManager(getContext()));
            rvOtherAdapter0 = new RvWaterPurifFuntionOtherAdapter();
            rvMainFunc.setAdapter(rvOtherAdapter0);

            rvOtherAdapter0.setNewInstance(plcList);
            rvOtherAdapter0.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                    DeviceConfigurationFunctions item = rvOtherAdapter0.getItem(position);
                    if (null != funtionOnClickListener) {
                        funtionOnClickListener.onClick(item);
                    }
                }
            });

        } else if (pos == 2) {
            RecyclerView rvMainFunc = holder.getView(R.id.rv_main_func);
            rvMainFunc.setLayoutManager(new LinearLayoutManager(getContext()));
            // Only row 2 builds its list adapter with the true flag; rows 1, 3 and 4 use the
            // default constructor.
            rvOtherAdapter1 = new RvWaterPurifFuntionOtherAdapter(true);
            rvMainFunc.setAdapter(rvOtherAdapter1);

            rvOtherAdapter1.setNewInstance(plcList);
            rvOtherAdapter1.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                    DeviceConfigurationFunctions item = rvOtherAdapter1.getItem(position);
                    if (null != funtionOnClickListener) {
                        funtionOnClickListener.onClick(item);
                    }
                }
            });

        } else if (pos == 3) {
            RecyclerView rvMainFunc = holder.getView(R.id.rv_main_func);
            rvMainFunc.setLayoutManager(new LinearLayoutManager(getContext()));
            rvOtherAdapter2 = new RvWaterPurifFuntionOtherAdapter();
            rvMainFunc.setAdapter(rvOtherAdapter2);

            rvOtherAdapter2.setNewInstance(plcList);
            rvOtherAdapter2.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                    DeviceConfigurationFunctions item = rvOtherAdapter2.getItem(position);
                    if (null != funtionOnClickListener) {
                        funtionOnClickListener.onClick(item);
                    }
                }
            });
        } else if (pos == 4) {
            RecyclerView rvMainFunc = holder.getView(R.id.rv_main_func);
            rvMainFunc.setLayoutManager(new LinearLayoutManager(getContext()));
            rvOtherAdapter3 = new RvWaterPurifFuntionOtherAdapter();
            rvMainFunc.setAdapter(rvOtherAdapter3);
            rvOtherAdapter3.setNewInstance(plcList);
            rvOtherAdapter3.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                    DeviceConfigurationFunctions item = rvOtherAdapter3.getItem(position);
                    if (null != funtionOnClickListener) {
                        funtionOnClickListener.onClick(item);
                    }
                }
            });
        }
    }

}
