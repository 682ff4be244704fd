package com.elsaria.pojos;

/**
 * Base of the plain data objects.
 */
public abstract class AbsPojo extends AbsObject {
}
