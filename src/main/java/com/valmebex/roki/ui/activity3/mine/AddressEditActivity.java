/*
 * Lets the user add a new delivery address, or edit one passed in as the "Address" extra, by
 * gathering a name, a phone, a province/city/county from a picker dialog and a detail line into
 * one PostAddEditAddressParam. Area data is JSON cached under key "area" in the "roki_area"
 * preferences, and the picker opens only once that cache exists; otherwise DownloadFileHelp is
 * initialised again. When the area-download request succeeds, downloadJson fetches the file,
 * caches its text and remembers its URL. Submitting checks the fields in order and sends an update
 * or an add request, and the activity closes when that request succeeds.
 */
package com.valmebex.roki.ui.activity3.mine;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.elsaria.Callback;
import com.elsaria.services.RestfulService;
import com.elsaria.ui.ext.dialogs.ProgressDialogHelper;
import com.elsaria.utils.FileUtils;
import com.elsaria.utils.StringUtils;
import com.elsaria.utils.api.PreferenceUtils;
import com.valmebex.roki.R;
import com.valmebex.roki.net.OnRequestListener;
import com.valmebex.roki.net.request.api.UserInfoApi;
import com.valmebex.roki.net.request.bean.GetAreaDownloadBean;
import com.valmebex.roki.net.request.bean.GetListAllAreaBean;
import com.valmebex.roki.net.request.bean.PostAddEditAddressParam;
import com.valmebex.roki.tls.RokiTrace;
import com.valmebex.roki.ui.activity3.AppActivity;
import com.valmebex.roki.ui.dialog.type.DialogType_UserUtils;
import com.valmebex.roki.utils.help.DownloadFileHelp;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

/**
 * 地址编辑/添加
 */
public class AddressEditActivity extends AppActivity implements OnRequestListener {
    private UserInfoApi userInfoApi;
    private ImageView img_back;
    private TextView tv_title;
    private EditText et_name;
    private EditText et_phone;
    private RelativeLayout stb_user_area;
    private TextView et_area;
    private EditText et_address;
    private Button btn_commit;
    private GetListAllAreaBean getListAllAreaBean;

    /**
     * 地址json
     */
    private String areaFileJsonJson = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_address_edit;
    }

    @Override
    protected void initView() {
        img_back = findViewById(R.id.img_back);
        tv_title = findViewById(R.id.tv_title);
        et_name = findViewById(R.id.et_name);
        et_phone = findViewById(R.id.et_phone);
        stb_user_area = findViewById(R.id.stb_user_area);
        et_area = findViewById(R.id.et_area);
        et_address = findViewById(R.id.et_address);
        btn_commit = findViewById(R.id.btn_commit);

        setOnClickListener(img_back, stb_user_area, btn_commit);
    }

    /**
     * Starts empty for adding; initData replaces it with the passed-in address when editing. The
     * area picker and the submit handler write their values into whichever object is held here.
     */
    private PostAddEditAddressParam mParam = new PostAddEditAddressParam();

    @Override
    protected void initData() {
        userInfoApi = new UserInfoApi(this);
        //提前下载地址数据
        DownloadFileHelp.getInstance().init(AddressEditActivity.this);
        /**
         * 地址json
         */

        areaFileJsonJson = SPUtils.getInstance("roki_area").getString("area", null);

        // The same extra decides the mode again at submit time: when it is present an update is
        // sent, and when it is absent an add is sent. The province, city and county names are
        // joined with no separator, e.g. X, Y and Z show as XYZ.
        if (getIntent().getSerializableExtra("Address") != null) {
            // 编辑
            mParam = (PostAddEditAddressParam) getIntent().getSerializableExtra("Address");
            tv_title.setText("编辑收货地址");
            et_name.setSingleLine(true);
            et_name.setText(mParam.userName);
            et_phone.setText(mParam.userPhone);
            et_area.setText(mParam.provinceName + mParam.cityName + mParam.countyName);
            et_address.setText(mParam.address);
        }
    }

    @Override
    public void onClick(View v) {
        if (img_back.equals(v)) {
            finish();
        } else if (stb_user_area.equals(v)) {
            //地址数据未下载完成时重新下载
            String areaFileJsonJson = SPUtils.getInstance("roki_area").getString("area", null);
            // This reads the stored preference, not the areaFileJsonJson field, so JSON written to
            // preferences after initData ran is picked up even if the field still holds its older
            // value.
            if (areaFileJsonJson == null) {
                DownloadFileHelp.getInstance().init(AddressEditActivity.this);
                toast("资源下载中，请稍后再试");
            } else {
                DialogType_UserUtils dialogType_userUtils = new DialogType_UserUtils(this);
                dialogType_userUtils.choiceUserArea(new DialogType_UserUtils.OnSelectAreListener() {
                    @Override
                    public void onSelectArea(GetListAllAreaBean bean, GetListAllAreaBean.ChildsDTOX c, GetListAllAreaBean.ChildsDTOX.ChildsDTO cc) {
                        // The codes and names for all three levels are copied into mParam. The
                        // submit check on provinceName relies on this callback or on the edit
                        // extra having filled it.
                        et_area.setText(bean.areaName + c.areaName + cc.areaName);
                        mParam.provinceCode = bean.areaCode;
                        mParam.provinceName = bean.areaName;
                        mParam.cityCode = c.areaCode;
                        mParam.cityName = c.areaName;
                        mParam.countyCode = cc.areaCode;
                        mParam.countyName = cc.areaName;
                    }
                });
            }
        } else if (btn_commit.equals(v)) {
            mParam.userName = et_name.getText().toString();
            mParam.userPhone = et_phone.getText().toString();
            mParam.address = et_address.getText().toString();

            // The text fields are copied into mParam before any check, and the first failing check
            // shows its message and stops, e.g. an empty name reports only the name prompt even
            // when the phone is also empty.
            if (empty(mParam.userName)) {
                toast("请输入姓名");
            } else if (empty(mParam.userPhone)) {
                toast("请输入电话");
            } else if (!StringUtils.isMobileAddress(mParam.userPhone)) {
                toast("手机号格式错误");
            } else if (empty(mParam.provinceName)) {
                toast("请选择所在地区");
            } else if (empty(mParam.address)) {
                toast("请输入详细地址");
            } else {
                if (getIntent().getSerializableExtra("Address") != null) {
                    // 修改
                    userInfoApi.updateMyAddress(mParam);
                } else {
                    // 添加
                    userInfoApi.postAddMyAddress(mParam);
                }
            }
        }
    }

    /**
     * Null and whitespace-only text count as empty, e.g. "  " returns true while " a " returns
     * false.
     */
    private static boolean empty(String str) {
        if (str == null || str.trim().isEmpty()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 文件 下载
     *
     * @param url 下载url
     */
    private void downloadJson(String url) {
        // The progress dialog is shown before the request and hidden in both callbacks. That
        // includes a success callback with a null Uri, in which case nothing is stored.
        ProgressDialogHelper.setRunning(AddressEditActivity.this, true);
        RestfulService.getInstance().downFile(url, "area.json", new Callback<Uri>() {
            @Override
            public void onSuccess(Uri uri) {
                if (uri != null) {
                    // The file text goes into the field and the "roki_area" preferences before the
                    // URL is saved under "downloadAreaUrl", which onSuccess compares against to
                    // skip a repeat download. The temporary file is then deleted because its
                    // contents now live in preferences.
                    String fileJson = getFileFromSD(uri.getPath());
                    areaFileJsonJson = fileJson;
                    SPUtils.getInstance("roki_area").put("area", fileJson);
                    PreferenceUtils.setString("downloadAreaUrl", url);
                    // 删除临时文件
                    FileUtils.deleteFile(uri.getPath());
                }
                ProgressDialogHelper.setRunning(AddressEditActivity.this, false);
            }

            @Override
            public void onFailure(Throwable t) {
                ProgressDialogHelper.setRunning(AddressEditActivity.this, false);
            }
        });
    }

    /**
     * 从本地读取文件
     */
    private String getFileFromSD(String path) {
        // Lines are joined with their line breaks dropped, which leaves JSON content intact. On
        // any read error the error is printed and the text read so far, possibly "", is returned.
        String result = "";
        String line = null;
        try (FileInputStream f = new FileInputStream(path);
             BufferedReader bis = new BufferedReader(new InputStreamReader(f))) {

            while ((line = bis.readLine()) != null) {
                result += line;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Because the count is static, all instances of this activity share it for the life of the
     * process.
     */
    static int downloadCount = 0;

    @Override
    public void onFailure(int what, int code, String msg, Object bean) {
        if (what == UserInfoApi.getALlAreaDownloadCode) {
            // Each failure of the area-download request adds one and re-requests while the count
            // is at most 3, so failures one to three each retry and the fourth does not.
            downloadCount += 1;
            if (downloadCount <= 3) {
                userInfoApi.getALlAreaDownload();
            }
        } else if (what == UserInfoApi.postAddMyAddressCode || what == UserInfoApi.updateMyAddressCode) {
            // Errors from tracking are swallowed so that the toast below still appears.
            try {
                HashMap<String, String> params = new HashMap<>();
                params.put("success", "false");
                // The server message is cut to its first 64 characters for the trace, e.g. a
                // 100-character message is sent as characters 0 to 63. A null or empty message
                // adds no "rc" entry.
                if (msg != null && !msg.isEmpty()) {
                    params.put("rc", msg.length() > 64 ? msg.substring(0, 64) : msg);
                }
                RokiTrace.INSTANCE.track("action", "address_edit_result", "error",
                    null,
                    "AddressEditActivity",
                    params);
            } catch (Throwable ignore) { }
            toast(msg);
        }
    }

    @Override
    public void onSuccess(int what, int code, Object bean) {
        if (what == UserInfoApi.getALlAreaDownloadCode) {
            GetAreaDownloadBean getAreaDownloadBean = (GetAreaDownloadBean) bean;
            String downloadAreaUrl = PreferenceUtils.getString("downloadAreaUrl", "");
            // A null or empty URL from the server skips the download entirely.
            if (!TextUtils.isEmpty(getAreaDownloadBean.data)) {
                // Downloads only when the server's file URL differs from the stored one or nothing
                // is cached in memory; the new URL is stored once the download succeeds.
                if (!downloadAreaUrl.equals(getAreaDownloadBean.data) || areaFileJsonJson == null) {
                    downloadJson(getAreaDownloadBean.data);
                }
            }
        } else if (what == UserInfoApi.postAddMyAddressCode || what == UserInfoApi.updateMyAddressCode) {
            try {
                HashMap<String, String> params = new HashMap<>();
                params.put("success", "true");
                RokiTrace.INSTANCE.track("action", "address_edit_result", "info",
                    null,
                    "AddressEditActivity",
                    params);
            } catch (Throwable ignore) { }
            // A successful add or update is traced first and then closes the screen.
            finish();
        }
    }

    @Override
    public void onSaveCache(int what, int code, Object bean) {

    }


}
