/*
 * Base for controllers whose refresh callback receives a MailItemsHolder of the items. Each one
 * uses an OrdinaryHeadersEventReceiver built around the controller, and on release it also
 * destroys the banners adapter when the list is wrapped in a BannersAdapterWrapper.
 */
package ru.pelraro.logic.folders;

import android.content.Context;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.io.Serializable;

import ru.pelraro.logic.content.MailItem;
import ru.pelraro.logic.content.MailItemsHolder;
import ru.pelraro.logic.event.MailItemsEventReceiver;
import ru.pelraro.ui.fragments.adapter.AbstractCompositeAdapter;
import ru.pelraro.ui.fragments.adapter.BannersAdapter;
import ru.pelraro.ui.fragments.adapter.BannersAdapterWrapper;
import ru.pelraro.ui.fragments.mailbox.EditModeController;
import ru.pelraro.ui.fragments.mailbox.HeadersAccessorFragment;
import ru.pelraro.ui.fragments.mailbox.MailsDecoration;
import ru.pelraro.ui.fragments.mailbox.OrdinaryHeadersEventReceiver;
import ru.pelraro.uikit.snackbar.SnackbarUpdater;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "MailItemsController", logLevel = Level.V)
public abstract class MailItemsController<T extends MailItem<?>, I extends Serializable> extends BaseMessagesController<T, MailItemsHolder<T>, I> {

	MailItemsController(HeadersAccessorFragment headersFragment,
	                    SwipeRefreshLayout refreshLayout,
	                    OnRefreshControllerCallback<MailItemsHolder<T>> refreshCallback,
	                    MailsDecoration decoration,
	                    EditModeController editModeController,
	                    I id,
	                    SnackbarUpdater snackbarUpdater,
	                    Context context) {
		super(headersFragment, refreshLayout, refreshCallback, decoration, editModeController, id, snackbarUpdater, context);
		// Created right after the base constructor because the receiver is built around this
		// controller.
		this.receiver = createReceiver();
	}

	@Override
	MailItemsEventReceiver<MailItemsHolder<T>> createReceiver() {
		return new OrdinaryHeadersEventReceiver<>(this);
	}

	@Override
	public void release() {
		super.release();
		// Runs after the base release; a wrapper without a banners adapter is simply skipped.
		AbstractCompositeAdapter adapter = this.adapter.getWrappedAdapter();
		if (adapter instanceof BannersAdapterWrapper) {
			BannersAdapter bannersAdapter = ((BannersAdapterWrapper) adapter).getBannersAdapter();
			if (bannersAdapter != null) {
				bannersAdapter.destroy();
			}
		}
	}
}
