package ru.pelraro.ui.calls

import ru.pelraro.calls.CallsWebViewDelegate

/**
 * The app's CallsWebViewDelegate for the calls module.
 */
class CallsWebViewDelegateImpl : CallsWebViewDelegate
