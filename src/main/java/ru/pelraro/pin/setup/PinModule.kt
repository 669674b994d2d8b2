/*
 * Supplies PinComponent's three providers through its constructor and extends Module, so the
 * providers are fixed when the module is built. Its init does no work of its own beyond calling
 * super.init.
 */
package ru.pelraro.pin.setup

import android.app.Application
import ru.pelraro.march.pechkin.AppProvider
import ru.pelraro.march.pechkin.Module
import ru.pelraro.pin.PinAnalytics
import ru.pelraro.pin.PinDataRepository
import ru.pelraro.pin.PinResolver

class PinModule(
    override val analytics: AppProvider<PinAnalytics>,
    override val dataRepository: AppProvider<PinDataRepository>,
    override val pinResolver: AppProvider<PinResolver>
) : Module(), PinComponent {

    override fun init(app: Application) {
        super.init(app)
    }
}
