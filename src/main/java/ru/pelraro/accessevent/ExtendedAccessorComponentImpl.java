/*
 * Creates access events and runs them under a watcher. createEvent hands the watcher the provider,
 * event type and parameters, together with a function. When called, that function builds the event
 * through the given creator, executes it on the accessor and returns it as the Detachable for the
 * watcher to track. dispatchEvent sends an event that already exists through the inherited
 * executeEvent path.
 */
package ru.pelraro.accessevent;

import java.io.Serializable;

import ru.pelraro.logic.content.AccessibilityErrorDelegateProvider;
import ru.pelraro.logic.content.BaseAccessEvent;
import ru.pelraro.logic.content.Detachable;
import ru.pelraro.logic.content.EventCreator;
import ru.pelraro.ui.fragments.mailbox.AccessorComponentImpl;
import ru.pelraro.utils.Function;

public class ExtendedAccessorComponentImpl extends AccessorComponentImpl<AccessibilityErrorDelegateProvider> implements ExtendedAccessorComponent {

    public ExtendedAccessorComponentImpl(Class<?> rootClass) {
        super(rootClass);
    }

    @Override
    public <T extends AccessibilityErrorDelegateProvider, C, E extends BaseAccessEvent<T, C>, F, P extends Serializable> E createEvent(final T provider, final Class<F> eventType, final P params, final EventCreator<T, P, E> eventCreator) {
        // The event is passed to execute twice, as both arguments. The watcher's result is cast
        // unchecked to E, so the creator has to produce the requested type.
        return (E) getWatcher().watch(provider, eventType, params, new Function<P, Detachable<T>>() {
            @Override
            public Detachable<T> apply(P p) {
                BaseAccessEvent<T, C> event = eventCreator.create(provider, p);
                getAccessor().execute(event, event);
                return event;
            }
        });
    }

    @Override
    public void dispatchEvent(BaseAccessEvent event) {
        // Watched like the created events, so that the screen's detach reaches it.
        executeEvent(event);
    }
}
