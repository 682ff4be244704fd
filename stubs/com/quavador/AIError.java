// Stand-in for the speech SDK's com.quavador.AIError: an engine error.
package com.quavador;

public class AIError {
    private final int errId;
    private final String message;

    public AIError(int errId, String message) {
        this.errId = errId;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "AIError{errId=" + errId + ", error=" + message + "}";
    }
}
