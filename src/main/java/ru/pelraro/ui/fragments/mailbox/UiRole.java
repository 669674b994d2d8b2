/*
 * Turns each mass-operation action into a call on MassOperationsToolBar.ActionsCallback, so a
 * caller holding a UiRole runs it by passing the toolbar callback to execute. Each constant
 * forwards to exactly one callback method and does nothing else.
 */
package ru.pelraro.ui.fragments.mailbox;

import ru.pelraro.ui.MassOperationsToolBar;

public enum UiRole {

	MARK_ALL_READ {
		@Override
		public void execute(MassOperationsToolBar.ActionsCallback callback) {
			callback.markAllRead();
		}
	},
	ENTER_EDIT_MODE {
		@Override
		public void execute(MassOperationsToolBar.ActionsCallback callback) {
			callback.enterEditMode();
		}
	},
	EXIT_EDIT_MODE {
		@Override
		public void execute(MassOperationsToolBar.ActionsCallback callback) {
			callback.exitEditMode();
		}
	},
	SELECT_ALL {
		@Override
		public void execute(MassOperationsToolBar.ActionsCallback callback) {
			callback.selectAll();
		}
	},
	DELETE_ALL {
		@Override
		public void execute(MassOperationsToolBar.ActionsCallback callback) {
			callback.deleteAll();
		}
	},
	MUTE_NOTIFICATIONS {
		@Override
		public void execute(MassOperationsToolBar.ActionsCallback callback) {
			callback.muteNotifications();
		}
	},
	UNMUTE_NOTIFICATIONS {
		@Override
		public void execute(MassOperationsToolBar.ActionsCallback callback) {
			callback.unmuteNotifications();
		}
	};

	/**
	 * Being abstract, every constant must supply its own body, so a new constant without an
	 * execute override does not compile.
	 */
	public abstract void execute(MassOperationsToolBar.ActionsCallback callback);
}
