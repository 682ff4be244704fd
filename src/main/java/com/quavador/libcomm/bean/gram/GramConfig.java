/*
 * Holds one resource path, resBin, exposed both as a public field and through accessors; toString
 * prints it in braces.
 */
package com.quavador.libcomm.bean.gram;

public class GramConfig {
    public String resBin;

    public String getResBin() {
        return resBin;
    }

    public void setResBin(String resBin) {
        this.resBin = resBin;
    }

    @Override
    public String toString() {
        return "{"
                +"resBin='" + resBin + '\''
                +'}';
    }
}
