/*
 * On Android Q, requests for both the file browser and the system picker end the picker view with
 * an OpenSystemFilePicker result; all other navigation comes from NavigatorImpl.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.filepicker.navigator

import ru.pelraro.ui.fragments.mailbox.AbstractAccessFragment
import ru.pelraro.ui.fragments.mailbox.newmail.filepicker.FinishableView

class AndroidQNavigator(
        fragment: AbstractAccessFragment,
        finishableView: FinishableView
) : NavigatorImpl(fragment, finishableView) {
    override fun openFileBrowser() {
        finishableView.finish(null, OpenSystemFilePicker())
    }

    override fun openSystemFilePicker() {
        finishableView.finish(null, OpenSystemFilePicker())
    }
}
