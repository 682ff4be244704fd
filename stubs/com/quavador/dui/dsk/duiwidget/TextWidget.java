// Stand-in for the speech SDK's com.quavador.dui.dsk.duiwidget.TextWidget: a text widget
// fed back to the dialogue, as JSON.
package com.quavador.dui.dsk.duiwidget;

import org.json.JSONException;
import org.json.JSONObject;

public class TextWidget {
    private final JSONObject json = new JSONObject();

    public TextWidget() {
        try {
            json.put("duiWidget", "text");
        } catch (JSONException ignored) {
        }
    }

    public TextWidget addExtra(String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException ignored) {
        }
        return this;
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
