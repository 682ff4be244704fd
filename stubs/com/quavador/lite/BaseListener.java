// Stand-in for the speech SDK's com.quavador.lite.BaseListener (not in the first commit): base of engine listeners.
package com.quavador.lite;

public interface BaseListener {
}
