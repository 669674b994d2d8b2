/*
 * Defines how an assertion reaches a reporting backend: reportWithError carries a cause and
 * reportMessage does not, and every default method only forwards to one of the two. A Description
 * adds context by double dispatch, calling back into a Visitor that decides how to render it.
 */
package ru.pelraro.util.asserter;

import android.content.Context;

import java.util.Map;

public interface Asserter {

    void reportWithError(String message, Throwable cause, Description description);

    void reportMessage(String format, Description description);

    default void assertThat(String message, Throwable cause, Description description) {
        reportWithError(message, cause, description);
    }

    /**
     * The callers' other names of the two reports: with a cause they are reportWithError, without
     * one reportMessage.
     */
    default void reportError(String message, Throwable cause, Description description) {
        reportWithError(message, cause, description);
    }

    default void reportException(String message, Throwable cause, Description description) {
        reportWithError(message, cause, description);
    }

    default void error(String message, Throwable cause, Description description) {
        reportWithError(message, cause, description);
    }

    default void reportError(String message, Description description) {
        reportMessage(message, description);
    }

    default void fail(String message, Description description) {
        reportMessage(message, description);
    }

    interface Description {

        void accept(Visitor visitor);

        interface Visitor {

            void visitContext(Context context);

            void visitObject(Object object);

            void visitProperties(Map<String, String> properties);

            /**
             * Receives the parts of a combined description; IterableVisitor joins their texts with
             * newlines.
             */
            void visitDescriptions(Description... descriptions);
        }
    }
}
