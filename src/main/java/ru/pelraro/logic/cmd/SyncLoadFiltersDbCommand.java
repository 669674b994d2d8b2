/*
 * Loads push filters with LoadFiltersDbCommand but runs it on the executor registered under
 * "SYNC", the same key the sync commands in this package use.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import ru.pelraro.data.cmd.database.pushfilters.LoadFiltersDbCommand;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class SyncLoadFiltersDbCommand extends LoadFiltersDbCommand {

	public SyncLoadFiltersDbCommand(Context context) {
		super(context);
	}

	@Override
	protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
		return executorSelector.getExecutor("SYNC");
	}
}
