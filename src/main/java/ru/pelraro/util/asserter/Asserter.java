package ru.pelraro.util.asserter;

import android.content.Context;

import java.util.Map;

/**
 * A sink for assertion reports; the Description supplies the details through a Visitor.
 */
public interface Asserter {

    void reportWithError(String message, Throwable cause, Description description);

    void reportMessage(String format, Description description);

    default void assertThat(String message, Throwable cause, Description description) {
        reportWithError(message, cause, description);
    }

    interface Description {

        void accept(Visitor visitor);

        /**
         * Each Description shown calls exactly one visit method.
         */
        interface Visitor {

            void visitContext(Context context);

            void visitObject(Object object);

            void visitProperties(Map<String, String> properties);

            void visitDescriptions(Description... descriptions);
        }
    }
}
