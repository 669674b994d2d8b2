package ru.pelraro.error_resolver

/**
 * An invoker bound to a host that can be detached: it hears when the host state changes and when
 * it is detached from the host.
 */
interface BaseDetachableInvoker : BaseInvoker {

    fun onStateChanged()

    fun onDetached()
}
