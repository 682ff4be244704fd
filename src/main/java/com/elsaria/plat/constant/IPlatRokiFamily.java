package com.elsaria.plat.constant;

/**
 * Root of the app's device family constants.
 */
public interface IPlatRokiFamily {
}
