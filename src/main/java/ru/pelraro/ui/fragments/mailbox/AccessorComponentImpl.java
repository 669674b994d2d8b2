/*
 * Accessor component that wraps a DetachableWatcher and an optional SimpleAccessor. Events are
 * registered with the watcher and then run on the accessor, while the other operations go straight
 * to the watcher. The accessor is set and cleared from outside, and events that arrive while it is
 * null are logged and dropped.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.content.Intent;
import android.os.Bundle;

import ru.pelraro.logic.content.AccessStateVisitorAcceptor;
import ru.pelraro.logic.content.BaseAccessEvent;
import ru.pelraro.logic.content.Detachable;
import ru.pelraro.logic.content.DetachableWatcher;
import ru.pelraro.logic.content.Recoverable;
import ru.pelraro.logic.content.SimpleAccessor;
import ru.pelraro.logic.content.SingleDetach;
import ru.pelraro.util.log.Log;

public class AccessorComponentImpl<T> implements AccessStateVisitorAcceptor, AccessEventOwnerHolder<T>, AccessorComponent {

	private static final Log log = Log.getLog(AbstractAccessFragment.class);

	private final DetachableWatcher<T> watcher;

	private SimpleAccessor accessor;

	public AccessorComponentImpl(Class<?> ownerClass) {
		watcher = new DetachableWatcher<>(ownerClass);
	}

	@Override
	public void executeEvent(BaseAccessEvent event) {
		// The only difference from executeEventAndDetach is the SingleDetach value: False here,
		// True there.
		dispatchEvent(event, new SingleDetach.False());
	}

	@Override
	public void executeEventAndDetach(BaseAccessEvent event) {
		dispatchEvent(event, new SingleDetach.True());
	}

	private void dispatchEvent(BaseAccessEvent event, SingleDetach detach) {
		// Without an accessor the event is dropped, not queued, and the watcher never sees it.
		if (accessor == null) {
			log.w("Event '" + event + "' tries to be executed while accessor component is detached");
			return;
		}
		// The event is registered with the watcher before it is executed, using the event's own
		// recoverable flag.
		watcher.addDetachable(event, detach, event.isRecoverable());
		accessor.execute(event, event);
	}

	protected DetachableWatcher<T> getWatcher() {
		return watcher;
	}

	protected SimpleAccessor getAccessor() {
		return accessor;
	}

	@Override
	public void addDetachable(Detachable detachable) {
		watcher.addDetachable(detachable);
	}

	@Override
	public void addDetachableWithDetach(Detachable detachable, SingleDetach detach) {
		// Always registered as recoverable here, whereas dispatchEvent asks the event.
		watcher.addDetachable(detachable, detach, new Recoverable.True());
	}

	@Override
	public void initWithIntent(Intent intent, TransitionDetachableFactory transitionFactory) {
		watcher.initWithIntent(intent, transitionFactory);
	}

	@Override
	@Deprecated
	public void unregisterDetachable(Detachable detachable) {
		watcher.unregisterDetachable(detachable);
	}

	@Override
	public void registerDetachable(Detachable detachable) {
		watcher.registerDetachable(detachable);
	}

	@Override
	public void detachAll() {
		// Clears the watcher's detachables before calling detachAll on it.
		watcher.clearDetachables();
		watcher.detachAll();
	}

	public void setAccessor(SimpleAccessor simpleAccessor) {
		this.accessor = simpleAccessor;
	}

	public void clearAccessor() {
		this.accessor = null;
	}

	public void saveState(Bundle outState) {
		watcher.saveState(outState);
	}

	@Override
	public void acceptVisitor(Visitor visitor) {
		watcher.acceptVisitor(visitor);
	}

	@Override
	public void handleEvent(T owner, Bundle savedInstanceState) {
		watcher.handleEvent(owner, savedInstanceState);
	}

	public void clearDetachables() {
		watcher.clearDetachables();
	}
}
