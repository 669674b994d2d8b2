/*
 * Relays WebView load events to its observers in the order they were added: onPageFinished passes
 * every finished URL to onPageLoaded, and onReceivedError passes only main-frame failures to
 * onLoadFailed, with the error's code and description.
 */
package ru.pelraro.webcomponent.client

import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Tells its observers, in the order they came, when a page has loaded and when loading it failed.
 */
open class ObservableWebViewClient : WebViewClient() {

    interface Observer {
        fun onPageLoaded(url: String)

        fun onLoadFailed(url: String, errorCode: Int, errorDescription: String)
    }

    private val observers = mutableListOf<Observer>()

    /**
     * Duplicates are not checked, so an observer added twice is told of every event twice.
     */
    fun addObserver(observer: Observer) {
        observers.add(observer)
    }

    override fun onPageFinished(view: WebView, url: String) {
        observers.forEach { it.onPageLoaded(url) }
    }

    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        super.onReceivedError(view, request, error)
        if (request.isForMainFrame) {
            observers.forEach { it.onLoadFailed(request.url.toString(), error.errorCode, error.description.toString()) }
        }
    }
}
