package com.vk.core.ui

/**
 * Tells MilkshakeDecoration, for each adapter position, the separator type above the item and the
 * padding of its section.
 */
interface MilkshakeProvider {
    fun getSectionPadding(position: Int): Int

    fun getSeparatorType(position: Int): Int
}
