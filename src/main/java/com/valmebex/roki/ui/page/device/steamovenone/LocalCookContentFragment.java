/*
 * Shows a two-column grid of local cookbook entries for one steam oven and starts the chosen
 * recipe on that oven. Its arguments bundle supplies the entries, the device guid, descaling text
 * and a device type `dt`. `onViewCreated` reads that bundle and picks the layout from `dt`. Types
 * "DB610" and "B610D" open a detail page on tap. Any other type parses the tapped entry's JSON,
 * checks the door and opens a time picker; the confirmed time goes through `sendCommand` to
 * `setLocalRecipeCommand`. `onEvent` keeps the cached device object current, so the door and power
 * checks read fresh state.
 */
package com.valmebex.roki.ui.page.device.steamovenone;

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
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.common.base.Objects;
import com.google.common.eventbus.Subscribe;
import com.hjq.toast.ToastUtils;
import com.elsaria.VoidCallback;
import com.elsaria.plat.Plat;
import com.elsaria.ui.UIService;
import com.valmebex.common.events.SteamOvenOpenDoorSteamEvent;
import com.valmebex.common.pojos.device.steameovenone.AbsSteameOvenOne;
import com.valmebex.roki.R;
import com.valmebex.roki.factory.RokiDialogFactory;
import com.valmebex.roki.listener.IRokiDialog;
import com.valmebex.roki.ui.adapter.CommonItemDecoration;
import com.valmebex.roki.ui.adapter.LocalBookAdapter;
import com.valmebex.roki.ui.adapter3.Rv610LocalRecipe2Adapter;
import com.valmebex.roki.ui.dialog.AbsSettingDialog;
import com.valmebex.roki.ui.page.device.oven.CookBookTag;
import com.valmebex.roki.utils.TestDatas;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocalCookContentFragment extends Fragment {
    RecyclerView rv_view;
    ArrayList<CookBookTag> tags;
    private String mode;
    private String guid;
    private String needDescalingParams;
    private IRokiDialog descalingTipsDialog;
    /**
     * Device object looked up from `guid`; `onEvent` replaces it with newer copies carrying the
     * same ID. It is null if no arguments were given.
     */
    private AbsSteameOvenOne absSteameOvenOne;

    /**
     * Device type string; only "DB610" and "B610D" switch to the detail-page grid.
     */
    private String dt;
    /**
     * Set on each tap of the default grid: true when the entry's `allTimeUse` string is non-empty.
     */
    boolean allTimeUseTag;

    /**
     * Arguments are only attached when `cookBookTag` is non-null. With null tags, `getArguments()`
     * is null and every field read in `onViewCreated` stays null.
     */
    public static Fragment instance(ArrayList<CookBookTag> cookBookTag, String guid, String needDescalingParams) {
        LocalCookContentFragment fragment = new LocalCookContentFragment();
        if (cookBookTag != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("tags", cookBookTag);
            bundle.putString("guid", guid);
            bundle.putString("descaling", needDescalingParams);
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    /**
     * Same as the three-argument factory, but also stores `dt`, which selects the grid variant.
     */
    public static Fragment instance(ArrayList<CookBookTag> cookBookTag, String guid, String needDescalingParams,
                                    String dt) {
        LocalCookContentFragment fragment = new LocalCookContentFragment();
        if (cookBookTag != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("tags", cookBookTag);
            bundle.putString("guid", guid);
            bundle.putString("descaling", needDescalingParams);
            bundle.putString("dt", dt);
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    /**
     * Also stores `title`; this class never reads that key back.
     */
    public static Fragment instance(ArrayList<CookBookTag> cookBookTag, String guid, String needDescalingParams,
                                    String dt, String title) {
        LocalCookContentFragment fragment = new LocalCookContentFragment();
        if (cookBookTag != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("tags", cookBookTag);
            bundle.putString("guid", guid);
            bundle.putString("descaling", needDescalingParams);
            bundle.putString("dt", dt);
            bundle.putString("title", title);
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflat, ViewGroup viewGroup, Bundle bundle) {
        // Inflated with a null parent and not attached; the fragment framework attaches the
        // returned view.
        return inflat.inflate(R.layout.local_cook_item, null);
    }

    @Override
    public void onViewCreated(@NonNull View itemView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(itemView, savedInstanceState);
        rv_view = itemView.findViewById(R.id.rv_view);
        Bundle bundle = getArguments();
        if (bundle != null) {
            tags = (ArrayList<CookBookTag>) bundle.getSerializable("tags");
            guid = bundle.getString("guid");
            needDescalingParams = bundle.getString("descaling");
            dt = bundle.getString("dt");
            // Requires that the guid names a child device of type `AbsSteameOvenOne`, or the cast
            // throws.
            absSteameOvenOne = (AbsSteameOvenOne) Plat.deviceService.lookupChild(guid);
        }

        // String equality on the constant side makes a null `dt` fall through to the default grid.
        if ("DB610".equals(dt) || "B610D".equals(dt)) {
            rv_view.setLayoutManager(new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false));
            Rv610LocalRecipe2Adapter clAdapter = new Rv610LocalRecipe2Adapter();
            rv_view.setAdapter(clAdapter);
            clAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                    // Reuses the fragment's own arguments and adds the tapped index, so the detail
                    // page gets the tags, guid and descaling text along with `position`.
                    Bundle bundle = getArguments();
                    bundle.putInt("position", position);
                    UIService.getInstance().postPage("Local610CookbookDetailPage", bundle);
                }
            });

            clAdapter.addData(tags);

        } else {

            // With null or empty tags no adapter is set and the list stays blank.
            if (null != tags && tags.size() > 0) {
                LocalBookAdapter localBookAdapter = new LocalBookAdapter(getContext(), tags);
                rv_view.setAdapter(localBookAdapter);
                rv_view.setHasFixedSize(true);
                StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2
                        , StaggeredGridLayoutManager.VERTICAL);
                rv_view.addItemDecoration(new CommonItemDecoration(20, 20));
                rv_view.setLayoutManager(layoutManager);
                rv_view.setItemAnimator(null);
                localBookAdapter.setOnItemRecyclerClick(new LocalBookAdapter.OnItemRecyclerClick() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // The entry JSON must contain `model.value`, `setTimeDef.value` (a numeric
                        // string) and `setTime.value` (an integer array). A missing key throws
                        // `JSONException`, which is only logged, so the tap does nothing.
                        String functionParams = tags.get(position).functionParams;

                        JSONObject json = null;
                        try {
                            json = new JSONObject(functionParams);
                            mode = json.getJSONObject("model").getString("value");
                            String defuaultTime = json.getJSONObject("setTimeDef").getString("value");
                            JSONArray array = json.getJSONObject("setTime").getJSONArray("value");
                            List<Integer> timeArray = new ArrayList<Integer>();
                            for (int i = 0; i < array.length(); i++) {
                                // Each element must already be an Integer; any other type raises
                                // `ClassCastException`, which the catch below does not handle.
                                timeArray.add((Integer) array.get(i));
                            }

                            List<Integer> data = TestDatas.createModeDataTime(timeArray);

                            //            需要判断是否是alltime 联动
                            if (!"".equals(mode) && !"".equals(mode)) {
                                // Runs only when `mode` is all digits. For example, "3" passes and
                                // "a3" does not, and then the tap does nothing.
                                if (isNumeric(mode)) {
                                    int defaultTime = Integer.parseInt(defuaultTime);
                                    // Door status 1 blocks the start with a toast warning that the
                                    // door is not closed, and no picker opens.
                                    if (absSteameOvenOne.doorStatusValue == 1) {
                                        ToastUtils.show("门未关好，请检查并确认关好门");
                                        return;
                                    }
                                    // `optString` returns "" when the key is absent, so a missing
                                    // key leaves the tag false.
                                    String allTimeuse = json.optString("allTimeUse");

                                    allTimeUseTag = !"".equals(allTimeuse);
                                    setDurationTime(data, defaultTime, "分钟");

                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dialogs shown from this fragment are dismissed with its view so they don't outlive the
        // page.
        if (absSettingDialog != null) {
            absSettingDialog.dismiss();
        }
        if (descalingTipsDialog != null) {
            descalingTipsDialog.dismiss();
        }
    }

    AbsSettingDialog absSettingDialog;

    private void setDurationTime(List<Integer> data, int defaultTime, String unit) {
        List buttonData = TestDatas.createButtonText(unit, "取消",
                "开始工作", null);
        // The list built from `setTime` becomes the picker choices, with `defaultTime`
        // preselected. Each call replaces the stored dialog reference.
        absSettingDialog = new AbsSettingDialog<>(getContext(),
                data, buttonData, defaultTime);
        absSettingDialog.show(absSettingDialog);

        absSettingDialog.setListener(new AbsSettingDialog.PickListener() {

            @Override
            public void onConfirm(Object data) {
                // The picked value is expected to be an Integer minute count.
                int time = (Integer) data;
                sendCommand(time);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    public void sendCommand(final int time) {
        // In power states 0 and 1 the oven is first switched on, then the recipe is sent. In any
        // other state the recipe is sent at once. If power-on fails, nothing is sent.
        if (absSteameOvenOne.powerState == 1 || absSteameOvenOne.powerState == 0) {
            absSteameOvenOne.setSteameOvenStatus_on(new VoidCallback() {
                @Override
                public void onSuccess() {
                    // Waits 500 ms after power-on succeeds before sending the recipe command, on
                    // the looper of the thread running this callback.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setLocalRecipeCommand(time);

                        }
                    }, 500);

                }

                @Override
                public void onFailure(Throwable t) {
                }
            });
        } else {
            setLocalRecipeCommand(time);
        }
    }

    /**
     * `[0-9]*` also matches the empty string, so "" returns true. Signs and decimals ("-1", "2.5")
     * return false.
     */
    public boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }

    private void setLocalRecipeCommand(int time) {
        short timemode = 0;
        // Times up to 255 send `timemode` 0 and larger ones send 1. For example, 90 gives 0 and
        // 300 gives 1.
        if (time <= 255) {
            timemode = 0;
        } else {
            timemode = 1;
        }
        // `mode` must fit a short: "40000" passes `isNumeric` but makes `parseShort` throw. On
        // success the page is popped; on failure nothing happens.
        absSteameOvenOne.setLocalRecipeMode(timemode, Short.parseShort(mode), time, (short) 0, new VoidCallback() {
            @Override
            public void onSuccess() {
                UIService.getInstance().popBack();
            }

            @Override
            public void onFailure(Throwable throwable) {
            }
        });
    }


    @Subscribe
    public void onEvent(SteamOvenOpenDoorSteamEvent event) {
        // Matching by device ID only replaces the cached object for the same oven, keeping
        // `doorStatusValue` and `powerState` current. Guava's `Objects.equal` tolerates null IDs.
        if (absSteameOvenOne != null && Objects.equal(absSteameOvenOne.getID(), event.pojo.getID())) {
            absSteameOvenOne = event.pojo;
        }
    }

    /**
     * Reads `needDescaling.title`, `content` and `positiveButton` from the descaling JSON. An
     * empty string or any parse exception leaves all three null, and the dialog is still shown
     * with those nulls.
     */
    private void descalingDialog() {

        String title = null;
        String content = null;
        String okButton = null;
        try {
            if (!"".equals(needDescalingParams)) {
                JSONObject jsonObject = new JSONObject(needDescalingParams);
                JSONObject jsonObject1 = jsonObject.getJSONObject("needDescaling");
                title = jsonObject1.getString("title");
                content = jsonObject1.getString("content");
                okButton = jsonObject1.getString("positiveButton");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Dialog type 2 from the factory; OK only dismisses it.
        descalingTipsDialog = RokiDialogFactory.createDialogByType(getContext(), 2);
        descalingTipsDialog.setTitleText(title);
        descalingTipsDialog.setContentText(content);
        descalingTipsDialog.setOkBtn(okButton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (descalingTipsDialog != null) {
                    descalingTipsDialog.dismiss();
                }
            }
        });
        descalingTipsDialog.show();
    }

}
