/*
 * Gives read and write access to a plain String name.
 */
package com.elsaria;

public interface IName {
    String getName();

    void setName(String name);

}
