/*
 * Defines a dependency scope built from the Analytics interface type.
 */
package ru.pelraro.serverapi

import ru.pelraro.utils.dependency.Scope

class ServerApiScope : Scope(
        Analytics::class.java
)
