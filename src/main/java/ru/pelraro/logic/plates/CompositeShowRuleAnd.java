package ru.pelraro.logic.plates;

/**
 * Shows only when every one of its rules says to show.
 */
public class CompositeShowRuleAnd extends CompositeShowRule {

    public CompositeShowRuleAnd(ShowRule... rules) {
        super(rules);
    }

    @Override
    protected boolean combine(boolean a, boolean b) {
        return a && b;
    }
}
