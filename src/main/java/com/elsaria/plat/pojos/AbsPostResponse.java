/*
 * Empty abstract AbsPojo subclass that response types can extend.
 */
package com.elsaria.plat.pojos;

import com.elsaria.pojos.AbsPojo;

public abstract class AbsPostResponse extends AbsPojo {

}
