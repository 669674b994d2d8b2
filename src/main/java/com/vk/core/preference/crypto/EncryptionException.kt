package com.vk.core.preference.crypto

/**
 * Encrypting or decrypting a preference failed.
 */
class EncryptionException : Exception {
    constructor(message: String?) : super(message)

    constructor(message: String?, cause: Throwable?) : super(message, cause)

    constructor(cause: Throwable?) : super(cause)
}
