package ru.pelraro.ui.fragments;

/**
 * A money transfer as the attachments list shows it: its transaction, and whether it can still be
 * cancelled or is no longer valid (cancelled or waiting to be cancelled).
 */
public interface AttachMoneyViewModel {

    String getTransactionId();

    boolean isCancelable();

    boolean isInvalid();
}
