/*
 * Opens the user screen from another activity and finishes the calling one; the screen's form is
 * chosen by the key "UserForm".
 */
package com.valmebex.roki.ui.form;

import android.app.Activity;
import android.content.Intent;

import com.elsaria.ui.ext.BaseActivity;

public class UserActivity extends BaseActivity {
    public static void start(Activity activity) {

        Intent intent = new Intent(activity, UserActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
    @Override
    protected String createFormKey() {
        return "UserForm";
    }

}
