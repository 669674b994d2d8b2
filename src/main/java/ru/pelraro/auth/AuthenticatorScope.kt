/*
 * Dependency scope for authentication, built from the Analytics type.
 */
package ru.pelraro.auth

import ru.pelraro.utils.dependency.Scope

class AuthenticatorScope : Scope(Analytics::class.java)
