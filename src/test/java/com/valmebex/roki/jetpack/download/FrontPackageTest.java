package com.valmebex.roki.jetpack.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.blankj.utilcode.util.Utils;
import com.valmebex.roki.FakeAndroidKeyStore;
import com.valmebex.roki.LocalCloud;

import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Job 12: the H5 front-package URLs come from the cloud; a URL outside its project is not taken. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = LocalCloud.SANDBOX)
public class FrontPackageTest {

    @BeforeClass
    public static void deviceKeyStoreAndCloud() throws Exception {
        FakeAndroidKeyStore.install();
        LocalCloud.start();
    }

    @AfterClass
    public static void cloudOff() {
        LocalCloud.stop();
    }

    @Test
    public void servedPackageUrlsAreUsedPerProject() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication()); // as blankj's manifest provider does at each start
        LocalCloud.answers.put("/appclient/rest/ai/api/front-package/resource", "{\"rc\":0,\"data\":["
                + "{\"projectKey\":\"food-diary\",\"version\":\"2.0\",\"ossUrl\":\"https://oss.example/food-diary/2.0/index.html\"},"
                + "{\"projectKey\":\"roki-agent\",\"ossUrl\":\"https://oss.example/food-diary/1.0/index.html\"}]}");
        boolean[] done = new boolean[1];
        FrontPackageResourceHelper.fetchAsync(Arrays.asList("food-diary", "roki-agent"), () -> done[0] = true);

        assertTrue(LocalCloud.idleUntil(() -> done[0]));
        String asked = LocalCloud.plainBody(LocalCloud.await("/appclient/rest/ai/api/front-package/resource"));
        assertTrue(asked, asked.contains("\"projectKeys\":[\"food-diary\",\"roki-agent\"]"));
        assertEquals("https://oss.example/food-diary/2.0/index.html", FrontPackageResourceHelper.resolveOnlineUrl("food-diary"));
        assertEquals("", FrontPackageResourceHelper.resolveOnlineUrl("roki-agent"));
    }
}
