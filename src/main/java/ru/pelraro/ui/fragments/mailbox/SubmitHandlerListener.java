/*
 * Receives on the main thread the notice that page script blocked a form submission.
 */
package ru.pelraro.ui.fragments.mailbox;

public interface SubmitHandlerListener {
    void onSubmitPrevented();
}
