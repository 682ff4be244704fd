// Stand-in for the speech SDK's com.quavador.lite.BaseListener: base of engine listeners.
package com.quavador.lite;

public interface BaseListener {
}
