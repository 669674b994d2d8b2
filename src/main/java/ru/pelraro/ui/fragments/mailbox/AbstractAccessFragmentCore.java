/*
 * Base fragment that ties an accessor component to its own lifecycle. On attach it casts the host
 * activity to AccessorHolder to get a SimpleAccessor and an InteractorAccessor, builds interactor
 * and presenter factories from them, and gives the accessor to both the component and the
 * processor state. On detach it takes the accessor back from both, and on destroy it drops the
 * component's detachables. Every lifecycle callback appends its name to a log that toString
 * prints. Failure snackbars go through the app's error reporter and depend on network access.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.accessevent.AccessProcessorStateImpl;
import ru.pelraro.accessevent.AccessorComponentProvider;
import ru.pelraro.accessevent.ExtendedAccessorComponent;
import ru.pelraro.accessevent.ExtendedAccessorComponentImpl;
import ru.pelraro.accessevent.LifecycleImpl;
import ru.pelraro.interactor.InteractorFactory;
import ru.pelraro.interactor.InteractorFactoryCreator;
import ru.pelraro.logic.content.AccessStateVisitorAcceptor;
import ru.pelraro.logic.content.AccessibilityErrorDelegate;
import ru.pelraro.logic.content.AccessibilityErrorDelegateProvider;
import ru.pelraro.logic.content.SimpleAccessor;
import ru.pelraro.march.interactor.InteractorObtainers;
import ru.pelraro.presenter.PresenterFactoryCreator;
import ru.pelraro.ui.dialogs.ResultReceiverDialog;
import ru.pelraro.ui.fragments.InteractorAccessor;
import ru.pelraro.uikit.snackbar.SnackbarUpdater;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.reporter.AbstractErrorReporter;
import ru.pelraro.utils.CastUtils;
import ru.pelraro.utils.NetworkUtils;

@LogConfig(logLevel = Level.D, logTag = "AbstractAccessFragment")
public abstract class AbstractAccessFragmentCore extends BaseMailFragment implements AccessorComponentProvider,
	AccessStateVisitorAcceptor, AccessibilityErrorDelegateProvider {
	private static final Log log = Log.getLog(AbstractAccessFragmentCore.class);

	/**
	 * One instance is returned by both getAccessorComponent and getAccessEventOwnerHolder, so both
	 * callers see the same component and the same accessor.
	 */
	private final ExtendedAccessorComponentImpl accessorComponent = new ExtendedAccessorComponentImpl(AbstractAccessFragmentCore.class);
	private final LifecycleImpl lifecycle = new LifecycleImpl();
	/**
	 * Kept in step with accessorComponent: it is told when the accessor is set, when it is cleared
	 * and when a visitor is accepted.
	 */
	private final AccessProcessorStateImpl processorState = new AccessProcessorStateImpl();
	private ru.pelraro.presenter.PresenterFactory presenterFactory;
	private InteractorFactory interactorFactory;
	private ResultReceiverDialog.DialogResultReceiver resultReceiver;

	/**
	 * Entries are only appended, one per lifecycle callback, and only toString reads them.
	 */
	private List<String> lifecycleLog = new ArrayList<>();

	private SnackbarUpdater snackbarUpdater;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		lifecycle.onCreate(savedInstanceState);
		lifecycleLog.add("onCreate");
		// Runs after the lifecycle has seen the saved state. initAccessor reads the host
		// activity's intent, which works because a fragment is attached before onCreate.
		initAccessor();
	}

	protected void initAccessor() {
		// With no host activity the component is not initialised from an intent at all.
		if (getActivity() != null) {
			getAccessorComponent().initWithIntent(getActivity().getIntent(), createTransitionFactory());
		}
	}

	/**
	 * Subclasses may override this to give initWithIntent a different transition factory.
	 */
	public TransitionDetachableFactory createTransitionFactory() {
		return new TransitionDetachableFactory.Core<>();
	}

	@Override
	public ExtendedAccessorComponent getAccessorComponent() {
		return accessorComponent;
	}

	public AccessEventOwnerHolder<AccessibilityErrorDelegateProvider> getAccessEventOwnerHolder() {
		return accessorComponent;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		lifecycleLog.add("onAttach to " + activity);
		log.d("onAttach " + this);
		// Both accessors come from casting the host activity to AccessorHolder, so the host
		// activity is expected to implement it.
		accessorComponent.setAccessor(getSimpleAccessor(activity));
		processorState.onAccessorSet(getSimpleAccessor(activity));
		// When this lookup leaves null, onActivityCreated tries it again.
		resultReceiver = findResultReceiver(activity);
		// requireActivity throws if the fragment is not attached. The presenter factory is built
		// on top of this interactor factory, so the interactor factory must be created first.
		interactorFactory = InteractorFactoryCreator.create(requireActivity(), InteractorObtainers.forFragment(this), getInteractorAccessor(activity));
		presenterFactory = PresenterFactoryCreator.create(requireActivity(), interactorFactory);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (resultReceiver == null) {
			resultReceiver = findResultReceiver(getActivity());
		}
	}

	protected ResultReceiverDialog.DialogResultReceiver findResultReceiver(Activity activity) {
		return CastUtils.cast(activity, ResultReceiverDialog.DialogResultReceiver.class);
	}

	protected SimpleAccessor getSimpleAccessor(Activity activity) {
		return findAccessorHolder(activity).getSimpleAccessor();
	}

	protected InteractorAccessor getInteractorAccessor(Activity activity) {
		return findAccessorHolder(activity).getInteractorAccessor();
	}

	public ru.pelraro.presenter.PresenterFactory getPresenterFactory() {
		return presenterFactory;
	}

	private AccessorHolder findAccessorHolder(Activity activity) {
		return CastUtils.cast(activity, AccessorHolder.class);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		lifecycleLog.add("onDetach from " + getActivity());
		log.d("onDetach " + this);
		// Reset here so the next onAttach or onActivityCreated looks the receiver up again on the
		// new activity.
		resultReceiver = null;
		// Teardown runs in the reverse order of onAttach: the processor state is cleared first,
		// then the component.
		processorState.onAccessorCleared();
		accessorComponent.clearAccessor();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		lifecycle.onDestroy();
		lifecycleLog.add("onDestroy");
		log.d("onDestroy " + this);
		// Detachables are cleared only on destroy, not on detach, so a detach followed by a
		// re-attach of the same instance keeps them.
		accessorComponent.clearDetachables();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        lifecycle.onSaveInstanceState(outState);
		lifecycleLog.add("onSaveInstanceState");
		// The component writes its state into the same bundle after the lifecycle has written to
		// it.
		accessorComponent.saveState(outState);
	}

	@Override
	public void onStart() {
		super.onStart();
		lifecycleLog.add("onStart");
	}

	@Override
	public void onStop() {
		super.onStop();
		lifecycleLog.add("onStop");
	}

	@Override
	public void onResume() {
		super.onResume();
		lifecycleLog.add("onResume");
	}

	@Override
	public void onPause() {
		super.onPause();
		lifecycleLog.add("onPause");
	}

	protected ResultReceiverDialog.DialogResultReceiver getResultReceiver() {
		return resultReceiver;
	}

	@Override
	public void acceptVisitor(AccessStateVisitorAcceptor.Visitor visitor) {
		// The processor state sees the visitor before the component does.
		processorState.onVisitorAccepted(visitor);
		accessorComponent.acceptVisitor(visitor);
	}

	@Override
	public String toString() {
		// Example result: the default fragment string followed by " Lifecycle_log: {onAttach to
		// <activity>, onCreate, onStart, onResume}".
		return super.toString() + " Lifecycle_log: {" + TextUtils.join(", ", lifecycleLog) + "}";
	}

	@Override
	public AccessibilityErrorDelegate getAccessibilityErrorDelegate() {
		FragmentActivity activity = getActivity();
		// Returns null when there is no host activity or the activity does not provide a delegate,
		// so callers must handle null.
		return activity instanceof AccessibilityErrorDelegateProvider
				? ((AccessibilityErrorDelegateProvider) activity).getAccessibilityErrorDelegate()
				: null;
	}

	/**
	 * The updater that shows this screen's snackbars; null leaves them to the activity.
	 */
	protected void setSnackbarUpdater(SnackbarUpdater updater) {
		snackbarUpdater = updater;
	}

	public void showSnackbar(SnackbarUpdater callback) {
		// Online, the generic failure message is shown as an error; offline, the
		// restore-connection message is shown as a warning. The same updater is passed in both
		// cases.
		if (NetworkUtils.hasNetworkAccess(getActivity())) {
			showErrorSnackbar(callback);
		} else {
			showRestoreInternetSnackbar(callback);
		}
	}

	private void showErrorSnackbar(SnackbarUpdater callback) {
		AbstractErrorReporter.getInstance(getActivity()).createBuilder()
				.setMessage(getString(R.string.operation_unsuccess))
				.setSnackbarUpdater(callback)
				.markAsError()
				.show();
	}

	public void showRestoreInternetSnackbar(SnackbarUpdater callback) {
		AbstractErrorReporter.getInstance(getActivity()).createBuilder()
				.setSnackbarUpdater(callback)
				.setMessage(getString(R.string.mapp_restore_inet))
				.markAsWarning()
				.show();
	}

	/**
	 * Drops the views a subclass keeps for reuse; nothing is kept here.
	 */
	public void clearViewCache() {
	}

	/**
	 * DetachableHolder is an inner (non-static) class, so this instance reaches this fragment's
	 * accessor component.
	 */
	private final DetachableHolder detachableHolder = new DetachableHolder();

	public DetachableHolder getDetachableHolder() {
		return detachableHolder;
	}

	/**
	 * Registers listeners that hold this screen with its accessor component, which detaches them
	 * when the screen goes away.
	 */
	public class DetachableHolder {

		public void attach(ru.pelraro.logic.content.Detachable detachable) {
			// Goes through getAccessorComponent, so a subclass that overrides that method also
			// changes where detachables are registered.
			getAccessorComponent().registerDetachable(detachable);
		}

		public void removeDetachable(ru.pelraro.logic.content.Detachable detachable) {
			getAccessorComponent().unregisterDetachable(detachable);
		}
	}
}
