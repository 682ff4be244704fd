/*
 * Base for protocol codecs; the string form of each codec is the simple name of its concrete
 * class.
 */
package com.elsaria.io.protocols;

import com.elsaria.pojos.AbsObject;

public abstract class AbsProtocol extends AbsObject implements IProtocol {

    @Override
    public String toString() {
        return this.getClass().getSimpleName();
    }


}
