/*
 * Turns a boolean request flag into a log event name for the analytics evaluator, and never asks
 * to abort.
 */
package ru.pelraro.logic.repository.strategy

import ru.pelraro.analytics.LogEvaluator

class StrategyEventEvaluator : LogEvaluator<Boolean> {


    override fun evaluate(value: Boolean): String {
        // True gives "ServerRequest_Update" and false gives "ServerRequest_GetMore".
        return "ServerRequest_${if(value) "Update" else "GetMore"}"
    }

    override fun abort(): Boolean = false

    fun describeRequest(fastSync: Boolean): String = evaluate(fastSync)

    companion object
}
