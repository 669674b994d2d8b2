/*
 * Lets a dialog run access events with its host activity's accessor. onAttach gives the
 * AccessorHolder's simple accessor to both the accessor component and the processor state.
 * onDetach clears them in reverse order. The lifecycle and component also follow onCreate,
 * onSaveInstanceState and onDestroy. Subclasses send events through getAccessProcessor, which
 * hands each one to the accessor component.
 */
package ru.pelraro.ui.dialogs;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import ru.pelraro.accessevent.AccessProcessorStateImpl;
import ru.pelraro.accessevent.AccessorComponentProvider;
import ru.pelraro.accessevent.ExtendedAccessorComponent;
import ru.pelraro.accessevent.ExtendedAccessorComponentImpl;
import ru.pelraro.accessevent.LifecycleImpl;
import ru.pelraro.logic.content.AccessStateVisitorAcceptor;
import ru.pelraro.logic.content.BaseAccessEvent;
import ru.pelraro.logic.content.Detachable;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.fragments.mailbox.AccessorHolder;
import ru.pelraro.utils.CastUtils;

/**
 * A dialog that runs access events with the accessor of its host activity, which is an
 * AccessorHolder, and sends its result to its target fragment or to the activity.
 */
public abstract class AbstractAccessDialogFragment extends ResultReceiverDialog implements AccessorComponentProvider,
		AccessStateVisitorAcceptor {

	/**
	 * Built with this base class, so every subclass passes the same class here.
	 */
	private final ExtendedAccessorComponentImpl accessorComponent = new ExtendedAccessorComponentImpl(AbstractAccessDialogFragment.class);
	private final LifecycleImpl lifecycle = new LifecycleImpl();
	private final AccessProcessorStateImpl processorState = new AccessProcessorStateImpl();
	private final EventProcessor accessProcessor = new EventProcessor();

	@Override
	public ExtendedAccessorComponent getAccessorComponent() {
		return accessorComponent;
	}

	public EventProcessor getAccessProcessor() {
		return accessProcessor;
	}

	public void setResultTarget(Fragment target, RequestCode requestCode) {
		setTarget(target, requestCode);
	}

	public void setActionCode(RequestCode requestCode) {
		setRequestCode(requestCode);
	}

	protected void sendResult(int resultCode) {
		sendResult(resultCode, null);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		lifecycle.onCreate(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must be an AccessorHolder; its simple accessor goes first to the
		// component, then to the processor state.
		AccessorHolder holder = CastUtils.cast(activity, AccessorHolder.class);
		accessorComponent.setAccessor(holder.getSimpleAccessor());
		processorState.onAccessorSet(holder.getSimpleAccessor());
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Cleared in reverse order of onAttach: processor state first, then the component.
		processorState.onAccessorCleared();
		accessorComponent.clearAccessor();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		lifecycle.onDestroy();
		// Detachables are dropped only here, not in onDetach, so registered events outlive a
		// detach and reattach.
		accessorComponent.clearDetachables();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		lifecycle.onSaveInstanceState(outState);
		// The component's state is saved into the same bundle, right after the lifecycle's.
		accessorComponent.saveState(outState);
	}

	@Override
	public void acceptVisitor(AccessStateVisitorAcceptor.Visitor visitor) {
		// The visitor goes to the processor state before the component.
		processorState.onVisitorAccepted(visitor);
		accessorComponent.acceptVisitor(visitor);
	}

	public class EventProcessor {

		public void process(BaseAccessEvent event) {
			// Both process and execute end here, so an event runs only through the accessor
			// component and its current accessor.
			getAccessorComponent().executeEvent(event);
		}

		public void execute(BaseAccessEvent event) {
			process(event);
		}

		/**
		 * An event that is complete leaves the dialog.
		 */
		public void detach(Detachable detachable) {
			getAccessorComponent().unregisterDetachable(detachable);
		}
	}
}
