package ru.pelraro.ui.fragments.mailbox;

import ru.pelraro.logic.content.BaseAccessEvent;
import ru.pelraro.logic.content.Detachable;
import ru.pelraro.logic.content.SingleDetach;

/**
 * The base of the app's screens that run access events: the core's accessor handling, and a
 * processor that hands each event to the screen's accessor component.
 */
public abstract class AbstractAccessFragment extends AbstractAccessFragmentCore {

	private final EventProcessor accessProcessor = new EventProcessor();

	public EventProcessor getAccessProcessor() {
		return accessProcessor;
	}

	private final Accessor accessor = new Accessor();

	public Accessor getAccessor() {
		return accessor;
	}

	/**
	 * Runs access events on the screen's accessor component; reset drops the events still held.
	 */
	public class Accessor {

		public void perform(BaseAccessEvent event) {
			getAccessorComponent().executeEvent(event);
		}

		public void access(BaseAccessEvent event) {
			perform(event);
		}

		public void reset() {
			getAccessorComponent().detachAll();
		}
	}

	public class EventProcessor {

		public void process(BaseAccessEvent event) {
			getAccessorComponent().executeEvent(event);
		}

		public void b(BaseAccessEvent event) {
		}

		/**
		 * Holds the detachable with the screen's others, so that it is detached together with the
		 * screen.
		 */
		public void registerDetachable(Detachable detachable, SingleDetach detach) {
			getAccessorComponent().addDetachableWithDetach(detachable, detach);
		}
	}
}
