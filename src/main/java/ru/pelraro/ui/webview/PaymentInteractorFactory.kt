/*
 * Creates the payment interactors; createAttachmentsInteractor delegates to
 * createAttachesInteractor by default.
 */
package ru.pelraro.ui.webview

interface PaymentInteractorFactory {

    fun createLoadPaymentMetaInteractor(): LoadPaymentMetaInteractor

    fun createAttachmentsInteractor(): AttachmentsInteractor = createAttachesInteractor()

    fun createAttachesInteractor(): AttachmentsInteractor
}
