// Stand-in for Volcengine TLS's log producer com.volcengine.tls.android.producer.LogProducerClient (not served). It has
// no sender to the TLS service: with persistence on, logs are kept as JSON lines in the persistent folder (one file,
// started anew past the size limit); send results would come through the callback.
package com.volcengine.tls.android.producer;

import org.json.JSONObject;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class LogProducerClient {
    private final LogProducerConfig config;

    public interface Callback {
        void onCall(Result result);
    }

    public static class Result {
        public int code, httpCode;
        public String errorCode, requestId;

        public boolean isSuccess() {
            return code == 0;
        }
    }

    public LogProducerClient(LogProducerConfig config, Callback callback) {
        this.config = config;
    }

    public synchronized void addLog(Log log) throws IOException {
        if (!config.persistent || config.persistentFilePath == null) return;
        File f = new File(config.persistentFilePath, "logs.jsonl");
        JSONObject o = new JSONObject(log.contents);
        try {
            o.put("__time__", log.logTime).put("__topic_id__", config.topicId);
        } catch (Exception ignored) {
        }
        try (FileWriter w = new FileWriter(f, f.length() < config.persistentMaxFileSize)) {
            w.write(o + "\n");
        }
    }

    public void updateEndpoint(String endpoint, String region, String topicId) {
        config.setEndpoint(endpoint).setRegion(region).setTopicId(topicId);
    }

    public void resetSecurityToken(String accessKeyId, String accessKeySecret, String securityToken) {
    }

    public void destroyLogProducer() {
    }
}
