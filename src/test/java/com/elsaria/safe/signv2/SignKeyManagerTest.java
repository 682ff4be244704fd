/*
 * Grants privacy consent with a fake key store and LocalCloud answering by path, then checks the
 * sign-key request. It also checks that an unusable secret leaves requests unsigned and the
 * manager not ready. Once LocalCloud issues a key sealed for the app and the manager refreshes,
 * the next resource request is signed.
 */
package com.elsaria.safe.signv2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valmebex.roki.FakeAndroidKeyStore;
import com.valmebex.roki.LocalCloud;
import com.valmebex.roki.MobApp;
import com.valmebex.roki.jetpack.download.FrontPackageResourceHelper;

import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * After privacy consent the sign key is fetched from the configured cloud; a secret it cannot open is not used
 * (the app's requests go unsigned), and one sealed for the app's key signs them as the cloud checks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = LocalCloud.SANDBOX)
public class SignKeyManagerTest {

    @BeforeClass
    public static void deviceKeyStoreAndCloud() throws Exception {
        // Both must be set up once, before the app touches the key store or sends any request.
        FakeAndroidKeyStore.install();
        LocalCloud.start();
    }

    @AfterClass
    public static void cloudOff() {
        LocalCloud.stop();
    }

    @Test
    public void consentFetchesTheSignKeyThatSignsTheAppsRequests() throws Exception {
        String resource = "/appclient/rest/ai/api/front-package/resource";
        // An empty list is enough, since the resource call only serves to show whether requests
        // are signed.
        LocalCloud.answers.put(resource, "{\"rc\":0,\"data\":[]}");
        LocalCloud.answers.put("/rest/ums/api/sign-key/get", "{\"code\":200,\"data\":{\"keyId\":\"k1\","
                + "\"appSecret\":\"c2VjcmV0\",\"rsaKeyId\":\"r1\",\"appId\":\"roki-android-app\"}}");
        MobApp.getInstance().policyGrantAfterInit();

        Map<String, String> call = LocalCloud.await("/rest/ums/api/sign-key/get");
        assertEquals("appId=roki-android-app", call.get("query"));
        assertEquals("roki_app", call.get("app-id"));
        assertEquals("roki-android-app", call.get("app-platform"));
        assertFalse(LocalCloud.signed(LocalCloud.await(resource)));
        assertFalse(SignKeyManager.getInstance().isReady());

        // Clearing the recorded calls lets the await below see the new resource request, not the
        // earlier unsigned one.
        LocalCloud.calls.clear();
        LocalCloud.signKey("k2", "app-secret-2");
        SignKeyManager.refreshAfterPolicyGrant();
        FrontPackageResourceHelper.refreshAsync(FrontPackageResourceHelper.KEY_ROKI_AGENT);
        assertTrue(LocalCloud.signed(LocalCloud.await(resource)));
    }
}
