/*
 * Adds a snackbar to the advertising list fragment and shows message-sending progress in it.
 * onCreateView builds a MailSnackbarUpdaterImpl on the layout's coordinator_layout, else on the
 * activity's snack_bar_container or the parent's coordinator, and wraps it in a
 * SendingMessageSnackBarUpdater. Both exist only after onCreateView, which must come before
 * onStart and progress updates. Between onStart and onStop the updater is resumed and listens for
 * progress; the SnackbarUpdater methods pass straight to it.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.my.mail.R;

import ru.pelraro.logic.content.SendMessageProgressDetachableStatus;
import ru.pelraro.logic.content.SendMessageProgressReceiver;
import ru.pelraro.logic.content.SendingMessageSnackBarUpdater;
import ru.pelraro.mailbox.cmd.ProgressListener;
import ru.pelraro.ui.fragments.SnackBarAnchorIdProvider;
import ru.pelraro.ui.snackbar.MailSnackbarUpdaterImpl;
import ru.pelraro.uikit.snackbar.SnackbarParams;
import ru.pelraro.uikit.snackbar.SnackbarUpdater;
import ru.pelraro.uikit.snackbar.SnackbarUpdaterImpl;
import ru.pelraro.utils.Locator;

public abstract class BaseAdvertisingWithSnackBarFragment extends BaseAdvertisingFragment implements
		ProgressListener,
		SnackBarAnchorIdProvider,
		SnackbarUpdater {

	protected SnackbarUpdaterImpl snackBarUpdater;
	private SendingMessageSnackBarUpdater sendingSnackBarUpdater;

	@Override
	public void updateProgress(Object progress) {
		// Progress objects must be SendMessageProgressDetachableStatus, or the cast throws.
		onSendProgress((SendMessageProgressDetachableStatus) progress);
	}

	public void onSendProgress(SendMessageProgressDetachableStatus status) {
		sendingSnackBarUpdater.updateStatus(status);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		ViewGroup coordinatorLayout = findCoordinatorLayout(view);
		if (coordinatorLayout == null) {
			coordinatorLayout = (ViewGroup) getCoordinatorLayout();
		}
		int anchorId = getSnackbarAnchorId();
		// -1 means no anchor, which is the default.
		if (anchorId != -1) {
			snackBarUpdater = new MailSnackbarUpdaterImpl(coordinatorLayout, inflater, getContext(), anchorId);
		} else {
			snackBarUpdater = new MailSnackbarUpdaterImpl(coordinatorLayout, inflater, getContext());
		}
		sendingSnackBarUpdater = new SendingMessageSnackBarUpdater(getContext(), snackBarUpdater);
		return view;
	}

	protected ViewGroup findCoordinatorLayout(View view) {
		return (ViewGroup) view.findViewById(R.id.coordinator_layout);
	}

	@Override
	protected View getCoordinatorLayout() {
		View snackBarContainer = getActivity().findViewById(R.id.snack_bar_container);
		return snackBarContainer != null ? snackBarContainer : super.getCoordinatorLayout();
	}

	@Override
	public void onStart() {
		super.onStart();
		sendingSnackBarUpdater.attachListener(this);
		snackBarUpdater.resume();
	}

	@Override
	public void onStop() {
		super.onStop();
		sendingSnackBarUpdater.clearStatus();
		snackBarUpdater.pause();
		// Removes this fragment as a listener from the SendMessageProgressReceiver found through
		// the Locator.
		Locator.from(getContext()).locate(SendMessageProgressReceiver.class).detachListener(this);
	}

	@Override
	public boolean isDuplicate(SnackbarParams params) {
		// Shows the snackbar immediately and always answers true.
		snackBarUpdater.show(params);
		return true;
	}

	@Override
	public void enqueue(SnackbarParams params) {
		snackBarUpdater.enqueue(params);
	}

	@Override
	public void update(SnackbarParams oldParams, SnackbarParams newParams) {
		snackBarUpdater.update(oldParams, newParams);
	}

	public int getSnackbarAnchorId() {
		return -1;
	}
}
