/*
 * Declares an internal contract that transforms JavaScript source text and returns the result.
 */
package com.vk.superapp.bridges.js.proxy

internal interface JsAjaxInjector {

    fun inject(javascript: String): String
}
