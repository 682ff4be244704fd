// Stand-in for the speech SDK's com.quavador.dui.dds.agent.ContextIntent: one context item.
package com.quavador.dui.dds.agent;

public class ContextIntent {
    public final String name, value;

    public ContextIntent(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
