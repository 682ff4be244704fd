package com.valmebex.roki.ui;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.Utils;
import com.valmebex.roki.FakeAndroidKeyStore;
import com.valmebex.roki.LocalCloud;
import com.valmebex.roki.R;
import com.valmebex.roki.ui.page.friend.post.add.PostAddActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Layouts that were written as bare placeholders and hold what their users look up. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = LocalCloud.SANDBOX)
public class EmptyLayoutsTest {

    @BeforeClass
    public static void cloud() throws Exception {
        FakeAndroidKeyStore.install();
        LocalCloud.start();
    }

    /** A new post's add tile opens the bottom menu (MenuDialog), whose rows (menu_item) show the choices. */
    @Test
    public void postAddTileShowsMenuRows() {
        Utils.init(RuntimeEnvironment.getApplication()); // as blankj's manifest provider does at each start
        PostAddActivity a = Robolectric.buildActivity(PostAddActivity.class).setup().get();
        RecyclerView tiles = a.findViewById(R.id.recyclerView);
        tiles.measure(0, 0);
        tiles.layout(0, 0, 1000, 1000);
        tiles.getChildAt(0).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        RecyclerView rows = menu.findViewById(R.id.rv_menu_list);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 1000);
        assertEquals("拍摄", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_menu_text)).getText().toString());
    }
}
