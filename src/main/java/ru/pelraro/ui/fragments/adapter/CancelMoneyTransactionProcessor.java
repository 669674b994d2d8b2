package ru.pelraro.ui.fragments.adapter;

/**
 * Held by the read screen for the cancelling of a money transfer attached to a letter; the
 * screen asks nothing of it yet.
 */
public class CancelMoneyTransactionProcessor {
}
