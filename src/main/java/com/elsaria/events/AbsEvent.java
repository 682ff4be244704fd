/*
 * Base for events that carry one payload, of the type the subclass picks, in a public field.
 */
package com.elsaria.events;

public abstract class AbsEvent<Pojo>{
    public Pojo pojo;

    public AbsEvent(Pojo pojo) {
        this.pojo = pojo;
    }


}
