/*
 * Lets the user search a pot's recipe list and add a recipe to one of five favourite slots on the
 * pot. Each page load fills allList, collects the sent entries and rebuilds the free slot list,
 * but only a non-empty search term fills choseList, which is the list the grid shows. Adding a
 * recipe runs a fixed chain: curve query, electric-mode steps sent to the pot, a hid kit status
 * update, menu stages sent to the pot, a cloud lookup of used slots, then a cloud post that marks
 * the entry sent. Every step of that chain reads the first element of isSentlistPos as its slot,
 * and the two retry counters are reset when the curve query returns.
 */
package com.valmebex.roki.ui.activity3.device.pot;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.common.base.Strings;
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
import com.elsaria.utils.EventUtils;
import com.valmebex.common.events.PotMenuAddRefreshEvent;
import com.valmebex.common.io.cloud.RokiRestHelper;
import com.valmebex.common.pojos.device.Pot.Pot;
import com.valmebex.common.pojos.device.hidkit.AbsHidKit;
import com.valmebex.roki.R;
import com.valmebex.roki.model.bean.CookElectricStepBean;
import com.valmebex.roki.model.bean.PotOilTempParams;
import com.valmebex.roki.ui.activity3.device.base.DeviceBaseFuntionActivity;
import com.valmebex.roki.ui.activity3.recipedetail.RecipeDetailActivity;
import com.valmebex.roki.ui.adapter3.PotMoreMenuAdapter1;
import com.valmebex.roki.ui.view.RecipeSearchTitleView;
import com.valmebex.roki.utils.PotMenuCookSetUtil;
import com.valmebex.roki.utils.chart.ChartDataReviseUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.json.JSONObject;

public class PotMoreMenuChoiceActivity extends DeviceBaseFuntionActivity {

    RecipeSearchTitleView title;
    Pot pot;
    RecyclerView rv_p_munu;
    PotMoreMenuAdapter1 mPotMoreMenuAdapter;
    /**
     * Every entry from the last successful fetch, before the search filter.
     */
    List<Reponses.PotPCookBean.DatasDTO> allList = new ArrayList<>();
    /**
     * Entries whose name contains the search term; the adapter shows this list, and click tags are
     * indexes into it.
     */
    List<Reponses.PotPCookBean.DatasDTO> choseList = new ArrayList<>();
    /**
     * Entries already sent to the pot; its size is checked against five before an add starts.
     */
    List<Reponses.PotPCookBean.DatasDTO> isSentlist = new ArrayList<>();
    /**
     * Free slot numbers; the first element is the slot the next recipe goes to, and postPotPCook
     * drops it once the add succeeds.
     */
    List<Integer> isSentlistPos = new ArrayList<>();
    String mGuid;
    /**
     * Retries done by setPOTElectric in the current add; compared against 3 before each retry.
     */
    int setPOTElectricCount = 0;
    /**
     * Retries done by setPMenu in the current add; compared against 3 before each retry.
     */
    int setPMenuCount = 0;

    @Override
    protected void initView() {
        title = (RecipeSearchTitleView) findViewById(R.id.title_sear);
        rv_p_munu = findViewById(R.id.rv_p_munu);
        RecipeSearchTitleView.OnCancelSearchCallback callback = new RecipeSearchTitleView.OnCancelSearchCallback() {
            @Override
            public void onCancel() {
                //取消导航栏中的搜索按钮
            }

            @Override
            public void onSearchReturn() {
            }

            @Override
            public void onWordChanged(String word) {
                //导航栏内容变化时
                onSearchWord(word);
            }
        };
        title.findViewById(R.id.search_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        title.setOnCancelSearchCallback(callback);

        // Replaces the empty listener set above, so the return button closes the activity.
        title.findViewById(R.id.search_return).setOnClickListener(v -> finish());

        // Slots 1 to 5 are free until the first page load rebuilds this list.
        isSentlistPos.add(1);
        isSentlistPos.add(2);
        isSentlistPos.add(3);
        isSentlistPos.add(4);
        isSentlistPos.add(5);
    }

    @Override
    protected void dealData() {
        if (mDevice instanceof Pot)
            pot = (Pot) mDevice;
        mGuid = getIntent().getBundleExtra("bundle").getString("guid");
        // Two columns with orientation 1, which is RecyclerView.VERTICAL, and no reversed layout.
        rv_p_munu.setLayoutManager(new GridLayoutManager(getContext(), 2, 1, false));
        mPotMoreMenuAdapter = new PotMoreMenuAdapter1(choseList, this);
        rv_p_munu.setAdapter(mPotMoreMenuAdapter);
        mPotMoreMenuAdapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The adapter stores the item position as the view tag, read back here as text.
                int position = Integer.parseInt(view.getTag().toString());
                Intent intent = new Intent(getContext(), RecipeDetailActivity.class);
                intent.putExtra("Id", choseList.get(position).cookbookId);
                startActivity(intent);
            }
        });
        mPotMoreMenuAdapter.setOnAddClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Five sent entries fill slots 1 to 5, so no curve query is made.
                if (isSentlist.size() >= 5) {
                    ToastUtils.show("我的最爱菜谱已达上限，请删除部分菜谱。");
                } else {
                    int position = Integer.parseInt(view.getTag().toString());
                    // The clicked entry is kept, as a new search may replace choseList meanwhile.
                    Reponses.PotPCookBean.DatasDTO chosen = choseList.get(position);

                    // The curve is fetched by curveCookbookId and the device guid; a failed query
                    // ends the add without a message.
                    RokiRestHelper.cookingCurvequery(chosen.curveCookbookId.toString(), mGuid, new Callback<com.valmebex.common.io.cloud.Reponses.CookingCurveQueryRes>() {
                        @Override
                        public void onSuccess(com.valmebex.common.io.cloud.Reponses.CookingCurveQueryRes cookingCurveQueryRes) {

                            // The payload gets the display fields of the chosen entry, so later
                            // steps and the posted event carry them.
                            cookingCurveQueryRes.payload.cookbookId = chosen.cookbookId;
                            cookingCurveQueryRes.payload.cookbookImgCover = chosen.cookbookImgCover;
                            cookingCurveQueryRes.payload.cookbookName = chosen.cookbookName;
                            // A null grounding counts as true.
                            cookingCurveQueryRes.payload.grounding = chosen.grounding == null || chosen.grounding;//菜谱上下架状态
                            setPOTElectricCount = 0;
                            setPMenuCount = 0;
                            // The counters start at zero for each add, so each add gets its own
                            // three retries per step.
                            setPOTElectric(position, cookingCurveQueryRes.payload);
                        }

                        @Override
                        public void onFailure(Throwable throwable) {
                        }
                    });
                }
            }
        });

        // Search is disabled until the first page load returns, because that load sets up isSentlist and
        // the free slots.
        title.setEnabled(false);
        // A null term rebuilds the lists but leaves choseList empty, so the grid stays blank until
        // a search term is entered.
        getPotPCookPage(null);

    }

    /**
     * 根据输入内容搜索菜谱
     */
    void onSearchWord(String s) {
        // An empty word is ignored, so clearing the box keeps the last results on screen.
        if (Strings.isNullOrEmpty(s)) return;
        getPotPCookPage(s);
    }

    private void getPotPCookPage(String s) {
        // Page 0 with size 1000 fetches the list in one request; the term is sent to the cloud and
        // also applied locally below.
        CloudHelper.getPotPCookPage(mGuid, 0, 1000, s, new Callback<Reponses.PotPCookBean>() {
            @Override
            public void onSuccess(Reponses.PotPCookBean datasDTO) {
                // allList, isSentlist and isSentlistPos are rebuilt on every fetch.
                allList.clear();
                isSentlist.clear();
                isSentlistPos.clear();
                // The slots start again from 1 to 5 before the entries marked sent are taken out.
                isSentlistPos.addAll(Arrays.asList(1, 2, 3, 4, 5));
                if (datasDTO.datas != null && datasDTO.datas.size() > 0) {
                    allList.addAll(datasDTO.datas);
                }
                for (int i = 0; i < allList.size(); i++) {

                    if (allList.get(i).isSent) {
                        isSentlist.add(allList.get(i));
                    }
                    if (allList.get(i).isSent) {
                        isSentlistPos.remove(allList.get(i).orderNo);
                    }
                }
                title.setEnabled(true);
                choseList.clear();
                // Only a non-empty term adds entries, and the match is a case-sensitive substring
                // test on cookbookName.
                for (int i = 0; i < allList.size(); i++) {
                    if (!TextUtils.isEmpty(s)) {//搜索
                        if (allList.get(i).cookbookName.contains(s)) {
                            choseList.add(allList.get(i));
                        }
                    }
                }
                mPotMoreMenuAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Throwable throwable) {
                // A later search runs the load again.
                title.setEnabled(true);
                ToastUtils.show("加载失败，请重试");
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pot_more_menu_choice;
    }

    /**
     * 给锅添加菜谱.
     */
    private void setPMenu(int pos, Reponses.PotPCookBean.DatasDTO datasDTO) {//我的最爱菜单
        // The dialog stays up through getPotPSetCookPage and postPotPCook; it closes in the
        // postPotPCook callbacks, after the last retry failure, or on an exception here.
        ProgressDialogHelper.setRunning(getContext(), true);
        try {


            // curveStageParams is parsed as JSON and its "cmdPoints" value converted; a parse
            // error lands in the catch below.
            List<PotOilTempParams.SetPotCurveStageParams> list = PotMenuCookSetUtil.curveStageParamsToList(new JSONObject(datasDTO.curveStageParams).get("cmdPoints").toString());

            List<com.valmebex.roki.model.bean.LineChartDataBean> list2 = PotMenuCookSetUtil.curveDataToLine(datasDTO.temperatureCurveParams);

            // The gear of each stage point is filled in from the temperature curve points.
            list = PotMenuCookSetUtil.curveStageParamsListSetGear(list, list2);


            List<Pot.Interaction> mInteractions = new ArrayList<>();
            // Starts at 1 because each stage spans point i-1 to point i, and its time is the
            // difference: points at 0, 60 and 180 give keys 1 and 2 with times 60 and 120.
            for (int i = 1; i < list.size(); i++) {
                Pot.Interaction interaction = new Pot.Interaction();
                interaction.key = i;
                interaction.length = 6;
                interaction.value = new int[interaction.length];

                interaction.value[0] = list.get(i).control;
                interaction.value[1] = list.get(i).gear;
                int time = list.get(i).time - list.get(i - 1).time;
                interaction.temp = list.get(i).temp;
                interaction.time = time;
                mInteractions.add(interaction);
            }

            // The menu goes to the first free slot, the same slot setPOTElectric used, since
            // nothing changes isSentlistPos before postPotPCook.
            pot.setPMenu(isSentlistPos.get(0), mInteractions, new VoidCallback() {
                @Override
                public void onSuccess() {
                    getPotPSetCookPage(datasDTO, pos);
                }

                @Override
                public void onFailure(Throwable throwable) {
                    // Up to three retries one second apart, four attempts in all; after the last
                    // failure the progress dialog is closed.
                    if (setPMenuCount < 3) {
                        setPMenuCount++;
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                setPMenu(pos, datasDTO);
                            }
                        }, 1000);
                    } else {
                        ProgressDialogHelper.setRunning(getContext(), false);
                    }


                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            ProgressDialogHelper.setRunning(getContext(), false);
        }
    }

    /**
     * 用于设置电磁灶模式的指令
     */
    private void setPOTElectric(int pos, Reponses.PotPCookBean.DatasDTO datasDTO) {
        List<Pot.Interaction> mInteractions = new ArrayList<>();
        //第一步 发送电磁灶控制指令
        List<CookElectricStepBean> list = ChartDataReviseUtil.CookElectricStepDataToLine(datasDTO.smartPanModeCurveParams);
        // One interaction per step with keys from 1; electricTime is used as it stands, not as a
        // difference from the previous step.
        for (int i = 0; i < list.size(); i++) {
            Pot.Interaction interaction = new Pot.Interaction();
            interaction.key = i + 1;
            interaction.length = 3;
            interaction.value = new int[interaction.length];
            interaction.value[0] = list.get(i).electricModel;
            interaction.time = list.get(i).electricTime;
            mInteractions.add(interaction);
        }

        // Runs first in the pot chain; only its success leads on to setPMenu.
        pot.setPOTElectric(isSentlistPos.get(0), mInteractions, new VoidCallback() {
            @Override
            public void onSuccess() {
                // The hid kit gets the slot before the menu stages are sent.
                setRecipeDownloadTips(isSentlistPos.get(0).shortValue());
                setPMenu(pos, datasDTO);

            }

            @Override
            public void onFailure(Throwable throwable) {
                // Up to three retries one second apart; after the third failure the chain stops
                // here and setPMenu is never called.
                if (setPOTElectricCount < 3) {
                    setPOTElectricCount++;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setPOTElectric(pos, datasDTO);
                        }
                    }, 1000);

                }
            }
        });

    }

    /**
     * Asks the cloud which slots are already set, picks the slot for the post, then hands it to
     * postPotPCook.
     */
    private void getPotPSetCookPage(Reponses.PotPCookBean.DatasDTO datasDTO, int pos) {
        CloudHelper.getPotPSetCookPage(mGuid, new Callback<Reponses.PotPCookBean>() {
            @Override
            public void onSuccess(Reponses.PotPCookBean datasDTOS) {
                if (datasDTOS.datas == null || datasDTOS.datas.isEmpty()) {//云端无已设置的最爱菜谱时取本地第一个空位
                    postPotPCook(datasDTO, pos, isSentlistPos.get(0));
                    return;
                }
                //取1、2、3、4、5中未被占用的第一个位置
                List<Integer> list = new ArrayList<>(Arrays.asList(1, 2, 3, 4, 5));
                // Cloud slots are taken out of 1 to 5 and the lowest left is used: used slots 1
                // and 3 leave [2, 4, 5], so slot 2 is posted.
                list.removeAll(datasDTOS.datas.stream().map(i -> i.orderNo).collect(Collectors.toList()));
                postPotPCook(datasDTO, pos, list.get(0));
            }

            @Override
            public void onFailure(Throwable throwable) {
                // Without the cloud answer the local first free slot is used.
                postPotPCook(datasDTO, pos, isSentlistPos.get(0));
            }
        });

    }

    private void postPotPCook(Reponses.PotPCookBean.DatasDTO datasDTO, int pos, int orderNo) {
        CloudHelper.postPotPCook(new Requests.PostPotPCookRequest(datasDTO.cookbookId, mGuid, orderNo), new Callback<RCReponse>() {
            @Override
            public void onSuccess(RCReponse rcReponse) {
                ProgressDialogHelper.setRunning(getContext(), false);
                // datasDTO is the curve query payload, not the entry held in choseList, so the
                // shown entry is updated in the loop below.
                datasDTO.isSent = true;
                datasDTO.orderNo = orderNo;
                // grounding keeps the shelf status set when the curve query returned.
                isSentlist.add(datasDTO);
                // remove(0) picks the int index overload, dropping the first free slot, the one
                // the pot commands were sent to.
                isSentlistPos.remove(0);
                // The entry in choseList is found by cookbookId, and the flag shown by
                // the adapter is updated there.
                for (Reponses.PotPCookBean.DatasDTO item : choseList) {
                    if (Objects.equals(item.cookbookId, datasDTO.cookbookId)) {
                        item.orderNo = orderNo;
                        item.isSent = true;
                    }
                }
                mPotMoreMenuAdapter.notifyDataSetChanged();
                // The event carries the updated payload to other listeners.
                EventUtils.postEvent(new PotMenuAddRefreshEvent(datasDTO));
            }

            @Override
            public void onFailure(Throwable throwable) {
                ProgressDialogHelper.setRunning(getContext(), false);

            }
        });
    }

    /**
     * 设置灶具其他工作状态联锁
     *
     * @param recipeDowningState 下发菜谱所用的位置
     */
    private void setRecipeDownloadTips(short recipeDowningState) {
        IDevice iDevice = null;
        // The first AbsHidKit returned by the device service is used and any others are ignored.
        for (IDevice device : Plat.deviceService.queryAll()) {
            if (device instanceof AbsHidKit) {
                iDevice = device;
                break;
            }
        }
        if (iDevice == null) return;
        AbsHidKit hidKit = (AbsHidKit) iDevice;
        // With no connected hid kit the status update is skipped; both results of the call below
        // are ignored too.
        if (!hidKit.isConnected()) return;

        hidKit.setHidKitStatusCombined(
                (short) 0x01,
                (short) 0x03,
                (short) 0x01,
                recipeDowningState,
                new VoidCallback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onFailure(Throwable throwable) {

                    }
                });
    }
}
