/*
 * Runs a block with an access callback holder; the condition and denial handler are optional.
 */
package ru.pelraro.logic.content

interface InteractorAccessInvoker {
    fun access(condition: (() -> Boolean)?=null, onDenied: (()->Unit)?= null, block: (AccessCallBackHolder)->Unit)
}
