/*
 * Builds the app's dependency graph, where each provider creates one component and the feature
 * providers take their services from the base component. The base accessors are called with the
 * argument each module-property lambda receives. The calls, caller-identification and PIN modules
 * are built from properties over base services such as the data manager, analytics and logger. The
 * statistic-sender component depends on the caller-identification component, and start provides
 * both with one shared ProviderContext.
 */
package ru.pelraro.setup

import android.app.Application
import ru.pelraro.analytics.CallerIdentificationAnalyticsImpl
import ru.pelraro.analytics.CallsAnalyticsImpl
import ru.pelraro.analytics.PinAnalyticsImpl
import ru.pelraro.calleridentification.setup.CallerIdentComponent
import ru.pelraro.calleridentification.setup.CallerIdentModule
import ru.pelraro.calls.setup.CallsComponent
import ru.pelraro.calls.setup.CallsModule
import ru.pelraro.data.cmd.server.calls.CallsAuthProviderImpl
import ru.pelraro.logic.content.impl.CallerIdentificationTokenRequesterImpl
import ru.pelraro.logic.content.impl.CallsAvatarLoader
import ru.pelraro.logic.content.impl.CallsDataRepositoryImpl
import ru.pelraro.logic.content.impl.CallsRepositoryImpl
import ru.pelraro.march.pechkin.ComponentProvider
import ru.pelraro.march.pechkin.Graph
import ru.pelraro.march.pechkin.ProviderContext
import ru.pelraro.pin.setup.PinComponent
import ru.pelraro.pin.setup.PinModule
import ru.pelraro.ui.calls.CallsWebViewDelegateImpl
import ru.pelraro.util.pin.PinDataRepositoryImpl
import ru.pelraro.util.pin.PinResolverImpl
import ru.pelraro.util.push.CallerIdentNotificationManagerImpl

internal class AppGraph: Graph() {
    /**
     * Built from BaseModule alone; the calls, caller-identification and PIN providers each call
     * provide on it with their own context, so changes here reach all of them.
     */
    val baseComponentProvider: ComponentProvider<BaseComponent> =
        provideComponentFrom {
            BaseModule()
        }

    private val callsComponentProvider: ComponentProvider<CallsComponent> =
        provideComponentFrom { context ->
            val base = baseComponentProvider.provide(context)
            // Kept in a local so that one property feeds both repositories below and is also
            // passed to CallsModule itself; its logger uses the AuthProvider tag.
            val authProvider = modulePropertyFrom {
                CallsAuthProviderImpl(
                    base.accountManager(it),
                    base.dataManager(it),
                    base.logger(it).createLogger("AuthProvider")
                )
            }
            CallsModule(
                modulePropertyFrom {
                    CallsRepositoryImpl(base.dataManager(it), authProvider(it))
                },
                modulePropertyFrom {
                    val manager = base.dataManager(it)
                    // The calls section is read from whatever configuration the repository holds
                    // when this property is evaluated.
                    val config = base.configurationRepository(it).configuration.callsConfig
                    val provider = authProvider(it)
                    CallsDataRepositoryImpl(manager, config, provider)
                },
                modulePropertyFrom {
                    // Takes the application from the provider's context rather than from the
                    // lambda argument.
                    CallsAvatarLoader(base.imageLoaderRepository(it), context.app)
                },
                modulePropertyFrom {
                    CallsAnalyticsImpl(base.analytics(it))
                },
                modulePropertyFrom {
                    base.logger(it).createLogger("Calls")
                },
                authProvider,
                modulePropertyFrom {
                    CallsWebViewDelegateImpl()
                }
            )
        }

    val callerIdentComponentProvider: ComponentProvider<CallerIdentComponent> =
        provideComponentFrom { context ->
            val base = baseComponentProvider.provide(context)
            val callerIdentModule = CallerIdentModule(
                base.workScheduler,
                modulePropertyFrom {
                    CallerIdentificationAnalyticsImpl(base.analytics(it))
                },
                modulePropertyFrom {
                    CallerIdentificationTokenRequesterImpl(it)
                },
                modulePropertyFrom {
                    CallerIdentNotificationManagerImpl()
                },
                modulePropertyFrom {
                    base.configurationRepository(it).configuration.callerIdentificationConfig
                },
                base.requestArbiter
            )
            // onCreate runs with the context's application before the module is returned, so this
            // provider hands out an already initialised module; the calls and PIN modules get no
            // such call here.
            callerIdentModule.onCreate(context.app)
            callerIdentModule
        }

    private val appStatisticSenderComponentProvider: ComponentProvider<AppStatisticSenderComponent> =
        provideComponentFrom {
            // Providing this component first provides the caller-identification component with the
            // same context and passes on its callerIdentification property.
            val appStatisticModule = AppStatisticSenderModule(
                callerIdentComponentProvider.provide(it).callerIdentification
            )
            // Registers the start-statistic listener before the component is returned.
            appStatisticModule.onCreate(it.app)
            appStatisticModule
        }

    private val pinComponentProvider: ComponentProvider<PinComponent> =
        provideComponentFrom { context ->
            val base = baseComponentProvider.provide(context)
            PinModule(
                analytics = modulePropertyFrom {
                    PinAnalyticsImpl(base.analytics(it))
                },
                dataRepository = modulePropertyFrom {
                    PinDataRepositoryImpl(it)
                },
                pinResolver = modulePropertyFrom {
                    PinResolverImpl(base.dataManager(it))
                }
            )
        }

    // Eagerly creates the statistic sender and caller identification components
    fun start(app: Application) {
        val context = ProviderContext(app, false)
        // This already goes through callerIdentComponentProvider with the same context, and the
        // next call then requests that component directly.
        appStatisticSenderComponentProvider.provide(context)
        callerIdentComponentProvider.provide(context)
    }
}
