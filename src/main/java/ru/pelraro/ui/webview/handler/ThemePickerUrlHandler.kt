package ru.pelraro.ui.webview.handler

class ThemePickerUrlHandler(
    receiver: ResultReceiver
) : BaseUrlHandler<ThemePickerUrlHandler.ResultReceiver>(receiver) {

    override val urlPrefixes: List<String> =
        listOf(PREFIX)

    override fun handleUrl(url: String) =
        receiver.onRedirect(url.substringAfter("theme/"))

    interface ResultReceiver {
        fun onRedirect(url: String)
    }

    companion object {
        private const val PREFIX = "internal-api://theme"
    }
}
