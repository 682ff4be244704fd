/*
 * Declares an empty class with no members or behavior.
 */
package com.valmebex.roki.jetpack.base

class BaseViewModelKt
