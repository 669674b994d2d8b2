/*
 * Supplies the auth design resolver, which here is always a new LeelooAuthDesignResolver.
 */
package ru.pelraro.ui.auth.universal

class AuthDesignFactory {

    fun createResolver(): AuthDesignResolver {
        return LeelooAuthDesignResolver()
    }

}
