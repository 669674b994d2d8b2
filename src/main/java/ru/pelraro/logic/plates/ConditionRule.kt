package ru.pelraro.logic.plates

import android.content.Context
import ru.pelraro.logic.markdown.Condition
import ru.pelraro.logic.markdown.ConditionChecker
import ru.pelraro.ui.presentation.EventsAcceptor

/**
 * Shows the plate only while every condition holds (no condition: always).
 */
class ConditionRule(private val conditions: List<Condition>) : ShowRule {

    override fun shouldShow(context: Context): Boolean = ConditionChecker(context).matchesAll(conditions)

    override fun dispatchEvent(event: EventsAcceptor.Event) {
    }
}
