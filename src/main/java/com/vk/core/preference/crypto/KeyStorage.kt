/*
 * Stores byte arrays by name through index operators; set accepts null.
 */
package com.vk.core.preference.crypto

interface KeyStorage {
    operator fun get(name: String): ByteArray?
    operator fun set(name: String, value: ByteArray?)
}
