/*
 * Exposes an identifier of the generic type ID through getID.
 */
package com.elsaria;

/**
 * 对象键值名片
 */
public interface IKey<ID> {
    ID getID();
}
