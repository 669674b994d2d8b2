package ru.pelraro.ui.fragments.mailbox;

import ru.pelraro.logic.content.BaseAccessEvent;

/**
 * The base of the app's screens that run access events: the core's accessor handling, and a
 * processor that hands each event to the screen's accessor component.
 */
public abstract class AbstractAccessFragment extends AbstractAccessFragmentCore {

	private final EventProcessor accessProcessor = new EventProcessor();

	public EventProcessor getAccessProcessor() {
		return accessProcessor;
	}

	public class EventProcessor {

		public void process(BaseAccessEvent event) {
			getAccessorComponent().executeEvent(event);
		}
	}
}
