// Stand-in for the speech SDK's JSON helper com.quavador.Ra.do_, on Gson.
package com.quavador.Ra;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class do_ {
    private static final do_ INSTANCE = new do_();
    private final Gson gson = new Gson();

    public static do_ a() {
        return INSTANCE;
    }

    /** Object to JSON. */
    public String a(Object o) {
        return gson.toJson(o);
    }

    /** JSON array to a list of the given class. */
    public <T> List<T> b(String json, Class<T> cls) {
        return gson.fromJson(json, TypeToken.getParameterized(List.class, cls).getType());
    }
}
