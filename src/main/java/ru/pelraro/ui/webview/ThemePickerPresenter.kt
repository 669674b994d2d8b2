/*
 * Combines data manager access with the authorized web view presenter and its view.
 */
package ru.pelraro.ui.webview

import ru.pelraro.logic.content.DataManagerProvider

interface ThemePickerPresenter : DataManagerProvider, AuthorizedWebViewPresenter {

    interface View : AuthorizedWebViewPresenter.View
}
