package ru.pelraro.ui.fragments.mailbox;

import android.content.Intent;

import ru.pelraro.logic.content.BaseAccessEvent;
import ru.pelraro.logic.content.Detachable;
import ru.pelraro.logic.content.SingleDetach;

/**
 * Runs a screen's access events on its accessor and keeps them, as detachables, in step with the
 * screen's life.
 */
public interface AccessorComponent {

	void executeEvent(BaseAccessEvent event);

	void executeEventAndDetach(BaseAccessEvent event);

	void addDetachable(Detachable detachable);

	void addDetachableWithDetach(Detachable detachable, SingleDetach detach);

	void initWithIntent(Intent intent, TransitionDetachableFactory transitionFactory);

	@Deprecated
	void unregisterDetachable(Detachable detachable);

	void registerDetachable(Detachable detachable);

	void detachAll();
}
