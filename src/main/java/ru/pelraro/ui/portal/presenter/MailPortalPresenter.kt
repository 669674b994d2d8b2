/*
 * Marker type for the portal presenter; it declares no members, and the implementation works only
 * through its constructor.
 */
package ru.pelraro.ui.portal.presenter

interface MailPortalPresenter
