/*
 * Subtype of IONode for channel endpoints; it declares nothing extra.
 */
package com.elsaria.io.channels;

import com.elsaria.io.IONode;

public interface IChannel extends IONode{
}
