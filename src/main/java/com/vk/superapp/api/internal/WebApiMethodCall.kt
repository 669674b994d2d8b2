/*
 * Builder for WebApiMethodCall: each override calls the SuperMethodCall.Builder setter and returns
 * this builder typed as the subclass. Chains therefore stay typed as this Builder up to build(),
 * which hands the builder to the private constructor.
 */
package com.vk.superapp.api.internal

import com.vk.superapp.core.api.SuperMethodCall

/**
 * The constructor is private, so build() is the only way to create an instance.
 */
class WebApiMethodCall private constructor(builder: Builder) : SuperMethodCall(builder) {

    class Builder : SuperMethodCall.Builder() {
        override fun method(method: String): Builder {
            super.method(method)
            return this
        }

        override fun version(version: String): Builder {
            super.version(version)
            return this
        }

        override fun args(key: String, value: Any): Builder {
            super.args(key, value)
            return this
        }

        override fun args(key: String, value: String): Builder {
            super.args(key, value)
            return this
        }

        override fun args(key: String, value: Boolean): Builder {
            super.args(key, value)
            return this
        }

        /**
         * Sets every entry of the map as an argument through the parent builder.
         */
        override fun args(args: MutableMap<String, String>): Builder {
            super.args(args)
            return this
        }

        override fun retryCount(retryCount: Int): Builder {
            super.retryCount(retryCount)
            return this
        }

        override fun url(url: String?): Builder {
            super.url(url)
            return this
        }

        override fun build(): WebApiMethodCall = WebApiMethodCall(this)
    }

}
