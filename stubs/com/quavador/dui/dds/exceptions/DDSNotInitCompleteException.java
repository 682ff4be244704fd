// Stand-in for the speech SDK's com.quavador.dui.dds.exceptions.DDSNotInitCompleteException.
package com.quavador.dui.dds.exceptions;

public class DDSNotInitCompleteException extends Exception {
    public DDSNotInitCompleteException() {
        super("DDS init not complete");
    }
}
