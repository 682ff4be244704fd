/*
 * Keeps one set of STS credentials in EncryptedSharedPreferences, with keys encrypted by
 * AES256-SIV and values by AES256-GCM under an AES256-GCM master key. The preferences are opened
 * lazily and cached; if opening fails, load, save and clear quietly do nothing and the next call
 * tries again. Only complete credentials are written or returned.
 */
package com.valmebex.roki.tls

import android.content.Context
import android.content.SharedPreferences

import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey

/**
 * TLS STS 凭证加密存储。
 */
object TlsCredentialStore {

    private const val PREF_NAME = "tls_sts_creds"
    private const val KEY_AK = "ak"
    private const val KEY_SK = "sk"
    private const val KEY_TOKEN = "token"
    private const val KEY_EXPIRED_AT = "expired_at"
    private const val KEY_ENDPOINT = "endpoint"
    private const val KEY_REGION = "region"
    private const val KEY_TOPIC = "topic"
    private const val KEY_PROJECT = "project"

    /**
     * Volatile so the unlocked read in prefs sees an instance published inside the synchronized
     * block.
     */
    @Volatile
    private var prefs: SharedPreferences? = null

    private fun prefs(context: Context): SharedPreferences? {
        prefs?.let { return it }
        synchronized(this) {
            // Checked again under the lock so two racing threads don't both build the preferences.
            prefs?.let { return it }
            return try {
                val masterKey = MasterKey.Builder(context.applicationContext)
                    .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                    .build()
                EncryptedSharedPreferences.create(
                    context.applicationContext,
                    PREF_NAME,
                    masterKey,
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM,
                ).also { prefs = it }
            } catch (_: Exception) {
                // The failure is not cached, so a later call retries creating the master key and
                // preferences.
                null
            }
        }
    }

    fun load(context: Context): TlsStsCredentials? {
        val p = prefs(context) ?: return null
        val creds = TlsStsCredentials(
            accessKeyId = p.getString(KEY_AK, null),
            accessKeySecret = p.getString(KEY_SK, null),
            securityToken = p.getString(KEY_TOKEN, null),
            expiredAt = p.getLong(KEY_EXPIRED_AT, 0L),
            endpoint = p.getString(KEY_ENDPOINT, null),
            region = p.getString(KEY_REGION, null),
            topicId = p.getString(KEY_TOPIC, null),
            projectId = p.getString(KEY_PROJECT, null)
        )
        // A missing or partial record, such as expiredAt still at its default 0, yields null.
        return creds.takeIf { it.isComplete }
    }

    fun save(context: Context, creds: TlsStsCredentials) {
        if (!creds.isComplete) return
        val p = prefs(context) ?: return
        // durationSeconds is not written, so loaded credentials always have it as 0; apply writes
        // asynchronously.
        p.edit()
            .putString(KEY_AK, creds.accessKeyId)
            .putString(KEY_SK, creds.accessKeySecret)
            .putString(KEY_TOKEN, creds.securityToken)
            .putLong(KEY_EXPIRED_AT, creds.expiredAt)
            .putString(KEY_ENDPOINT, creds.endpoint)
            .putString(KEY_REGION, creds.region)
            .putString(KEY_TOPIC, creds.topicId)
            .putString(KEY_PROJECT, creds.projectId)
            .apply()
    }

    fun clear(context: Context) {
        val p = prefs(context) ?: return
        p.edit().clear().apply()
    }
}
