/*
 * Shows the result page after a failed device connection. onCreateView reads the failure code,
 * return flag, device type and guid from the arguments, makes exactly one of four explanation
 * groups visible and labels the commit button; the catch-all case also checks the network at once.
 * Clicks are routed through onClick to navigation, help web pages, a network re-check and usage
 * statistics. Both the back view and the hardware back key return to the WifiConnect or DeviceAdd
 * page depending on isBack, and dt and guid are only read when posting connection log entries.
 */
package com.valmebex.roki.ui.page.device;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.DeviceUtils;
import com.google.common.eventbus.Subscribe;
import com.elsaria.plat.Plat;
import com.elsaria.plat.events.PageBackEvent;
import com.elsaria.ui.UIService;
import com.elsaria.ui.ext.BasePage;
import com.elsaria.utils.EventUtils;
import com.valmebex.common.events.FamilyRemoveEvent;
import com.valmebex.common.io.cloud.RokiRestHelper;
import com.valmebex.roki.R;
import com.valmebex.roki.factory.RokiDialogFactory;
import com.valmebex.roki.jetpack.ext.MyHelpKt;
import com.valmebex.roki.listener.IRokiDialog;
import com.valmebex.roki.ui.activity3.ActivityWebViewActivity;
import com.valmebex.roki.ui.view.networkoptimization.NetWorkStateUtils;
import com.valmebex.roki.utils.BlueContentLogUtil;

import java.util.HashMap;

public class DeviceBlueConnFailInfoPage extends BasePage implements View.OnClickListener {
    private ImageView ivNetwork;
    private TextView tvNetworkPrompt;
    /**
     * Starts as the catch-all code; when arguments exist it is replaced by their fail_code, and
     * Bundle.getInt yields 0 if that key is absent.
     */
    public int failCode = FailEnum.FAIL_OTHER.value;
    /**
     * Chooses the back target: true returns to WifiConnect, false to DeviceAdd, for the back view,
     * the commit button and the hardware back key alike.
     */
    private boolean isBack = false;
    private String dt;
    private String guid;
    private ViewGroup failScanDeviceGroup;
    private ViewGroup failErrorPwdGroup;
    private ViewGroup failTimeOutGroup;
    private ViewGroup failOtherGroup;
    private Button btnCommit;
    private final String TAG = "蓝牙连接日志";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.page_blue_fail_info,
                container, false);
        failScanDeviceGroup = (ViewGroup) rootView.findViewById(R.id.fail_scan_device);
        failErrorPwdGroup = (ViewGroup) rootView.findViewById(R.id.fail_network_error_pwd);
        failTimeOutGroup = (ViewGroup) rootView.findViewById(R.id.fail_network_time_out);
        failOtherGroup = (ViewGroup) rootView.findViewById(R.id.fail_network_other);
        ivNetwork = (ImageView) rootView.findViewById(R.id.img_wifi_state);
        tvNetworkPrompt = (TextView) rootView.findViewById(R.id.tv_wifi_state);
        btnCommit = (Button) rootView.findViewById(R.id.btn_commit);
        btnCommit.setOnClickListener(this);

        rootView.findViewById(R.id.img_faq).setOnClickListener(this);
        rootView.findViewById(R.id.img_back).setOnClickListener(this);
        rootView.findViewById(R.id.tv_prompt_2).setOnClickListener(this);
        rootView.findViewById(R.id.tv_test_wifi).setOnClickListener(this);
        // Without arguments the field defaults stay, so failCode keeps the catch-all value and dt
        // and guid stay null for logging.
        Bundle bundle = getArguments();
        if (null != bundle) {
            failCode = bundle.getInt("fail_code");
            isBack = bundle.getBoolean("is_back");
            dt = bundle.getString("DeviceDt");
            guid = bundle.getString("guid");
        }
        // Each branch shows one group and hides the other three; any code not matched here,
        // including an unknown one, falls to the last branch.
        if (failCode == FailEnum.FAIL_SCAN_DEVICE.value) {
            failScanDeviceGroup.setVisibility(View.VISIBLE);
            failErrorPwdGroup.setVisibility(View.GONE);
            failTimeOutGroup.setVisibility(View.GONE);
            failOtherGroup.setVisibility(View.GONE);
            btnCommit.setText(R.string.connect_reconnect);
        } else if (failCode == FailEnum.FAIL_NOT_CONNECTED.value) {
            failScanDeviceGroup.setVisibility(View.GONE);
            failErrorPwdGroup.setVisibility(View.GONE);
            failTimeOutGroup.setVisibility(View.VISIBLE);
            failOtherGroup.setVisibility(View.GONE);
            btnCommit.setText(R.string.connect_reconnect);
        } else if (failCode == FailEnum.FAIL_INCORRECT_PASSWORD.value) {
            failScanDeviceGroup.setVisibility(View.GONE);
            failErrorPwdGroup.setVisibility(View.VISIBLE);
            failTimeOutGroup.setVisibility(View.GONE);
            failOtherGroup.setVisibility(View.GONE);
            btnCommit.setText(R.string.connect_reconnect);
        } else {
            failScanDeviceGroup.setVisibility(View.GONE);
            failErrorPwdGroup.setVisibility(View.GONE);
            failTimeOutGroup.setVisibility(View.GONE);
            failOtherGroup.setVisibility(View.VISIBLE);
            // Only the catch-all case fills the network status views immediately; in the other
            // cases they are set only when tv_test_wifi is tapped.
            testWifiState();
            btnCommit.setText(R.string.checked_reconnect);
        }




        return rootView;
    }

    @Override
    public void onPageInActivated() {
        super.onPageInActivated();
        // Posts a connection log entry with the device type, guid and fixed codes each time this
        // hook runs.
        BlueContentLogUtil.getInstance().postLog(dt, guid, -1, -1, -1, 6005, "");
    }





    /**
     * Reports a networking_leave statistic: the outer map carries the event id and pathType "0",
     * and its params map carries the phone model and the given eventSource label.
     */
    private void statisticsAction(String eventSource){

        HashMap<String,String> params_exit=new HashMap();
        params_exit.put("phoneModel", DeviceUtils.getModel());
        params_exit.put("eventSource",eventSource);

        HashMap<String,Object> needExitMap= new HashMap();
        needExitMap.put("eventId","networking_leave");
        needExitMap.put("pathType", "0");
        needExitMap.put("params",params_exit);
        RokiRestHelper.getDataStatistics(needExitMap);
    }



    /**
     * Only a connected Wi-Fi network counts as OK; a connection of another type and no connection
     * both show the same error icon, text and colour. Colours are given as ARGB hex strings.
     */
    private void testWifiState() {
        if (NetWorkStateUtils.isNetworkConnected(activity)
                && NetWorkStateUtils.isWifi(activity)) {
            ivNetwork.setImageResource(R.mipmap.icon_wifi_ok_new);
            tvNetworkPrompt.setText("网络畅通");
            tvNetworkPrompt.setTextColor(Color.parseColor("#FF17A981"));
        } else if (NetWorkStateUtils.isNetworkConnected(activity)
                && !NetWorkStateUtils.isWifi(activity)) {
            ivNetwork.setImageResource(R.mipmap.icon_wifi_error_new);
            tvNetworkPrompt.setText("网络故障");
            tvNetworkPrompt.setTextColor(Color.parseColor("#FFE70000"));
        } else {
            ivNetwork.setImageResource(R.mipmap.icon_wifi_error_new);
            tvNetworkPrompt.setText("网络故障");
            tvNetworkPrompt.setTextColor(Color.parseColor("#FFE70000"));
        }
    }

    /**
     * The dialog is shown before its buttons are set; the cancel listener does nothing itself,
     * while OK dismisses and opens the dialer prefilled with the after-sale number, since
     * ACTION_DIAL leaves placing the call to the user.
     */
    public void callAfterSale() {
        IRokiDialog dialog = RokiDialogFactory.createDialogByType(getContext(), 0);
        dialog.setTitleText(R.string.after_sale_phone);
        dialog.show();
        dialog.setCancelBtn(R.string.can_btn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        dialog.setOkBtn(R.string.ok_btn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Uri data = Uri.parse(String.format("tel:%s", getString(R.string.after_sale_phone)));
                Intent intent = new Intent(Intent.ACTION_DIAL, data);
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed by returning true after navigating, so the default back handling does
        // not run; any other key returns false and is left to the caller.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isBack) {
                UIService.getInstance().returnToPage("WifiConnect");
            } else {
                UIService.getInstance().returnToPage("DeviceAdd");
            }
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Posts a PageBackEvent naming DeviceBlueContentPage whenever this page is destroyed,
        // whatever route closed it.
        EventUtils.postEvent(new PageBackEvent("DeviceBlueContentPage"));
    }

    /**
     * Guava event-bus handler: when a family removal event arrives it sends the home device
     * broadcast first and then returns to the home page.
     */
    @Subscribe
    public void onEvent(FamilyRemoveEvent event) {
        MyHelpKt.sendHomeDeviceBroadcast(activity);
        UIService.getInstance().returnHome();
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.img_back:
                //埋点
                BlueContentLogUtil.getInstance().postLog(dt, guid, -1, -1, -1, 40, "");
                statisticsAction("返回");
                if (isBack) {
                    UIService.getInstance().returnToPage("WifiConnect");
                } else{
                    UIService.getInstance().returnToPage("DeviceAdd");
                }
                break;
            case R.id.btn_commit:
                // Retry does not reconnect here; it reports the statistic and navigates to the
                // same page as the back view does.
                statisticsAction("点击重试");
                if (isBack) {
                    UIService.getInstance().returnToPage("WifiConnect");
                } else {
                    UIService.getInstance().returnToPage("DeviceAdd");
                }
                break;
            case R.id.img_faq:
                // The help page is an H5 route appended to the server's H5 base URL and passed to
                // the web view inside a nested Bundle under the key bundle.
                String url = Plat.serverOpt.getH5Url() +"/distActTwo/index.html#/deviceBindQues";
                Intent intent = new Intent(activity, ActivityWebViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("url",url);
                intent.putExtra("bundle",bundle);
                activity.startActivity(intent);

                // A tap reports two statistics: frequently_asked_questions from the failure page,
                // then networking_leave with the help label.
                HashMap<String, String> params_ques = new HashMap();
                params_ques.put("phoneModel", DeviceUtils.getModel());
                params_ques.put("eventSource", "失败页");

                HashMap<String, Object> queryParamsMap_ques = new HashMap<>();
                queryParamsMap_ques.put("eventId", "frequently_asked_questions");
                queryParamsMap_ques.put("pathType", "0");
                queryParamsMap_ques.put("params", params_ques);
                RokiRestHelper.getDataStatistics(queryParamsMap_ques);

                statisticsAction("问题解答");
                break;
            case R.id.tv_prompt_2:
                Intent promptIntent = getPromptIntent();
                activity.startActivity(promptIntent);
                break;

            case R.id.tv_reset:
                callAfterSale();
                break;
            case R.id.tv_test_wifi:
                // Re-runs the network check so the status views reflect the current connection.
                testWifiState();
                break;
            default:
                break;
        }
    }

    /**
     * Builds the web view intent for the 2.4G/5G Wi-Fi band help page, nesting url, title and
     * force_show_title set to true in a Bundle under the key bundle.
     */
    private Intent getPromptIntent() {
        String url = Plat.serverOpt.getH5Url() +"/distActTwo/index.html#/deviceBindQuesDetail?id=3" ;
        Intent intent = new Intent(activity, ActivityWebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title","如何区分Wi-Fi2.4G 、5G频段?");
        bundle.putBoolean("force_show_title",true);
        intent.putExtra("bundle",bundle);
        return intent;
    }
}
