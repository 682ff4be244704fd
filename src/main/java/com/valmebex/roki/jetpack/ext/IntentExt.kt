/*
 * Writes each name-value pair into the intent as an extra, picking the putExtra overload from the
 * value's runtime type. Arrays are split further by element type, and values matching no branch,
 * including null, are not added.
 */
package com.valmebex.roki.jetpack.ext

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable

import java.io.Serializable

fun Intent.putExtras(vararg extras: Pair<String, Any?>) {
    if (extras.isEmpty()) {
        return
    }

    extras.forEach {
        val name: String = it.first
        // Order matters where types overlap: a String matches its own branch before CharSequence,
        // and a Bundle is caught before the general Parcelable check.
        when (val value: Any? = it.second) {
            is Int -> {
                this.putExtra(name, value)
            }
            is Byte -> {
                this.putExtra(name, value)
            }
            is Char -> {
                this.putExtra(name, value)
            }
            is Long -> {
                this.putExtra(name, value)
            }
            is Float -> {
                this.putExtra(name, value)
            }
            is Short -> {
                this.putExtra(name, value)
            }
            is Double -> {
                this.putExtra(name, value)
            }
            is Boolean -> {
                this.putExtra(name, value)
            }
            is Bundle -> {
                this.putExtra(name, value)
            }
            is String -> {
                this.putExtra(name, value)
            }
            is IntArray -> {
                this.putExtra(name, value)
            }
            is ByteArray -> {
                this.putExtra(name, value)
            }
            is CharArray -> {
                this.putExtra(name, value)
            }
            is LongArray -> {
                this.putExtra(name, value)
            }
            is FloatArray -> {
                this.putExtra(name, value)
            }
            is ShortArray -> {
                this.putExtra(name, value)
            }
            is DoubleArray -> {
                this.putExtra(name, value)
            }
            is BooleanArray -> {
                this.putExtra(name, value)
            }
            is CharSequence -> {
                this.putExtra(name, value)
            }
            is Parcelable -> {
                this.putExtra(name, value)
            }
            is Array<*> -> {
                when {
                    // isArrayOf checks the array's runtime element type, so an Array<Any> holding
                    // only strings fails these checks and is passed as Serializable.
                    value.isArrayOf<String>() -> {
                        this.putExtra(name, value as Array<String?>)
                    }
                    value.isArrayOf<Parcelable>() -> {
                        this.putExtra(name, value as Array<Parcelable?>)
                    }
                    // String arrays are caught above, so this covers other CharSequence element
                    // types.
                    value.isArrayOf<CharSequence>() -> {
                        this.putExtra(name, value as Array<CharSequence?>)
                    }
                    else -> {
                        // Any other object array, such as Array<Int>, goes in through the
                        // Serializable overload.
                        this.putExtra(name, value as Serializable)
                    }
                }
            }
        }

    }
}
