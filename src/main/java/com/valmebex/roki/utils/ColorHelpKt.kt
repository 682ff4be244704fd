/*
 * Sets the JVM class name for this file's top-level function.
 */
@file:JvmName("ColorHelpKt")

package com.valmebex.roki.utils

fun isNight() = false
