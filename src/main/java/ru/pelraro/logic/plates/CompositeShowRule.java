/*
 * Show rule that sends each event to all of its child rules and folds their answers into one with
 * the combine step its subclass supplies.
 */
package ru.pelraro.logic.plates;

import android.content.Context;

import ru.pelraro.ui.presentation.EventsAcceptor;

abstract class CompositeShowRule implements ShowRule {
    protected ShowRule[] rules;

    CompositeShowRule(ShowRule... rules) {
        this.rules = rules;
    }

    @Override
    public void dispatchEvent(EventsAcceptor.Event event) {
        for (ShowRule rule : rules) {
            rule.dispatchEvent(event);
        }
    }

    @Override
    public boolean shouldShow(Context context) {
        // Reads rules[0] first, so at least one child rule is needed. Every child is asked, with
        // no early exit.
        boolean show = rules[0].shouldShow(context);
        for (int i = 1; i < rules.length; i++) {
            show = combine(show, rules[i].shouldShow(context));
        }
        return show;
    }

    protected abstract boolean combine(boolean a, boolean b);
}
