package com.elsaria.pojos;

/**
 * Marks a pojo that is read from and written to JSON.
 */
public interface IJsonPojo {
}
