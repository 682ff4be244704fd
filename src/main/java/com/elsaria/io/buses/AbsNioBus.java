/*
 * Abstract subclass of AbsBus that declares no members of its own.
 */
package com.elsaria.io.buses;

public abstract class AbsNioBus extends AbsBus {
}
