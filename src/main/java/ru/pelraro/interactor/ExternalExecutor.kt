/*
 * Runs suspend actions on the IO dispatcher inside the base invoker's access callback. For each
 * run it builds an access error handler and a network handler from the data manager and the
 * callback holder. attachScope must be called before any access callback runs. Otherwise the
 * lateinit scope throws on launch.
 */
package ru.pelraro.interactor

import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.pelraro.error_resolver.AccessErrorExceptionHandler
import ru.pelraro.error_resolver.AccessNetworkErrorHandler
import ru.pelraro.error_resolver.BaseInvoker
import ru.pelraro.error_resolver.CoroutineExecutor
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.AccessCallbackHolderWrapper
import ru.pelraro.logic.content.AccessErrorHandler
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.NetworkAccessHandler

class ExternalExecutor(
    private val baseInvoker: BaseInvoker,
    private val dataManager: DataManager,
) : CoroutineExecutor {

    private lateinit var interactorScope: CoroutineScope

    override fun execute(
        action: suspend (AccessErrorExceptionHandler, AccessNetworkErrorHandler) -> Unit
    ) {
        // The callback holder must be an AccessCallBackHolder. Any other type fails the cast with
        // a ClassCastException before the action starts.
        baseInvoker.access { callbackHolder ->
            val accessErrorHandler = AccessErrorHandler(
                dataManager,
                AccessCallbackHolderWrapper(callbackHolder as AccessCallBackHolder)
            )
            val networkAccessHandler = NetworkAccessHandler(dataManager, callbackHolder)

            interactorScope.launch {
                withContext(Dispatchers.IO) {
                    try {
                        // Only Exception subclasses are caught. An Error escapes unhandled.
                        action(accessErrorHandler, networkAccessHandler)
                    } catch (throwable: Exception) {
                        // An error taken over by the access handler cancels the coroutine instead of propagating
                        if (accessErrorHandler.handleError(throwable)) {
                            throw CancellationException()
                        } else {
                            // An unhandled exception is rethrown and fails the coroutine within
                            // interactorScope.
                            throw throwable
                        }
                    }
                }
            }
        }
    }

    override fun attachScope(interactorScope: CoroutineScope) {
        this.interactorScope = interactorScope
    }
}
