package ru.pelraro.util.push

import android.app.Application
import ru.pelraro.calls.CallsRingingCoordinator
import ru.pelraro.calls.setup.CallsComponent
import ru.pelraro.march.pechkin.injectApp

/**
 * Hands the calls component's ringing coordinator to the push processing when a call push comes;
 * the component is made the first time it is asked for.
 */
class CallsRingingCoordinatorProvider(private val application: Application) {

    fun get(): CallsRingingCoordinator =
            injectApp(application, CallsComponent::class, CallsComponent::ringingCoordinator)
}
