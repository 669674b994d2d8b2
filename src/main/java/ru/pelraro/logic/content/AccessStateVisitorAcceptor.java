package ru.pelraro.logic.content;

/**
 * A screen part that holds access events and shows them to a visitor, so that the access processor
 * learns which of its waiting actions are still alive.
 */
public interface AccessStateVisitorAcceptor {

    void acceptVisitor(Visitor visitor);

    interface Visitor {

        void visit(Detachable<?> detachable);
    }
}
