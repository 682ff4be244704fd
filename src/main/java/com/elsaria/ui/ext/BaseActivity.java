package com.elsaria.ui.ext;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.elsaria.ui.FormManager;
import com.elsaria.ui.UIService;
import com.elsaria.utils.EventUtils;

/**
 * Activity hosting a form: its content is the form's page container, the home page comes from
 * createFormKey, the intent's extras are the home page's arguments. Subscribes itself to the
 * event bus while alive.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected FormManager formManager;

    /** Key of the form this activity shows. */
    protected abstract String createFormKey();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Pages are rebuilt from the form key, not restored by the fragment manager.
        super.onCreate(null);
        FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        setContentView(container);
        EventUtils.regist(this);
        formManager = new FormManager(this, createFormKey(), container.getId());
        UIService.getInstance().addForm(formManager);
        formManager.start(getIntent().getExtras());
    }

    @Override
    protected void onResume() {
        super.onResume();
        UIService.getInstance().addForm(formManager);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (formManager.onKeyDown(keyCode, event)) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onKeyDown_Back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /** Back key: closes the top page, or the activity at the home page. */
    public void onKeyDown_Back() {
        formManager.popBack();
    }

    @Override
    protected void onDestroy() {
        UIService.getInstance().removeForm(formManager);
        EventUtils.unregist(this);
        super.onDestroy();
    }
}
