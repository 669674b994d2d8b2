/*
 * Wires the calls feature as a Module that is also the CallsComponent. The calls repository comes
 * in from outside and is exposed unchanged, while the ringing coordinator is built here.
 */
package ru.pelraro.calls.setup

import android.app.Application
import ru.pelraro.calls.AvatarLoader
import ru.pelraro.calls.CallsAnalytics
import ru.pelraro.calls.CallsAuthProvider
import ru.pelraro.calls.CallsDataRepository
import ru.pelraro.calls.CallsRepository
import ru.pelraro.calls.CallsRingingCoordinator
import ru.pelraro.calls.CallsRingingCoordinatorStub
import ru.pelraro.calls.CallsWebViewDelegate
import ru.pelraro.march.pechkin.AppProvider
import ru.pelraro.march.pechkin.Module
import ru.pelraro.util.log.Logger

internal class CallsModule(
    override val repository: AppProvider<CallsRepository>,
    private val dataRepository: AppProvider<CallsDataRepository>,
    private val avatarLoader: AppProvider<AvatarLoader>,
    private val analytics: AppProvider<CallsAnalytics>,
    private val logger: AppProvider<Logger>,
    private val authProvider: AppProvider<CallsAuthProvider>,
    private val webViewDelegate: AppProvider<CallsWebViewDelegate>
) : Module(), CallsComponent {

    /**
     * Built through provideSingleton, which passes its argument to the lambda as it, and wrapped
     * in CallsRingingCoordinatorStub.
     */
    override val ringingCoordinator: AppProvider<CallsRingingCoordinator> = provideSingleton {
        CallsRingingCoordinatorStub(it)
    }

    override fun init(app: Application) {
        // Runs the init that comes through the CallsComponent supertype, named explicitly with
        // super<CallsComponent>, rather than Module's.
        super<CallsComponent>.init(app)
    }

}
