/*
 * An activity presented as a dialog: start launches it in a new task, and onCreate turns its
 * window into a centered panel as wide as the display and 40% as tall. createFormKey gives the
 * fixed key "CountDownForm".
 */
package com.valmebex.roki.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.elsaria.ui.ext.BaseActivity;

public class CountDownDialog extends BaseActivity {

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, CountDownDialog.class);

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        activity.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature has to be requested before any content is set, so this call comes
        // before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        Display d = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = window.getAttributes();
        // On a display 1920 pixels tall and 1080 wide, the window becomes 768 by 1080 pixels.
        p.height = (int) (d.getHeight() * 0.4);
        p.width = (int) (d.getWidth() * 1.0);

        window.setAttributes(p);
    }

    @Override
    protected String createFormKey() {
        return "CountDownForm";
    }
}
