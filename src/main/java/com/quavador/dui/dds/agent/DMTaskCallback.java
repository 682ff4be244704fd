/*
 * Callback interface through which a dialogue task's JSON result is handed over together with its
 * message type, and a JSON object is returned in its place.
 */
package com.quavador.dui.dds.agent;

import org.json.JSONException;
import org.json.JSONObject;

public interface DMTaskCallback {

    JSONObject onDMTaskResult(JSONObject taskResult, Type type)
            throws JSONException;

    enum Type {
        DM_OUTPUT("dm.output"),
        RT_OUTPUT("rt.output"),
        CDM_ERROR("cdm.error");

        public String value;

        Type(String value) {
            this.value = value;
        }

        // 未匹配到时返回null
        public static Type getTypeByVal(String value) {
            // Linear scan with exact, case-sensitive string comparison; a null argument matches no
            // constant and yields null.
            for (Type source : Type.values()) {
                if (source.value.equals(value)) {
                    return source;
                }
            }
            return null;
        }
    }
}
