/*
 * Extends the fines presenter with map URL, address, refresh and text formatting, plus a View that
 * shows map messages.
 */
package ru.pelraro.ui.fragments.mailbox.plates.mailslist.fines

interface FinesPlateWithMapPresenter : FinesPlatePresenter {

    fun getMapUrl(): String

    fun showMapAddress(address: String)

    fun refreshMap()

    fun formatText(first: Int, second: Int): String

    interface View : FinesPlatePresenter.View {
        fun showMapMessage(message: String)
    }
}
