package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.logic.event.EventFactory;

/**
 * Registers the EventFactory that the mail screens locate to start their list events.
 */
class SetUpEventFactory extends SetUpService<EventFactory> {

    SetUpEventFactory() {
        super(EventFactory.class);
    }

    @Override
    public EventFactory createService(MailApplication application) {
        return new EventFactory();
    }
}
