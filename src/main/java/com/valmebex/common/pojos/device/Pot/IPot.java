/*
 * Declares an empty interface for pot devices that has no members.
 */
package com.valmebex.common.pojos.device.Pot;

public interface IPot {
}
