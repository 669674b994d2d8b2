/*
 * Runs account-bound suspend actions on Dispatchers.IO and retries result-producing calls with
 * growing delays. The execute method first asks the accessor for an access callback holder and
 * builds an account error handler and a network error handler around it. It then launches the
 * action in the current scope. When the account handler resolves an exception, the coroutine ends
 * as a cancellation; any other exception is rethrown. Call attachScope before execute, or launches
 * go to a standalone fallback scope.
 */
package ru.pelraro.interactor

import java.util.concurrent.CancellationException
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.pelraro.error_resolver.AccessErrorExceptionHandler
import ru.pelraro.error_resolver.AccessNetworkErrorHandler
import ru.pelraro.error_resolver.CoroutineExecutor
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.AccessCallbackHolderWrapper
import ru.pelraro.logic.content.AccessErrorHandler
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.NetworkAccessHandler
import ru.pelraro.mailbox.cmd.ExecutionResult
import ru.pelraro.ui.fragments.InteractorAccessor

/**
 * Для использования в корутинах
 *
 * Выполняет операции
 * в Dispatchers.IO
 *
 * cоздает AccessErrorExceptionHandler
 * Отвечает за решение проблем в операциях при работе с аккаунтом
 *
 * cоздает AccessNetworkErrorHandler
 * Отвечает за решение проблем с подключением к сети
 *
 * перебрасывает CancellationException
 * если AccessErrorExceptionHandler
 * сообщил, что ошибка решена
 *
 * перебрасывает исключение дальше
 * если AccessErrorExceptionHandler
 * сообщил, что ошибка не решена
 */
class IoExecutor(
    private val accessor: InteractorAccessor,
    private val dataManager: DataManager,
) : CoroutineExecutor {

    /**
     * This fallback scope has no dispatcher or lifecycle of its own and stays in use until
     * attachScope replaces it.
     */
    private var scope: CoroutineScope = CoroutineScope(EmptyCoroutineContext)

    override fun attachScope(interactorScope: CoroutineScope) {
        // Only launches made after this call use the new scope; coroutines already started stay in
        // the previous one.
        scope = interactorScope
    }

    override fun execute(action: suspend (AccessErrorExceptionHandler, AccessNetworkErrorHandler) -> Unit) {
        // Each execute call builds its own pair of handlers, bound to the holder that this access
        // callback provides.
        accessor.access { accessCallBackHolder: AccessCallBackHolder ->
            val accessErrorExceptionHandler = AccessErrorHandler(dataManager, AccessCallbackHolderWrapper(accessCallBackHolder))
            val accessNetworkErrorExceptionHandler = NetworkAccessHandler(dataManager, accessCallBackHolder)
            scope.launch {
                withContext(Dispatchers.IO) {
                    try {
                        action(accessErrorExceptionHandler, accessNetworkErrorExceptionHandler)
                    } catch (e: Exception) {
                        // A true result means the handler dealt with the error, so a
                        // CancellationException ends the coroutine as cancelled instead of failing
                        // the scope.
                        if (accessErrorExceptionHandler.handleError(e)) {
                            throw CancellationException()
                        } else {
                            // Unresolved exceptions propagate to the launching scope.
                            throw e
                        }
                    }
                }
            }
        }
    }

    /**
     * The loop runs maxAttempt minus one attempts, each followed by a delay, and then makes one
     * final attempt. For example, with maxAttempt 3, initialDelay 100, delayFactor 2.0 and
     * maxDelay 150, the attempts are: try, wait 100, try, wait 150 (200 capped), try. If
     * maxAttempt is 1 or less, body runs exactly once.
     */
    suspend fun <T : Any?> retryOnError(maxAttempt: Int, initialDelay: Long, maxDelay: Long, delayFactor: Double, isSuccess: suspend (ExecutionResult<T>) -> Boolean, body: suspend () -> ExecutionResult<T>): ExecutionResult<T> {
        var currentDelay = initialDelay
        repeat(maxAttempt - 1) { _ ->
            val result = body()
            if (isSuccess(result)) return result
            delay(currentDelay)
            currentDelay = (currentDelay * delayFactor).toLong().coerceAtMost(maxDelay)
        }
        // The last attempt is returned without checking isSuccess.
        return body()
    }
}
