package com.elsaria.safe.signv2;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKey;

/**
 * Persists one key id and decrypted app secret in EncryptedSharedPreferences, encrypting names
 * with AES256-SIV and values with AES256-GCM under an AES256-GCM master key.
 */
public class SignKeyStorage {

    private static final String PREFS_NAME = "roki_sign_key_v2";
    private static final String KEY_KEY_ID = "key_id";
    private static final String KEY_APP_SECRET = "app_secret";

    private final SharedPreferences prefs;

    /**
     * Any creation failure is rethrown as IllegalStateException, so construction either yields
     * encrypted storage or fails.
     */
    public SignKeyStorage(Context context) {
        try {
            this.prefs = EncryptedSharedPreferences.create(
                    context,
                    PREFS_NAME,
                    new MasterKey.Builder(context)
                            .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                            .build(),
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);
        } catch (Exception e) {
            throw new IllegalStateException("Failed to create encrypted sign key storage", e);
        }
    }

    /**
     * Both values go through one editor, so they are committed together; apply writes
     * asynchronously and reports no failure.
     */
    public void save(String keyId, String appSecret) {
        prefs.edit()
                .putString(KEY_KEY_ID, keyId)
                .putString(KEY_APP_SECRET, appSecret)
                .apply();
    }

    public String getKeyId() {
        return prefs.getString(KEY_KEY_ID, null);
    }

    public String getAppSecret() {
        return prefs.getString(KEY_APP_SECRET, null);
    }

    /**
     * True only when both entries exist; empty strings still count as present.
     */
    public boolean hasCredentials() {
        return getKeyId() != null && getAppSecret() != null;
    }

    /**
     * Removes every entry in this prefs file, not only the two keys.
     */
    public void clear() {
        prefs.edit().clear().apply();
    }
}
