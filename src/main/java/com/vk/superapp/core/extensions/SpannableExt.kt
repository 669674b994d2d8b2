/*
 * Wraps any text in a SpannableString so that spans can be set on it.
 */
package com.vk.superapp.core.extensions

import android.text.SpannableString

fun CharSequence.toSpannableString(): SpannableString = SpannableString(this)
