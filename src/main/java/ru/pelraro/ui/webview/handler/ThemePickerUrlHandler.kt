package ru.pelraro.ui.webview.handler

class ThemePickerUrlHandler(
    receiver: ResultReceiver
) : BaseUrlHandler<ThemePickerUrlHandler.ResultReceiver>(receiver) {

    override fun getUrlPrefixes(): List<String> =
        listOf(PREFIX)

    override fun handle(url: String) =
        receiver.onRedirect(url.substringAfter("theme/"))

    interface ResultReceiver {
        fun onRedirect(url: String)
    }

    companion object {
        private const val PREFIX = "internal-api://theme"
    }
}
