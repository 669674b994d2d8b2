package ru.pelraro.calls.setup

import ru.pelraro.calls.CallsRepository
import ru.pelraro.calls.CallsRingingCoordinator
import ru.pelraro.march.pechkin.AppProvider
import ru.pelraro.march.pechkin.Component

interface CallsComponent : Component {

    /**
     * Callers obtain the coordinator through this provider, not a direct instance.
     */
    val ringingCoordinator: AppProvider<CallsRingingCoordinator>

    /**
     * The calls server's rooms, for a call started from the app.
     */
    val repository: AppProvider<CallsRepository>

}
