/*
 * Mail list fragment for search results, hosted by ReadSearchActivity. It keeps the MailboxSearch
 * from its arguments, or from saved state after recreation, and builds a search-mails event from
 * it. It extends the base with raw types, so delivered data arrives as Object and is cast back to
 * a list before rendering. getReceiver and getSelf both return this fragment through
 * getSearchFragment.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.os.Bundle;

import java.util.List;

import ru.pelraro.data.entities.MailboxSearch;
import ru.pelraro.logic.content.MailListItem;
import ru.pelraro.logic.event.EventFactory;
import ru.pelraro.logic.event.MailItemsEvent;
import ru.pelraro.logic.event.MailItemsEventReceiver;
import ru.pelraro.ui.fragments.adapter.BaseMailMessagesAdapter;
import ru.pelraro.ui.fragments.adapter.EndlessRegularAdapter;
import ru.pelraro.ui.readmail.ReadSearchActivity;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;

@LogConfig(logLevel = Level.D, logTag = "ReadSearchMailsAccessorFragment")
public class ReadSearchMailsAccessorFragment extends ReadMailsAccessorFragment implements AccessEventReceiver {

    /**
     * Input for createItemsEvent; written in onCreate and saved in onSaveInstanceState.
     */
    private MailboxSearch search;

    public static ReadSearchMailsAccessorFragment newInstance(MailboxSearch mailboxSearch) {
        final ReadSearchMailsAccessorFragment fragment = new ReadSearchMailsAccessorFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_mailbox_search", mailboxSearch);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // On a fresh start the query comes from the arguments; after recreation it comes from
        // "state_mailbox_search", the key onSaveInstanceState writes. It is assigned before
        // super.onCreate runs.
        if (savedInstanceState == null) {
            search = (MailboxSearch) getArguments().getSerializable("extra_mailbox_search");
        } else {
            search = (MailboxSearch) savedInstanceState.getSerializable("state_mailbox_search");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("state_mailbox_search", search);
    }

    @Override
    public BaseMailMessagesAdapter getMessagesAdapter() {
        return getEndlessAdapter().getMessagesAdapter();
    }

    @Override
    public EndlessRegularAdapter<BaseMailMessagesAdapter<?, ?>> getEndlessAdapter() {
        // Overrides the base's ReadActivity cast; this fragment must be hosted by
        // ReadSearchActivity.
        return ((ReadSearchActivity) getActivity()).getAdapter().getEndlessRegularAdapter();
    }

    @Override
    protected void renderItems(Object items) {
        // Unchecked cast; the search event from createItemsEvent is typed to deliver a List of
        // MailListItem.
        List<MailListItem<?>> dataItems = (List<MailListItem<?>>) items;
        renderSearchItems(dataItems);
    }

    /**
     * Separate protected step so a subclass can change how results reach the adapter without
     * repeating the cast.
     */
    protected void renderSearchItems(List<MailListItem<?>> dataItems) {
        getMessagesAdapter().setItems(dataItems);
    }

    @Override
    protected MailItemsEvent<MailListItem<?>, MailboxSearch, List<MailListItem<?>>> createItemsEvent() {
        // Uses the query currently held, so onCreate must have run first.
        return Locator.from(getContext()).locate(EventFactory.class).createSearchMailsEvent(this, search, false);
    }

    @Override
    public MailItemsEventReceiver getReceiver() {
        return getSearchFragment();
    }

    public ReadSearchMailsAccessorFragment getSearchFragment() {
        return this;
    }

    @Override
    public ReadMailsAccessorFragment getSelf() {
        return getSearchFragment();
    }

    @Override
    public void onAccessEvent() {

    }
}
