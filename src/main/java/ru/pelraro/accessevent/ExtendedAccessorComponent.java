/*
 * Extends AccessorComponent with two steps: createEvent builds an event of type E for a provider
 * from serializable params using the given EventCreator, and dispatchEvent passes an event on.
 */
package ru.pelraro.accessevent;

import java.io.Serializable;

import ru.pelraro.logic.content.AccessibilityErrorDelegateProvider;
import ru.pelraro.logic.content.BaseAccessEvent;
import ru.pelraro.logic.content.EventCreator;
import ru.pelraro.ui.fragments.mailbox.AccessorComponent;

/**
 * Creates access events for a screen and hands them to its accessor.
 */
public interface ExtendedAccessorComponent extends AccessorComponent {

    <T extends AccessibilityErrorDelegateProvider, C, E extends BaseAccessEvent<T, C>, F, P extends Serializable> E createEvent(T provider, Class<F> eventType, P params, EventCreator<T, P, E> eventCreator);

    /**
     * Takes a raw BaseAccessEvent, so events of any provider and result type can be passed here.
     */
    void dispatchEvent(BaseAccessEvent event);
}
