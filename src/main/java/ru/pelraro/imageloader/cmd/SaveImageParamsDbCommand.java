/*
 * Stores one ImageParameters entry by passing it to ImageParametersTable.updateOrInsert, run on
 * the CACHE_IO executor. The command's params are the ImageParameters object itself, with no
 * wrapper class.
 */
package ru.pelraro.imageloader.cmd;

import android.content.Context;

import ru.pelraro.imageloader.ImageParameters;
import ru.pelraro.imageloader.ImageParametersTable;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class SaveImageParamsDbCommand extends Command<ImageParameters, Void> {

	private final Context context;

	public SaveImageParamsDbCommand(Context context, ImageParameters params) {
		super(params);
		this.context = context;
	}

	@Override
	protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
		return selector.getExecutor("CACHE_IO");
	}

	@Override
	protected Void onExecute(ExecutorSelector selector) {
		return saveParameters(selector);
	}

	protected Void saveParameters(ExecutorSelector selector) {
		ImageParametersTable.updateOrInsert(context, getParams());
		// null is the only value a Void result can hold.
		return null;
	}

}
