/*
 * Contract for the kit activity's presenter, which only records a session.
 */
package ru.pelraro.portal.kit.presenter

interface KitActivityPresenter {

    fun trackSession()
}
