package com.vk.stat.model

/**
 * storeImmediately is mutable and is false unless set; no shown subclass passes it.
 */
sealed class StatEvent(var storeImmediately: Boolean = false)
