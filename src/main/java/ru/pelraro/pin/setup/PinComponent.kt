/*
 * Declares the three app-wide providers the PIN feature needs on top of Component: analytics, data
 * repository and resolver. Its init only forwards to the inherited implementation.
 */
package ru.pelraro.pin.setup

import android.app.Application
import ru.pelraro.march.pechkin.AppProvider
import ru.pelraro.march.pechkin.Component
import ru.pelraro.pin.PinAnalytics
import ru.pelraro.pin.PinDataRepository
import ru.pelraro.pin.PinResolver

interface PinComponent : Component {
    val analytics: AppProvider<PinAnalytics>
    val dataRepository: AppProvider<PinDataRepository>
    val pinResolver: AppProvider<PinResolver>

    override fun init(app: Application) {
        super.init(app)
    }
}
