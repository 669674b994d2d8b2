/*
 * Exposes a backdrop delegate to callers; the result may be null.
 */
package ru.pelraro.ui

import ru.pelraro.portal.kit.backdrop.BackDropDelegate

interface BackDropDelegateResolver {

    fun getBackDropDelegate(): BackDropDelegate?
}
