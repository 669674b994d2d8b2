package ru.pelraro.util.log;

import java.util.Collection;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Hides secrets (passwords, tokens, addresses) in a text before it is written to the log: every
 * constraint of the strategy is applied to the text in turn.
 */
public class FilteringStrategy {

    private final CopyOnWriteArraySet<Constraint> mConstraints = new CopyOnWriteArraySet<>();

    public void addConstraint(Constraint constraint) {
        if (constraint != null) {
            mConstraints.add(constraint);
        }
    }

    public void addConstraints(Collection<? extends Constraint> constraints) {
        for (Constraint constraint : constraints) {
            addConstraint(constraint);
        }
    }

    public void removeConstraint(Constraint constraint) {
        mConstraints.remove(constraint);
    }

    public void clear() {
        mConstraints.clear();
    }

    public boolean isEmpty() {
        return mConstraints.isEmpty();
    }

    public String filter(String text) {
        if (text == null) {
            return null;
        }
        String result = text;
        for (Constraint constraint : mConstraints) {
            result = constraint.apply(result);
        }
        return result;
    }

    /**
     * One rule of what to hide: returns the text with the hidden parts replaced.
     */
    public interface Constraint {
        String apply(String text);
    }
}
