// Stand-in for Volcengine TLS's com.volcengine.tls.android.producer.LogProducerConfig (not served).
package com.volcengine.tls.android.producer;

public class LogProducerConfig {
    public enum CompressType { LZ4 }

    String endpoint, region, topicId, persistentFilePath;
    boolean persistent;
    int persistentMaxFileSize = 1024 * 1024;

    public LogProducerConfig setEndpoint(String v) {
        endpoint = v;
        return this;
    }

    public LogProducerConfig setRegion(String v) {
        region = v;
        return this;
    }

    public LogProducerConfig setTopicId(String v) {
        topicId = v;
        return this;
    }

    /**
     * This stub drops the access key, secret and token, and below it compression, file and log
     * count limits and destroy waits, all of which the real config keeps for its producer.
     */
    public LogProducerConfig setAccessKeyId(String v) {
        return this;
    }

    public LogProducerConfig setAccessKeySecret(String v) {
        return this;
    }

    public LogProducerConfig setSecurityToken(String v) {
        return this;
    }

    public LogProducerConfig setCompressType(CompressType v) {
        return this;
    }

    public LogProducerConfig setPersistent(boolean v) {
        persistent = v;
        return this;
    }

    public LogProducerConfig setPersistentFilePath(String v) {
        persistentFilePath = v;
        return this;
    }

    public LogProducerConfig setPersistentMaxFileCount(int v) {
        return this;
    }

    public LogProducerConfig setPersistentMaxFileSize(int v) {
        persistentMaxFileSize = v;
        return this;
    }

    public LogProducerConfig setPersistentMaxLogCount(int v) {
        return this;
    }

    public LogProducerConfig setDestroyFlusherWaitMs(int v) {
        return this;
    }

    public LogProducerConfig setDestroySenderWaitMs(int v) {
        return this;
    }
}
