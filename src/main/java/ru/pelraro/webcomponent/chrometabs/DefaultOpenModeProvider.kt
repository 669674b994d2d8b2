/*
 * Installed by default in CustomTabConfiguration; always selects the Custom Tab mode.
 */
package ru.pelraro.webcomponent.chrometabs

class DefaultOpenModeProvider : OpenModeProvider {
    override fun getOpenMode() = OpenMode.CUSTOM_TAB
}
