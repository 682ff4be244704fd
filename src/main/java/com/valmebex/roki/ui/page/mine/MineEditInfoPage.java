/*
 * Loads the signed-in user, fills the nickname, description and sex fields from it, and lets the
 * user save those fields or pick a new avatar. ensureUser must succeed before anything else
 * happens: it sets the user field, and onClick ignores avatar and save taps while that field is
 * null. A save sends the trimmed fields and the sex code to the cloud, and copies them into the
 * user object only once the cloud accepts them. An avatar is uploaded as soon as it is picked,
 * independent of Save: PictureSelector returns the picked file, uploadAvatar sends its bytes, and
 * the URL the cloud returns is stored and shown.
 */
package com.valmebex.roki.ui.page.mine;

import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.FileIOUtils;
import com.bumptech.glide.Glide;
import com.elsaria.Callback;
import com.elsaria.VoidCallback;
import com.elsaria.plat.Plat;
import com.elsaria.plat.io.cloud.CloudHelper;
import com.elsaria.plat.pojos.User;
import com.elsaria.ui.UIService;
import com.hjq.toast.ToastUtils;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.valmebex.roki.R;
import com.valmebex.roki.ui.page.login.MyBasePage;
import com.valmebex.roki.utils.imageselecter.GlideEngine;
import com.valmebex.roki.utils.imageselecter.ImageCompressEngine;

import java.util.ArrayList;

/**
 * Edit-info page of Mine (page key MineEditInfoPage): nickname, sex and description saved with
 * CloudHelper.updateUser; the avatar, picked from the gallery, sent with CloudHelper.updateFigure.
 */
public class MineEditInfoPage extends MyBasePage<FragmentActivity> {

    /**
     * Codes stored in User.sex. Any other value leaves both radio buttons unchecked, and a save
     * with neither button checked sends an empty string.
     */
    private static final String SEX_MALE = "1";
    private static final String SEX_FEMALE = "2";

    private ImageView ivAvatar;
    private EditText etName, etDescribe;
    private RadioButton rbMale, rbFemale;
    /**
     * Null until ensureUser succeeds. onClick blocks avatar and save taps while it is null, so
     * save and uploadAvatar can read user.id without checking it.
     */
    private User user;

    @Override
    protected int getLayoutId() {
        return R.layout.page_mine_edit_info;
    }

    @Override
    protected void initView() {
        ivAvatar = findViewById(R.id.iv_avatar);
        etName = findViewById(R.id.et_name);
        etDescribe = findViewById(R.id.et_describe);
        rbMale = findViewById(R.id.rb_male);
        rbFemale = findViewById(R.id.rb_female);
        setOnClickListener(R.id.img_back, R.id.iv_avatar, R.id.btn_save);
    }

    @Override
    protected void initData() {
        // On failure only a toast is shown and user stays null, so the page then only responds to
        // back.
        Plat.accountService.ensureUser(new Callback<User>() {
            @Override
            public void onSuccess(User u) {
                user = u;
                etName.setText(u.name);
                etDescribe.setText(u.describe);
                rbMale.setChecked(SEX_MALE.equals(u.sex));
                rbFemale.setChecked(SEX_FEMALE.equals(u.sex));
                showAvatar(u.figureUrl);
            }

            @Override
            public void onFailure(Throwable t) {
                ToastUtils.show(t.getMessage());
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Back is checked before the null-user guard, so it works while loading and after a failed
        // load.
        if (id == R.id.img_back) {
            UIService.getInstance().popBack();
        } else if (user == null) {
            return;
        } else if (id == R.id.iv_avatar) {
            pickAvatar();
        } else if (id == R.id.btn_save) {
            save();
        }
    }

    @Override
    public void onLeftClick(View v) {
        UIService.getInstance().popBack();
    }

    private void save() {
        // Trimmed first, so a nickname of only spaces counts as empty and is rejected below.
        final String name = etName.getText().toString().trim();
        final String describe = etDescribe.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.show("请输入昵称");
            return;
        }
        // Male wins if checked, then female, otherwise "" (neither button checked).
        final String sex = rbMale.isChecked() ? SEX_MALE : rbFemale.isChecked() ? SEX_FEMALE : "";
        CloudHelper.updateUser(user.id, name, sex, describe, rbMale.isChecked(), null, null, new VoidCallback() {
            @Override
            public void onSuccess() {
                // Updated only after the cloud accepts the change, so a failed save leaves the
                // object as it was loaded; figureUrl is not touched here.
                user.name = name;
                user.sex = sex;
                user.describe = describe;
                ToastUtils.show("保存成功");
                UIService.getInstance().popBack();
            }

            @Override
            public void onFailure(Throwable t) {
                ToastUtils.show(t.getMessage());
            }
        });
    }

    private void pickAvatar() {
        PictureSelector.create(activity)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(new GlideEngine())
                .setCompressEngine(new ImageCompressEngine())
                .setMaxSelectNum(1)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        // Only one item can be picked (setMaxSelectNum(1)), and an empty result is
                        // ignored.
                        if (!result.isEmpty()) {
                            uploadAvatar(result.get(0).getAvailablePath());
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    /** The picked picture goes to the cloud as Base64; the cloud answers the avatar's new URL. */
    private void uploadAvatar(String path) {
        // Reads the whole file into memory; a null result (unreadable path) drops the upload
        // without any message.
        byte[] bytes = FileIOUtils.readFile2BytesByStream(path);
        if (bytes == null) {
            return;
        }
        // NO_WRAP puts the Base64 text on a single line with no line breaks.
        CloudHelper.updateFigure(user.id, Base64.encodeToString(bytes, Base64.NO_WRAP), new Callback<String>() {
            @Override
            public void onSuccess(String figureUrl) {
                user.figureUrl = figureUrl;
                showAvatar(figureUrl);
            }

            @Override
            public void onFailure(Throwable t) {
                ToastUtils.show(t.getMessage());
            }
        });
    }

    private void showAvatar(String url) {
        // An empty URL keeps whatever image the layout already shows. The isAdded check skips the
        // load when a callback arrives after the page has left, because Glide is tied to this
        // page.
        if (!TextUtils.isEmpty(url) && isAdded()) {
            Glide.with(this).load(url).into(ivAvatar);
        }
    }
}
