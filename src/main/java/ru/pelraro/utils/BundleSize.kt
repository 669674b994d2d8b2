/*
 * calculate works on a copy of the bundle with the forbidden keys removed. It measures a bundle by
 * writing it to a Parcel and reading dataSize. Each remaining key is measured in its own copy
 * holding only that key.
 */
package ru.pelraro.utils

import android.os.Bundle
import android.os.Parcel

/**
 * The parcelled size in bytes of a bundle and of its biggest entry, leaving out the given keys.
 */
class BundleSize(val totalSize: Int, val biggestKey: String, val biggestKeySize: Int) {

    companion object {
        @JvmStatic
        fun calculate(bundle: Bundle, forbiddenKeys: Collection<String>): BundleSize {
            // The copy leaves the caller's bundle unchanged.
            val measured = Bundle(bundle)
            forbiddenKeys.forEach { measured.remove(it) }
            // With no keys left, the result keeps "none" and 0. On a tie, the first key met keeps
            // the lead, because only a strictly bigger size replaces it.
            var biggestKey = "none"
            var biggestKeySize = 0
            for (key in measured.keySet()) {
                val single = Bundle(measured)
                measured.keySet().filter { it != key }.forEach { single.remove(it) }
                val size = sizeOf(single)
                if (size > biggestKeySize) {
                    biggestKey = key
                    biggestKeySize = size
                }
            }
            return BundleSize(sizeOf(measured), biggestKey, biggestKeySize)
        }

        private fun sizeOf(bundle: Bundle): Int {
            val parcel = Parcel.obtain()
            try {
                parcel.writeBundle(bundle)
                return parcel.dataSize()
            } finally {
                // The parcel goes back to the pool even when writing throws.
                parcel.recycle()
            }
        }
    }
}
