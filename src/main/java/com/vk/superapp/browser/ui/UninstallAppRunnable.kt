/*
 * Delayed task that reports a successful result to the browser view's presenter.
 */
package com.vk.superapp.browser.ui

internal class UninstallAppRunnable(private val parent: UninstallAppConsumer) : Runnable {
    override fun run() {
        parent.browserView.presenter.onWebSuccessResult(true);
    }
}
