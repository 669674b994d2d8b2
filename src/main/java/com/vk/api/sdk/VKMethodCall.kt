/*
 * Describes one API method call, made through a Builder whose setters return the builder.
 * VKApiManager reads retryCount for its retry step and skipValidation to leave out the validation
 * step.
 */
package com.vk.api.sdk

/**
 * One call of an API method: its name, version and arguments, and how often it is retried.
 */
open class VKMethodCall(b: Builder) {
    val method: String = b.method
    val version: String = b.version
    /**
     * The call keeps the builder's own map, so arguments added to the builder after build appear
     * in the call too.
     */
    val args: Map<String, String> = b.args
    val retryCount: Int = b.retryCount
    val skipValidation: Boolean = b.skipValidation
    val allowNoAuth: Boolean = b.allowNoAuth

    open class Builder {
        var method: String = ""
            protected set
        var version: String = ""
            protected set
        var args: MutableMap<String, String> = LinkedHashMap()
            protected set
        /**
         * Four retries unless retryCount is set.
         */
        var retryCount: Int = 4
            protected set
        var skipValidation: Boolean = false
            protected set
        var allowNoAuth: Boolean = false
            protected set

        open fun method(method: String): Builder = apply { this.method = method }

        open fun version(version: String): Builder = apply { this.version = version }

        /**
         * Any value is stored through toString; Boolean and String values take their own overloads
         * instead.
         */
        open fun args(key: String, value: Any): Builder = apply { args[key] = value.toString() }

        open fun args(key: String, value: String): Builder = apply { args[key] = value }

        /**
         * Booleans are sent as "1" or "0".
         */
        open fun args(key: String, value: Boolean): Builder = apply { args[key] = if (value) "1" else "0" }

        /**
         * Merges into the current arguments, and keys already present are replaced.
         */
        open fun args(args: MutableMap<String, String>): Builder = apply { this.args.putAll(args) }

        open fun retryCount(retryCount: Int): Builder = apply { this.retryCount = retryCount }

        open fun skipValidation(skip: Boolean): Builder = apply { this.skipValidation = skip }

        open fun allowNoAuth(allow: Boolean): Builder = apply { this.allowNoAuth = allow }

        open fun build(): VKMethodCall = VKMethodCall(this)
    }
}
