/*
 * Shared base for folder list configs that holds the container id and event factory and builds the
 * common view type factory from the fragment's presenter factory.
 */
package ru.pelraro.logic.folders

import android.content.Context

import java.io.Serializable

import ru.pelraro.logic.event.EventFactory
import ru.pelraro.ui.fragments.CommonViewTypeFactoryCreator
import ru.pelraro.ui.fragments.ViewTypeFactoryCreator
import ru.pelraro.ui.fragments.mailbox.HeadersAccessorFragment
import ru.pelraro.ui.fragments.mailbox.plates.PaymentPlatesPresenterFactory

abstract class BaseControllerConfig<ID : Serializable>(
        private val context: Context,
        @get:JvmName("container") val container: ID,
        val eventFactory: EventFactory
) : ControllerConfig<ID> {

    fun getContainer(): ID = container

    override fun createViewTypeFactoryCreator(context: Context,
                                              fragment: HeadersAccessorFragment<*>,
                                              paymentPreseneterFactory: PaymentPlatesPresenterFactory)
            : ViewTypeFactoryCreator = CommonViewTypeFactoryCreator(context, fragment.presenterFactory, paymentPreseneterFactory)
}
