/*
 * Subtype of IONode for bus endpoints; it adds no methods.
 */
package com.elsaria.io.buses;

import com.elsaria.io.IONode;

public interface IBus extends IONode {
}
