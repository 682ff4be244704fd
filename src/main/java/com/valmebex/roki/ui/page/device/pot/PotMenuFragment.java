/*
 * Shows a pot's recipes in a two-column grid, opens a recipe's detail screen, and adds recipes to
 * the pot's five favourite slots. onResume loads the list from the cloud and rebuilds datalist and
 * isSentlist. It also removes each sent recipe's orderNo from isSentlistPos, which lists the free
 * slots. Adding a recipe checks the connection and the limit of five, then queries the recipe's
 * curve. It then runs setPOTElectric, setPMenu, getPotPSetCookPage and postPotPCook in that order,
 * and ends with a reload. Delete events from the event bus go straight to postPotPCook. Event
 * registration lasts from onViewCreated until onDestroy.
 */
package com.valmebex.roki.ui.page.device.pot;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.common.eventbus.Subscribe;
import com.hjq.toast.ToastUtils;
import com.elsaria.Callback;
import com.elsaria.VoidCallback;
import com.elsaria.plat.Plat;
import com.elsaria.plat.io.cloud.CloudHelper;
import com.elsaria.plat.io.cloud.Reponses;
import com.elsaria.plat.io.cloud.Requests;
import com.elsaria.plat.pojos.RCReponse;
import com.elsaria.plat.pojos.device.IDevice;
import com.elsaria.ui.ext.dialogs.ProgressDialogHelper;
import com.elsaria.utils.ByteUtils;
import com.elsaria.utils.EventUtils;
import com.valmebex.common.events.PotMenuAddRefreshEvent;
import com.valmebex.common.events.PotMenuDeleteRefreshEvent;
import com.valmebex.common.io.cloud.RokiRestHelper;
import com.valmebex.common.pojos.device.Pot.Pot;
import com.valmebex.common.pojos.device.hidkit.AbsHidKit;
import com.valmebex.roki.R;
import com.valmebex.roki.model.bean.CookElectricStepBean;
import com.valmebex.roki.model.bean.PotOilTempParams;
import com.valmebex.roki.ui.activity3.recipedetail.RecipeDetailActivity;
import com.valmebex.roki.ui.adapter.SelectedTopicsAdapter;
import com.valmebex.roki.ui.adapter3.PotMoreMenuAdapter1;
import com.valmebex.roki.utils.PotMenuCookSetUtil;
import com.valmebex.roki.utils.chart.ChartDataReviseUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONObject;

public class PotMenuFragment extends Fragment {
    /**
     * Only title is stored here, so mGuid and pot stay null and the add-to-pot path, which calls
     * pot.isConnected(), relies on the guid overload.
     */
    public static Fragment instance(String title) {
        PotMenuFragment fragment = new PotMenuFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The guid is used to look up the Pot child device and goes with every cloud request and pot
     * command.
     */
    public static Fragment instance(String title, String guid) {
        PotMenuFragment fragment = new PotMenuFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("guid", guid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recycler_item, null);
    }

    SelectedTopicsAdapter mRecipeTopicAdapter;
    RecyclerView rv_view;
    String mGuid;
    Pot pot;
    /**
     * datalist holds the same items as the adapter, so a position read from a view tag indexes
     * both.
     */
    List<Reponses.PotPCookBean.DatasDTO> datalist = new ArrayList<>();
    /**
     * Recipes the server marks as sent; its size enforces the limit of five.
     */
    List<Reponses.PotPCookBean.DatasDTO> isSentlist = new ArrayList<>();
    /**
     * Free slot numbers on the pot; the entry at index 0 is the slot that setPOTElectric, setPMenu
     * and setRecipeDownloadTips all target for the next add.
     */
    List<Integer> isSentlistPos = new ArrayList<>();
    /**
     * One request fetches page 0 with up to 100 items, and no further pages are requested.
     */
    private final int pageNo = 0;
    private final int pageSize = 100;
    boolean allTimeUseTag;

    PotMoreMenuAdapter1 mPotMoreMenuAdapter;


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventUtils.unregist(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with the unregister in onDestroy so onEvent receives delete events while the
        // fragment exists.
        EventUtils.regist(this);
        rv_view = view.findViewById(R.id.rv_view);
        Bundle bundle = getArguments();
        mGuid = bundle == null ? null : bundle.getString("guid");
        if (mGuid != null) {
            pot = (Pot) Plat.deviceService.lookupChild(mGuid);
        }
        // Starts with all five slots free, and getPotPCookPage then drops the occupied ones.
        isSentlistPos.clear();
        isSentlistPos.add(1);
        isSentlistPos.add(2);
        isSentlistPos.add(3);
        isSentlistPos.add(4);
        isSentlistPos.add(5);

        rv_view.setLayoutManager(new GridLayoutManager(getContext(), 2, RecyclerView.VERTICAL, false));
        mPotMoreMenuAdapter = new PotMoreMenuAdapter1();
        rv_view.setAdapter(mPotMoreMenuAdapter);
        mPotMoreMenuAdapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The adapter stores the item's position as text in the view tag.
                int position = Integer.parseInt(view.getTag().toString());
                Intent intent = new Intent(getContext(), RecipeDetailActivity.class);
                intent.putExtra("Id", datalist.get(position).cookbookId);
                startActivity(intent);
            }
        });
        mPotMoreMenuAdapter.setOnAddClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!pot.isConnected()) {
                    ToastUtils.show(R.string.device_new_connected);
                    return;
                }
                // Five sent recipes fill slots 1 to 5, so the add is refused before any network
                // call.
                if (isSentlist.size() >= 5) {
                    ToastUtils.show("我的最爱菜谱已达上限，请删除部分菜谱。");
                    return;
                }
                int position = Integer.parseInt(view.getTag().toString());
                RokiRestHelper.cookingCurvequery(datalist.get(position).curveCookbookId.toString(), mGuid, new Callback<com.valmebex.common.io.cloud.Reponses.CookingCurveQueryRes>() {
                    @Override
                    public void onSuccess(com.valmebex.common.io.cloud.Reponses.CookingCurveQueryRes cookingCurveQueryRes) {
                        // The curve response lacks the display fields, so they are copied from the
                        // list item before the payload is sent on and later posted in the add
                        // event.
                        cookingCurveQueryRes.payload.cookbookId = datalist.get(position).cookbookId;
                        cookingCurveQueryRes.payload.cookbookImgCover = datalist.get(position).cookbookImgCover;
                        cookingCurveQueryRes.payload.cookbookName = datalist.get(position).cookbookName;
                        // Both retry counters restart, so each step of this add gets up to three
                        // retries.
                        setPOTElectricCount = 0;
                        setPMenuCount = 0;
                        // With iscook false, a successful pot write leads to cloud registration
                        // rather than starting the recipe.
                        setPOTElectric(position, cookingCurveQueryRes.payload, false);
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        ToastUtils.show(t.getMessage());
                    }
                });

            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is reloaded on every resume so it reflects the server's current state.
        getPotPCookPage();
    }


    //获取各端菜谱数据
    private void getPotPCookPage() {
        ProgressDialogHelper.setRunning(getContext(), true);
        CloudHelper.getPotPCookPage(mGuid, pageNo, pageSize, null, new Callback<Reponses.PotPCookBean>() {
            @Override
            public void onSuccess(Reponses.PotPCookBean potPCookBean) {
                // Both lists and the adapter are rebuilt from the response.
                datalist.clear();
                isSentlist.clear();
                // A null or empty datas empties the grid.
                if (potPCookBean.datas != null && potPCookBean.datas.size() > 0) {
                    datalist.addAll(potPCookBean.datas);
                    mPotMoreMenuAdapter.setNewInstance(potPCookBean.datas);
                } else {
                    mPotMoreMenuAdapter.setNewInstance(new ArrayList<>());
                }
                if (potPCookBean.datas != null && potPCookBean.datas.size() > 0) {
                    for (int i = 0; i < potPCookBean.datas.size(); i++) {
                        if (potPCookBean.datas.get(i).isSent) {
                            isSentlist.add(potPCookBean.datas.get(i));
                            // Each sent recipe's orderNo is removed from isSentlistPos so the next
                            // add uses the first remaining slot.
                            isSentlistPos.remove(potPCookBean.datas.get(i).orderNo);
                        }
                    }
                }
                // The progress dialog is hidden on both success and failure.
                ProgressDialogHelper.setRunning(getContext(), false);
            }

            @Override
            public void onFailure(Throwable t) {
                ProgressDialogHelper.setRunning(getContext(), false);
            }
        });
    }


    // 删除
    @Subscribe
    public void onEvent(PotMenuDeleteRefreshEvent event) {
        // A delete event carrying no recipe is ignored.
        if (event == null || event.data == null) return;
        getPotPSetCookPage(event.data, true);
    }


    //平台已设置的菜谱
    private void getPotPSetCookPage(Reponses.PotPCookBean.DatasDTO data, boolean isdelete) {
        // A delete is posted with order 0, while an add first works out a free slot from the
        // server's list of set recipes.
        if (isdelete) {
            postPotPCook(data, isdelete, 0);
        } else {
            CloudHelper.getPotPSetCookPage(mGuid, new Callback<Reponses.PotPCookBean>() {
                @Override
                public void onSuccess(Reponses.PotPCookBean potPCookBean) {
                    if (potPCookBean.datas == null || potPCookBean.datas.isEmpty()) {
                        postPotPCook(data, isdelete, isSentlistPos.get(0));
                    } else {
                        // Example: if the server holds orders 1 and 3, pos becomes [2, 4, 5] and 2
                        // is posted.
                        List<Integer> pos = new ArrayList<>(Arrays.asList(1, 2, 3, 4, 5));
                        pos.removeAll(potPCookBean.datas.stream().map(item -> item.orderNo).collect(Collectors.toList()));
                        postPotPCook(data, isdelete, pos.get(0));
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    // If the query fails, the first locally tracked free slot is used instead.
                    postPotPCook(data, isdelete, isSentlistPos.get(0));
                }
            });
        }
    }

    /**
     * 设置锅菜谱
     *
     * @param data     数据
     * @param isdelete 是否为删除菜谱
     */
    private void postPotPCook(Reponses.PotPCookBean.DatasDTO data, boolean isdelete, int orderno) {
        CloudHelper.postPotPCook(new Requests.PostPotPCookRequest(data.cookbookId, mGuid, orderno), new Callback<RCReponse>() {
            @Override
            public void onSuccess(RCReponse rcReponse) {
                // On a delete, the recipe's slot goes back to the end of the free list; on an add,
                // the recipe takes the posted slot and the first free entry is used up.
                if (isdelete) {
                    isSentlistPos.add(data.orderNo);
                } else {
                    data.orderNo = orderno;
                    if (isSentlistPos.size() > 0) {
                        int indexToRemove = isSentlistPos.get(0);
                        isSentlistPos.remove(0);
                    }
                    // Other subscribers receive the added recipe with its new orderNo.
                    EventUtils.postEvent(new PotMenuAddRefreshEvent(data));
                }

                // A full reload keeps the lists and the free slots in line with the server.
                getPotPCookPage();
            }

            @Override
            public void onFailure(Throwable t) {
                ToastUtils.show(t.getMessage());
            }
        });
    }

    /**
     * Retry counters for the two pot writes, reset on each add click.
     */
    int setPMenuCount = 0, setPOTElectricCount = 0;


    /**
     * 设置主界面菜谱
     *
     * @param iscook   是否为立即做菜
     */
    private void setPMenu(int position, Reponses.PotPCookBean.DatasDTO payload, boolean iscook) {
        try {
            // curveStageParams is a JSON string whose cmdPoints member holds the stages; any parse
            // or conversion error ends in the catch and is shown as a toast.
            String content = new JSONObject(payload.curveStageParams).get("cmdPoints").toString();
            List<PotOilTempParams.SetPotCurveStageParams> curveStageParams = PotMenuCookSetUtil.curveStageParamsToList(content);
            List<com.valmebex.roki.model.bean.LineChartDataBean> pointsLine = PotMenuCookSetUtil.curveDataToLine(payload.temperatureCurveParams);
            List<PotOilTempParams.SetPotCurveStageParams> curveTempLine = PotMenuCookSetUtil.curveStageParamsListSetGear(curveStageParams, pointsLine);
            List<Pot.Interaction> interactions = new ArrayList<Pot.Interaction>();
            // The loop starts at 1 because each interaction's time is the gap from the previous
            // stage; for example, stages at 0, 30 and 90 give interactions keyed 1 and 2 with
            // times 30 and 60.
            for (int i = 1; i < curveTempLine.size(); i++) {
                Pot.Interaction interaction = new Pot.Interaction();
                interaction.key = i;
                interaction.length = 6;
                interaction.value = new int[interaction.length];
                interaction.value[0] = curveTempLine.get(i).control;
                // A gear of 0 is sent as 1.
                interaction.value[1] = curveTempLine.get(i).gear == 0 ? 1 : curveTempLine.get(i).gear;
                int time = curveTempLine.get(i).time - curveTempLine.get(i - 1).time;
                interaction.temp = curveTempLine.get(i).temp;
                interaction.time = time;

                interactions.add(interaction);
            }
            // Writes to the same slot, isSentlistPos index 0, that setPOTElectric used.
            pot.setPMenu(isSentlistPos.get(0), interactions, new VoidCallback() {
                @Override
                public void onSuccess() {
                    if (iscook) {
                        // The cook path starts the recipe on the pot with control 1, using the id
                        // of the sent recipe at this position.
                        curveRestore153(pot.Pot_BindHead, 1, isSentlist.get(position).cookbookId.intValue());
                    } else {
                        // A connected hid kit is told the slot number, then the recipe is
                        // registered with the cloud for a free slot.
                        setRecipeDownloadTips((short) isSentlistPos.get(0).intValue());
                        getPotPSetCookPage(payload, false);

                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    // Failures retry up to three times, one second apart, and after that they stop
                    // without notice.
                    if (setPMenuCount < 3) {
                        setPMenuCount++;
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                setPMenu(position, payload, iscook);
                            }
                        }, 1000);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show(e.getMessage());
        }

    }


    //设置锅电磁参数
    private void setPOTElectric(int position, Reponses.PotPCookBean.DatasDTO payload, boolean iscook) {
        List<Pot.Interaction> interactions = new ArrayList<Pot.Interaction>();
        // Each electric step becomes a three-value interaction keyed from 1 that carries the
        // step's mode and time.
        List<CookElectricStepBean> CookElectricStepBeans = ChartDataReviseUtil.CookElectricStepDataToLine(payload.smartPanModeCurveParams);
        for (int i = 0; i < CookElectricStepBeans.size(); i++) {
            Pot.Interaction interaction = new Pot.Interaction();
            interaction.key = i + 1;
            interaction.length = 3;
            interaction.value = new int[interaction.length];
            interaction.value[0] = CookElectricStepBeans.get(i).electricModel;
            interaction.time = CookElectricStepBeans.get(i).electricTime;
            interactions.add(interaction);
        }
        pot.setPOTElectric(isSentlistPos.get(0), interactions, new VoidCallback() {
            @Override
            public void onSuccess() {
                // The menu curve is written only after the electric parameters succeed.
                setPMenu(position, payload, iscook);
            }

            @Override
            public void onFailure(Throwable t) {
                // Failures retry up to three times, one second apart, with iscook passed as false.
                if (setPOTElectricCount < 3) {
                    setPOTElectricCount++;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setPOTElectric(position, payload, false);
                        }
                    }, 1000);
                }

            }
        });
    }

    /**
     * Sends a single interaction with key 0x04 and six values: the mode, the recipe id bytes, and
     * the control flag.
     */
    private void curveRestore153(int type, int control, int Recipeid) {
        Pot.Interaction interaction = new Pot.Interaction();
        interaction.key = 0x04;
        interaction.length = 6;

        interaction.value = new int[interaction.length];

        interaction.value[0] = type;//菜谱炒制模式

        byte[] id = ByteUtils.intToBytes2(Recipeid);//菜谱id
        interaction.value[1] = id[0];//菜谱id
        interaction.value[2] = id[1];//菜谱id
        interaction.value[3] = id[1];//菜谱id
        interaction.value[4] = id[1];//菜谱id

        interaction.value[5] = control;//菜谱是否暂停

        List<Pot.Interaction> interactions = new ArrayList<Pot.Interaction>();
        interactions.add(interaction);
        // The success callback does nothing, and only failures are shown as a toast.
        pot.setInteraction(interactions, new VoidCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(Throwable t) {
                ToastUtils.show(t.getMessage());
            }
        });
    }

    // 设置菜谱同步状态
    private void setRecipeDownloadTips(short status) {
        // The first AbsHidKit among all devices is used; nothing is sent if there is none or it is
        // offline.
        Iterable<IDevice> devices = Plat.deviceService.queryAll();
        AbsHidKit hidKit = null;
        for (IDevice device : devices) {
            if (device instanceof AbsHidKit) {
                hidKit = (AbsHidKit) device;
                break;
            }
        }
        if (hidKit != null && hidKit.isConnected()) {
            // The slot number passed as status is the last value, and both callbacks are empty, so
            // the result is ignored.
            hidKit.setHidKitStatusCombined(
                    (short) 1,
                    (short) 3,
                    (short) 1,
                    status, new VoidCallback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onFailure(Throwable t) {

                        }
                    });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


}
