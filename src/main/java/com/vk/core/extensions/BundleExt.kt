package com.vk.core.extensions

import android.os.Bundle

/** Check that two [Bundle]s has same values which passed in [keys] set. */
fun Bundle?.equals(other: Bundle?, keys: Set<String>): Boolean =
        keys.all { key -> this?.get(key) == other?.get(key) }
