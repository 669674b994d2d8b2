/*
 * Builds the two interactors that the web view payment screens use, and gives each one the same
 * data manager and accessor supplied at construction.
 */
package ru.pelraro.ui.webview

import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.InteractorAccessInvoker
import ru.pelraro.march.interactor.InteractorObtainer
import ru.pelraro.ui.fragments.InteractorAccessor

internal class PaymentInteractorFactoryImpl(
        private val obtainer: InteractorObtainer,
        private val accessor: InteractorAccessor,
        private val dataManager: DataManager
) : PaymentInteractorFactory {

    override fun createAttachesInteractor(): AttachmentsInteractor {
        // The obtainer receives the implementation class as a key and a lambda that builds it; the
        // accessor must also be an InteractorAccessInvoker, or the cast throws ClassCastException.
        return obtainer.get(AttachmentsInteractorImpl::class.java) {
            AttachmentsInteractorImpl(dataManager, accessor as InteractorAccessInvoker)
        }
    }

    override fun createLoadPaymentMetaInteractor(): LoadPaymentMetaInteractor {
        return obtainer.get(LoadPaymentMetaInteractorImpl::class.java) {
            LoadPaymentMetaInteractorImpl(dataManager, accessor as InteractorAccessInvoker)
        }
    }

}
