/*
 * Deletes the image-parameter rows whose _data column equals the file string given to the
 * constructor. It runs on the CACHE_IO executor and returns the number of deleted rows reported by
 * the table provider.
 */
package ru.pelraro.imageloader.cmd;

import android.content.Context;

import ru.pelraro.imageloader.ImageParametersTable;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class DeleteByFileDbCommand extends Command<String, Integer> {

	private final Context context;

	public DeleteByFileDbCommand(Context context, String file) {
		super(file);
		this.context = context;
	}

	@Override
	protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
		return executorSelector.getExecutor("CACHE_IO");
	}

	@Override
	protected Integer onExecute(ExecutorSelector executorSelector) {
		return deleteByFile(executorSelector);
	}

	protected Integer deleteByFile(ExecutorSelector executorSelector) {
		// Matching is exact equality against the bound argument, so a path that differs in any
		// character matches no rows.
		int deletedCount = ImageParametersTable.getProvider(context)
				.deleteWhere("_data = ?", new String[] { getParams() });
		return deletedCount;
	}

}
