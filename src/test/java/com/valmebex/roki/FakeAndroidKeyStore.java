/*
 * Registers a JCA provider named AndroidKeyStore, so code that asks for that key store, or for AES
 * keys from it, works under Robolectric. AesGenerator makes a plain AES key with SunJCE and files
 * it under the alias from its KeyGenParameterSpec. Store reads and writes the same static KEYS
 * map, so a key generated once is later found by its alias. The map lives for the whole JVM and is
 * shared by every Store and generator.
 */
package com.valmebex.roki;

import android.security.keystore.KeyGenParameterSpec;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.KeyGenerator;
import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;

/** The device's AndroidKeyStore, which Robolectric lacks: AES keys kept in memory by alias. */
public final class FakeAndroidKeyStore extends Provider {
    /**
     * The only storage: entries are never persisted, and they carry over between tests in the same
     * JVM.
     */
    static final Map<String, Key> KEYS = new HashMap<>();

    private FakeAndroidKeyStore() {
        super("AndroidKeyStore", 1.0, "test key store");
        // JCA instantiates these classes reflectively by name, which is why both are public static
        // classes with no-argument constructors.
        put("KeyStore.AndroidKeyStore", Store.class.getName());
        put("KeyGenerator.AES", AesGenerator.class.getName());
    }

    public static void install() {
        // Looked up by name, so repeated calls from several @BeforeClass methods add the provider
        // only once.
        if (Security.getProvider("AndroidKeyStore") == null) {
            Security.addProvider(new FakeAndroidKeyStore());
        }
    }

    public static class Store extends KeyStoreSpi {
        @Override public Key engineGetKey(String alias, char[] password) { return KEYS.get(alias); }
        @Override public Certificate[] engineGetCertificateChain(String alias) { return null; }
        @Override public Certificate engineGetCertificate(String alias) { return null; }
        @Override public Date engineGetCreationDate(String alias) { return new Date(); }
        /**
         * Stores the key object as given; the password and certificate chain are ignored.
         */
        @Override public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) { KEYS.put(alias, key); }
        @Override public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) { throw new UnsupportedOperationException(); }
        @Override public void engineSetCertificateEntry(String alias, Certificate cert) { throw new UnsupportedOperationException(); }
        @Override public void engineDeleteEntry(String alias) { KEYS.remove(alias); }
        @Override public Enumeration<String> engineAliases() { return Collections.enumeration(KEYS.keySet()); }
        @Override public boolean engineContainsAlias(String alias) { return KEYS.containsKey(alias); }
        @Override public int engineSize() { return KEYS.size(); }
        @Override public boolean engineIsKeyEntry(String alias) { return KEYS.containsKey(alias); }
        @Override public boolean engineIsCertificateEntry(String alias) { return false; }
        @Override public String engineGetCertificateAlias(Certificate cert) { return null; }
        /**
         * Loading and storing do nothing, so the usual load(null) before use succeeds and nothing
         * outlives the process.
         */
        @Override public void engineStore(OutputStream stream, char[] password) { }
        @Override public void engineLoad(InputStream stream, char[] password) { }
    }

    public static class AesGenerator extends KeyGeneratorSpi {
        private String alias;
        private int size = 256;

        @Override protected void engineInit(SecureRandom random) { }
        @Override protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) {
            // Any spec type other than KeyGenParameterSpec throws ClassCastException.
            KeyGenParameterSpec spec = (KeyGenParameterSpec) params;
            alias = spec.getKeystoreAlias();
            // A key size that is not positive, as when the spec sets none, falls back to 256.
            size = spec.getKeySize() > 0 ? spec.getKeySize() : 256;
        }
        /**
         * Sets only the size; alias keeps its earlier value, which is null if the spec form of
         * init never ran.
         */
        @Override protected void engineInit(int keysize, SecureRandom random) { size = keysize; }
        @Override protected SecretKey engineGenerateKey() {
            try {
                KeyGenerator plain = KeyGenerator.getInstance("AES", "SunJCE");
                plain.init(size);
                SecretKey key = plain.generateKey();
                // With a null alias the key is filed under the null key, which HashMap accepts.
                KEYS.put(alias, key);
                return key;
            } catch (Exception e) {
                // Wraps the SunJCE lookup, so a runtime without that provider fails key generation
                // with IllegalStateException.
                throw new IllegalStateException(e);
            }
        }
    }
}
