package ru.pelraro.utils

import android.os.Bundle
import androidx.core.os.bundleOf

/**
 * A bundle holding this one key and value.
 */
fun <V> Pair<String, V>.toBundle(): Bundle = bundleOf(this)
