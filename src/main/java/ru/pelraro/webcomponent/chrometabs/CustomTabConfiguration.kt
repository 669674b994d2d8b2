/*
 * Process-wide settings read by CustomTab and CustomTabBroadcastReceiver: the provider consulted
 * when a tab has no mode, plus lists of error processors and action listeners. Copy-on-write lists
 * allow registration while another thread iterates; adding the same instance twice means it is
 * notified twice.
 */
package ru.pelraro.webcomponent.chrometabs

import java.util.concurrent.CopyOnWriteArrayList

object CustomTabConfiguration {
    var openModeProvider: OpenModeProvider = DefaultOpenModeProvider()

    val errorProcessors = CopyOnWriteArrayList<CustomTabErrorProcessor>()
    val actionListeners = CopyOnWriteArrayList<CustomTabActionListener>()

    /**
     * The JvmName keeps this method from clashing on the JVM with the property's generated setter
     * of the same name.
     */
    @JvmName("replaceOpenModeProvider")
    fun setOpenModeProvider(openModeProvider: OpenModeProvider) {
        this.openModeProvider = openModeProvider
    }

    fun addErrorProcessor(errorProcessor: CustomTabErrorProcessor) {
        errorProcessors.add(errorProcessor)
    }

    fun addActionListener(actionListener: CustomTabActionListener) {
        actionListeners.add(actionListener)
    }

}
