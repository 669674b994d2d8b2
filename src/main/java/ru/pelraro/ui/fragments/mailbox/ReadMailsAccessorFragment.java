/*
 * Shared base for fragments that load mail lists into the read screen's endless adapter. A
 * subclass supplies the event, the messages adapter and the rendering of delivered data.
 * initItemsEvent creates the event, and until then refresh and load-more requests are ignored. The
 * event calls back onItemsLoaded, which renders the data and may dispatch an items-appeared event,
 * and onLoadingChanged, which is forwarded to the endless adapter. onDestroy removes the event
 * from the detachable holder. Payment plate callbacks are forwarded to a delegate created in
 * onAttach.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.app.Activity;
import android.os.Bundle;

import java.io.Serializable;

import ru.pelraro.googlepay.ui.bottomsheet.paymentmethod.PaymentMethod;
import ru.pelraro.logic.content.Detachable;
import ru.pelraro.logic.content.MailItemListState;
import ru.pelraro.logic.content.MailListItem;
import ru.pelraro.logic.content.RefreshResult;
import ru.pelraro.logic.event.MailItemsEvent;
import ru.pelraro.logic.event.MailItemsEventReceiver;
import ru.pelraro.march.interactor.InteractorObtainers;
import ru.pelraro.ui.fragments.adapter.AbstractCompositeAdapter;
import ru.pelraro.ui.fragments.adapter.AdapterEventsService;
import ru.pelraro.ui.fragments.adapter.BaseMailMessagesAdapter;
import ru.pelraro.ui.fragments.adapter.EndlessAdapterLoader;
import ru.pelraro.ui.fragments.adapter.EndlessRegularAdapter;
import ru.pelraro.ui.fragments.mailbox.plates.FragmentPaymentPlatesDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.PaymentPlatesPresenterFactory;
import ru.pelraro.ui.readmail.ReadActivity;

public abstract class ReadMailsAccessorFragment<T extends MailListItem<?>, ID extends Serializable, V>
        extends HeadersAccessorFragment implements MailItemsEventReceiver<V>,
        EndlessAdapterLoader.AdapterListener,
        FragmentPaymentPlatesDelegate.Listener {

    /**
     * Null before initItemsEvent and after onDestroy; each user checks for null, so calls outside
     * that window are silently ignored.
     */
    private MailItemsEvent<T, ID, V> mailItemsEvent;
    /**
     * Created in onAttach, so the payment callbacks and getPaymentPlatesPresenterFactory need the
     * fragment to have been attached.
     */
    private FragmentPaymentPlatesDelegate<ReadMailsAccessorFragment<?, ?, ?>> paymentPlatesDelegate;

    @Override
    public MailItemsEventReceiver getReceiver() {
        return getSelf();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        paymentPlatesDelegate = new FragmentPaymentPlatesDelegate<>(this,
                requireActivity(),
                InteractorObtainers.forFragment(this),
                getInteractorAccessor(activity));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void refreshItems() {
        if (mailItemsEvent != null) {
            mailItemsEvent.refresh();
        }
    }

    /**
     * Must run before refreshItems, onLoadMore or onEmptyList do anything; a second call replaces
     * the held event reference.
     */
    public void initItemsEvent() {
        mailItemsEvent = createItemsEvent();
    }

    @Override
    public void onLoadMore() {
        if (mailItemsEvent != null) {
            // The number of items already shown is passed on; for example, 20 shown items gives
            // loadMore(20).
            int currentAdapterItems = getMessagesAdapter().getItemCount();
            mailItemsEvent.loadMore(currentAdapterItems);
        }
    }

    @Override
    public void onEmptyList() {
        if (mailItemsEvent != null) {
            // With an empty list, loading is requested from zero.
            mailItemsEvent.loadMore(0);
        }
    }

    @Override
    public void onItemCountChanged(long itemCount) {
    }

    @Override
    public void onDestroy() {
        // The event is dropped before the superclass teardown, leaving the destroyed fragment with
        // no event reference.
        unregisterItemsEvent();
        super.onDestroy();
    }

    @Override
    public void onLoadCompleted() {
    }

    /**
     * Casts the host to ReadActivity, so this fails with a ClassCastException under any other
     * activity. Subclasses can override it for a different host.
     */
    protected EndlessRegularAdapter<BaseMailMessagesAdapter<?, ?>> getEndlessAdapter() {
        return ((ReadActivity) getActivity()).getAdapter().getEndlessRegularAdapter();
    }

    @Override
    public void onListStateChanged(final MailItemListState state) {
    }

    @Override
    public void onItemsLoaded(V data, int totalItemsCount) {
        // The count is taken before rendering, so it describes the list as it was before this
        // load.
        int count = getMessagesAdapter().getItemCount();
        renderItems(data);
        // The list was empty before this load, so tell listeners that items have appeared
        if (count == 0 && totalItemsCount > 0) {
            refreshEmptyState();
        }
    }

    /**
     * Receives the event's data in whatever shape V the subclass's event delivers.
     */
    protected abstract void renderItems(V items);

    /**
     * Called only from initItemsEvent; the returned event must also implement Detachable for the
     * cast in unregisterItemsEvent.
     */
    protected abstract MailItemsEvent<T, ID, V> createItemsEvent();

    /**
     * Every list operation here (counting, rendering through subclasses) goes through this
     * adapter.
     */
    protected abstract BaseMailMessagesAdapter<T, ?> getMessagesAdapter();

    @Override
    public void onRefreshResult(RefreshResult result) {
    }

    @Override
    public void onMoreAvailabilityChanged(boolean isAvailable) {
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        getEndlessAdapter().setLoading(isLoading);
    }

    @Override
    public void onPaymentMethodChosen(PaymentMethod paymentMethod, Bundle bundle) {
        paymentPlatesDelegate.startPayment(paymentMethod, bundle);
    }

    @Override
    public void onPayWithCard() {
        paymentPlatesDelegate.dismissDialogs();
    }

    @Override
    public void onPayWithGooglePay(Bundle bundle) {
        paymentPlatesDelegate.restoreState(bundle);
    }

    @Override
    public void onChooserCancelled(Bundle bundle) {
        paymentPlatesDelegate.saveState(bundle);
    }

    @Override
    public void onTotalPriceDialogCancelled() {
        paymentPlatesDelegate.onDestroy();
    }

    public PaymentPlatesPresenterFactory getPaymentPlatesPresenterFactory() {
        return paymentPlatesDelegate.getPresenterFactory();
    }

    /**
     * getReceiver returns this, so a subclass can override both to hand out a narrower type.
     */
    public ReadMailsAccessorFragment<T, ID, V> getSelf() {
        return this;
    }

    public void refreshEmptyState() {
        // Assumes the endless adapter's parent is an AbstractCompositeAdapter and that its events
        // service is an AdapterEventsService.
        AdapterEventsService adapterEventsService = (AdapterEventsService)
                ((AbstractCompositeAdapter) getEndlessAdapter().getParentAdapter()).getEventsService();
        if (adapterEventsService != null) {
            adapterEventsService.dispatchMailItemsAppeared();
        }
    }

    private void unregisterItemsEvent() {
        if (mailItemsEvent != null) {
            // The cast requires the event to implement Detachable; otherwise a ClassCastException
            // is thrown during onDestroy.
            getDetachableHolder().removeDetachable((Detachable) mailItemsEvent);
            mailItemsEvent = null;
        }
    }
}
