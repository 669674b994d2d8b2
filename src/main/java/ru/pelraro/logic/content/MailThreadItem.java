package ru.pelraro.logic.content;

/**
 * A letter of a list that may belong to a thread: a message, or a thread's representation.
 */
public interface MailThreadItem<ID> extends MailItem<ID> {

    String getMailThreadId();

    /**
     * True when the item stands for a whole thread rather than one message.
     */
    boolean isThreadRepresentation();

    /**
     * The payment plates of the letter as a JSON array.
     */
    String getMailPaymentsMeta();
}
