/*
 * Groups two contracts: a view contract that is both an error resolver view and a folder password
 * dialog host, and a presenter contract that is both a processor host and a folder password dialog
 * host.
 */
package ru.pelraro.ui.base

import ru.pelraro.logic.content.CompositeAccessProcessor
import ru.pelraro.ui.FolderPasswordDialogHost

class BaseContract {
    interface BaseView: ErrorResolverView, FolderPasswordDialogHost

    interface BasePresenter: CompositeAccessProcessor.HostComposition, FolderPasswordDialogHost
}
