@file:JvmName("BundleUtils")

package ru.pelraro.utils

import android.os.Bundle

/**
 * A Bundle of the pairs (strings, numbers, booleans, parcelables, serializables, bundles).
 */
fun bundleOf(vararg pairs: Pair<String, Any?>): Bundle = androidx.core.os.bundleOf(*pairs)

/**
 * A Bundle of this one pair.
 */
fun Pair<String, Any?>.toBundle(): Bundle = bundleOf(this)
