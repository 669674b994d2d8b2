/*
 * Fragment that re-attaches a detachable handed over through an intent extra and a registry index.
 * It also shows undo snackbars: the Undo action calls undo, and the snackbar's dismissal callback
 * calls complete.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.my.mail.R;

import ru.pelraro.logic.cmd.UndoListener;
import ru.pelraro.logic.cmd.Undoable;
import ru.pelraro.logic.content.Detachable;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.uikit.snackbar.SnackbarAdapterCallback;
import ru.pelraro.uikit.snackbar.SnackbarParams;
import ru.pelraro.uikit.snackbar.SnackbarUpdater;
import ru.pelraro.util.DetachableRegistryImpl;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.sound.Sound;
import ru.pelraro.util.sound.SoundService;

@LogConfig(logLevel = Level.D, logTag = "AbstractUndoHandlerFragment")
public class AbstractUndoHandlerFragment extends AbstractAccessFragment implements UndoListener {

	private static final Log log = Log.getLog(AbstractUndoHandlerFragment.class);

	public void handleUndoIntent(Intent intent) {
		if (intent != null) {
			String registryCode = intent.getStringExtra("extra_undo");
			if (!TextUtils.isEmpty(registryCode)) {
				// The extra must hold a decimal integer, or Integer.parseInt throws
				// NumberFormatException. A missing or empty extra is skipped.
				int indexInRegistry = Integer.parseInt(registryCode);
				Detachable detachable = (Detachable) DetachableRegistryImpl.getRegistry(getContext()).removeDetachable(indexInRegistry);
				// The detachable is attached only if the registry returned an entry for that
				// index.
				if (detachable != null) {
					detachable.onAttach(this);
				}
			}
		}
	}

	@Override
	public void showUndoSnackbar(final Undoable undoable, String title, Sound undoSound) {
		final View.OnClickListener onUndoClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				undoable.undo();
			}
		};
		SnackbarParams snackbarParams = new SnackbarParams()
				.setDuration((int) BaseSettingsActivity.getUndoDuration(getContext()))
				.setMessage(title)
				.setAction(getString(R.string.undo_button), onUndoClickListener)
				.setCallback(new SnackbarCallback(undoable));
		((SnackbarUpdater) getActivity()).isDuplicate(snackbarParams);
		// The sound is optional; with null, nothing is played.
		if (undoSound != null) {
			SoundService.from(getContext()).play(undoSound);
		}
	}

	@Override
	public void onUndoEnded() {
	}

	private static class SnackbarCallback extends SnackbarAdapterCallback {

		private final Undoable undoable;

		private SnackbarCallback(Undoable undoable) {
			this.undoable = undoable;
		}

		@Override
		public void onShown2() {
			log.d("onShown()");
		}

		@Override
		public void onDismissed2() {
			log.d("onDismissed()");
			// Finalises the undoable when the snackbar reports that it was dismissed.
			undoable.complete();
		}
	}
}
