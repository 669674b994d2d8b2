/*
 * Narrows MailItemsAdapter to items that are MailThreadItem instances and keeps its behaviour as
 * it is.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;

import ru.pelraro.logic.content.MailThreadItem;
import ru.pelraro.logic.content.OnMailItemSelectedListener;
import ru.pelraro.presenter.PresenterFactory;
import ru.pelraro.ui.fragments.adapter.mailholders.viewholders.MailItemViewHolderViews;
import ru.pelraro.ui.fragments.mailbox.plates.PaymentPlatesPresenterFactory;

public abstract class BaseThreadsAdapter<V extends MailThreadItem<?>, T extends MailItemViewHolderViews>
		extends MailItemsAdapter<V, T> {
	/**
	 * Passes the selection listener and both presenter factories straight through to
	 * MailItemsAdapter.
	 */
	public BaseThreadsAdapter(Context context, OnMailItemSelectedListener selectionListener, PresenterFactory presenterFactory, PaymentPlatesPresenterFactory paymentPlatesPresenterFactory) {
		super(context, selectionListener, presenterFactory, paymentPlatesPresenterFactory);
	}
}
