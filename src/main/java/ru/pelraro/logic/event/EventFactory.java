/*
 * Gives mail screens one entry point for their data events. List events (folder mail, threads,
 * search, messages of a thread) go through the owner's accessor component via the private launch
 * helper, together with a creator the accessor can call to build the concrete event, and the
 * resulting event is returned. Folder, representation, counter and header events are instead built
 * fresh on every call and dispatched, with nothing returned. Their owner must also implement the
 * matching receiver, which the generic bounds enforce. The create methods are aliases that forward
 * to a launch method.
 */
package ru.pelraro.logic.event;

import java.io.Serializable;
import java.util.List;

import ru.pelraro.accessevent.AccessorComponentProvider;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailboxSearch;
import ru.pelraro.logic.content.EventCreator;
import ru.pelraro.logic.content.MailItemsHolder;
import ru.pelraro.logic.content.MailListItem;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.ui.fragments.mailbox.HeadersAccessorFragment;

/**
 * Starts the events that load what the mail screens show. A list event goes through its owner's
 * accessor, which keeps one live event per kind and parameters: asking again for the same list
 * gives the event already running. The boolean of the list events says whether meta threads may
 * appear in the list.
 */
public class EventFactory {

    public MailItemsEvent<MailListItem<?>, Long, List<MailListItem<?>>> launchMessageListEvent(
            HeadersAccessorFragment owner, Long folderId, boolean isMetaThreadAllowed) {
        // The event class, the params and the creator all go to the accessor, which decides
        // whether the creator is called.
        return launch(owner, MessageListEvent.class, new MailItemsEvent.Params<>(folderId, isMetaThreadAllowed),
                new EventCreator<HeadersAccessorFragment, MailItemsEvent.Params<Long>, MessageListEvent>() {
                    @Override
                    public MessageListEvent create(HeadersAccessorFragment fragment, MailItemsEvent.Params<Long> params) {
                        return new MessageListEvent(fragment, params);
                    }
                });
    }

    public MailItemsEvent<MailListItem<?>, Long, List<MailListItem<?>>> launchCommonMailListEvent(
            HeadersAccessorFragment owner, Long folderId, boolean isMetaThreadAllowed) {
        // Differs from the message list only in the event class, whose use case calls
        // loadMoreItems with the folder id and flag.
        return launch(owner, CommonMailListEvent.class, new MailItemsEvent.Params<>(folderId, isMetaThreadAllowed),
                new EventCreator<HeadersAccessorFragment, MailItemsEvent.Params<Long>, CommonMailListEvent>() {
                    @Override
                    public CommonMailListEvent create(HeadersAccessorFragment fragment, MailItemsEvent.Params<Long> params) {
                        return new CommonMailListEvent(fragment, params);
                    }
                });
    }

    /**
     * Threads come without meta threads.
     */
    public MailItemsEvent<MailListItem<?>, Long, List<MailListItem<?>>> launchRepresentationListEvent(
            HeadersAccessorFragment owner, Long folderId) {
        return launch(owner, ThreadRepresentationListEvent.class, new MailItemsEvent.Params<>(folderId, false),
                new EventCreator<HeadersAccessorFragment, MailItemsEvent.Params<Long>, ThreadRepresentationListEvent>() {
                    @Override
                    public ThreadRepresentationListEvent create(HeadersAccessorFragment fragment, MailItemsEvent.Params<Long> params) {
                        return new ThreadRepresentationListEvent(fragment, params);
                    }
                });
    }

    /**
     * The flag also decides whether mails found in the local cache are shown before the server
     * answers.
     */
    public MailItemsEvent<MailListItem<?>, MailboxSearch, List<MailListItem<?>>> launchSearchMessagesEvent(
            HeadersAccessorFragment owner, MailboxSearch search, boolean isMetaThreadAllowed) {
        // The flag fills both slots of SearchParams, so the two settings always agree when a
        // search starts here.
        return launch(owner, SearchMessagesEvent.class, new SearchMessagesEvent.SearchParams(search, isMetaThreadAllowed, isMetaThreadAllowed),
                new EventCreator<HeadersAccessorFragment, SearchMessagesEvent.SearchParams, SearchMessagesEvent>() {
                    @Override
                    public SearchMessagesEvent create(HeadersAccessorFragment fragment, SearchMessagesEvent.SearchParams params) {
                        return new SearchMessagesEvent(fragment, params);
                    }
                });
    }

    public MailItemsEvent<MailMessage, String, MailItemsHolder<MailMessage>> launchThreadMessagesEvent(
            HeadersAccessorFragment owner, String threadId) {
        // Meta threads are never allowed for a thread's messages; the thread id serves as the
        // container id.
        return launch(owner, ThreadMessagesEvent.class, new MailItemsEvent.Params<>(threadId, false),
                new EventCreator<HeadersAccessorFragment, MailItemsEvent.Params<String>, ThreadMessagesEvent>() {
                    @Override
                    public ThreadMessagesEvent create(HeadersAccessorFragment fragment, MailItemsEvent.Params<String> params) {
                        return new ThreadMessagesEvent(fragment, params);
                    }
                });
    }

    public MailItemsEvent<MailListItem<?>, Long, List<MailListItem<?>>> createRegularMailsEvent(
            HeadersAccessorFragment owner, Long folderId, boolean isMetaThreadAllowed) {
        // Gives the message list event, not the common list.
        return launchMessageListEvent(owner, folderId, isMetaThreadAllowed);
    }

    public MailItemsEvent<MailListItem<?>, Long, List<MailListItem<?>>> createCommonMailsEvent(
            HeadersAccessorFragment owner, Long folderId, boolean isMetaThreadAllowed) {
        return launchCommonMailListEvent(owner, folderId, isMetaThreadAllowed);
    }

    public MailItemsEvent<MailListItem<?>, MailboxSearch, List<MailListItem<?>>> createSearchMailsEvent(
            HeadersAccessorFragment owner, MailboxSearch search, boolean isMetaThreadAllowed) {
        return launchSearchMessagesEvent(owner, search, isMetaThreadAllowed);
    }

    public MailItemsEvent<MailMessage, String, MailItemsHolder<MailMessage>> createThreadMailsEvent(
            HeadersAccessorFragment owner, String threadId) {
        return launchThreadMessagesEvent(owner, threadId);
    }

    /**
     * Same as createThreadMailsEvent: both give the thread messages event.
     */
    public MailItemsEvent<MailMessage, String, MailItemsHolder<MailMessage>> createThreadMessagesEvent(
            HeadersAccessorFragment owner, String threadId) {
        return launchThreadMessagesEvent(owner, threadId);
    }

    public <T extends AccessorComponentProvider & LoadRealFoldersEvent.Receiver> void loadRealFolders(T owner) {
        // A new event is built and dispatched on each call, unlike the list events above, and
        // nothing is returned to the caller.
        owner.getAccessorComponent().dispatchEvent(new LoadRealFoldersEvent(owner));
    }

    public <T extends AccessorComponentProvider & LoadRepresentationEvent.Receiver> void registerRepresentationReceiver(
            T owner, long folderId, String threadId) {
        // The event gets both the folder id and the thread id; its result goes to the owner as
        // receiver.
        owner.getAccessorComponent().dispatchEvent(new LoadRepresentationEvent(owner, folderId, threadId));
    }

    public <T extends AccessorComponentProvider & CalculateCounterEvent.Receiver> void calculateCounter(T owner) {
        owner.getAccessorComponent().dispatchEvent(new CalculateCounterEvent(owner));
    }

    public <T extends AccessorComponentProvider & LoadHeaderInfoEvent.Receiver> void sendEvent(T owner, HeaderInfo headerInfo) {
        // The header info goes into the event, and the owner receives what it loads.
        owner.getAccessorComponent().dispatchEvent(new LoadHeaderInfoEvent(owner, headerInfo));
    }

    /**
     * The creator is passed raw to fit createEvent's signature, and the result is cast back
     * unchecked to the requested type E, so that cast is not verified here.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static <P extends Serializable, E extends MailItemsEvent<?, ?, ?>> E launch(
            HeadersAccessorFragment owner, Class<E> eventType, P params, EventCreator<HeadersAccessorFragment, P, E> creator) {
        return (E) owner.getAccessorComponent().createEvent(owner, eventType, params, (EventCreator) creator);
    }
}
