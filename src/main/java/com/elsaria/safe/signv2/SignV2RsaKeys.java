package com.elsaria.safe.signv2;

import com.blankj.utilcode.util.SPUtils;

/**
 * The RSA private keys (PKCS#8 PEM) that open the sign-key secret, one per server environment.
 * Where the key of the environment in use is empty, the system property {@value #PROP_KEY}
 * gives the key.
 */
public final class SignV2RsaKeys {

    static final String PRIVATE_KEY_TEST = "";
    static final String PRIVATE_KEY_PROD = "";

    public static final String PROP_KEY = "elsaria.signkey";

    private SignV2RsaKeys() {
    }

    /** The key of the environment in use ("IsTestHost" switch). */
    public static String getPrivateKeyPem() {
        String pem = SPUtils.getInstance().getBoolean("IsTestHost", false) ? PRIVATE_KEY_TEST : PRIVATE_KEY_PROD;
        return pem.isEmpty() ? System.getProperty(PROP_KEY, "") : pem;
    }
}
