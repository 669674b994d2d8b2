/*
 * Exposes providers for the CallerIdentification instance, its analytics and its configuration. It
 * extends Component so a module can implement it, and CallerIdentModule supplies all three.
 */
package ru.pelraro.calleridentification.setup

import ru.pelraro.calleridentification.CallerIdentification
import ru.pelraro.calleridentification.CallerIdentificationAnalytics
import ru.pelraro.calleridentification.CallerIdentificationConfig
import ru.pelraro.march.pechkin.AppProvider
import ru.pelraro.march.pechkin.Component

interface CallerIdentComponent : Component {
    val callerIdentification: AppProvider<CallerIdentification>
    val analytics: AppProvider<CallerIdentificationAnalytics>
    val config: AppProvider<CallerIdentificationConfig>
}
