/*
 * Injection error; the KClass constructor reports that class as not registered.
 */
package ru.pelraro.march.pechkin

import kotlin.reflect.KClass

class InjectException: IllegalStateException {
    constructor(message: String): super(message)
    constructor(clazz: KClass<*>): this("${clazz.simpleName} is not registered")
}
