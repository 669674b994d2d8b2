/*
 * Deletes image-parameter rows whose account is not among the accounts passed to the constructor,
 * and returns how many rows were removed. The account list is the command's parameter. On the
 * CACHE_IO executor, onExecute builds a NOT IN clause with one placeholder per account and binds
 * the accounts, in list order, as its arguments.
 */
package ru.pelraro.imageloader.cmd;

import android.content.Context;

import java.util.List;

import ru.pelraro.imageloader.ImageParametersTable;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Удаляет из БД записи о параметрах загрузки изображений аккаунтов,
 * которые не находятся в списке аккаунтов параметра, заполненного в конструкторе.
 */
public class CleanupKeepingImageParamsForAccountsRemain extends Command<List<String>, Integer> {

	private final Context context;

	public CleanupKeepingImageParamsForAccountsRemain(Context context, List<String> accountsRemain) {
		super(accountsRemain);
		this.context = context;
	}

	@Override
	protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
		return executorSelector.getExecutor("CACHE_IO");
	}

	@Override
	protected Integer onExecute(ExecutorSelector executorSelector) {
		return removeRemainingParams(executorSelector);
	}

	protected Integer removeRemainingParams(ExecutorSelector executorSelector) {
		// The list is copied into an array in its own order, so the i-th account binds to the i-th
		// placeholder that buildNotInClause writes.
		String[] params = new String[getParams().size()];
		params = getParams().toArray(params);
		int removedExpiredCount = ImageParametersTable.getProvider(context).deleteWhere(buildNotInClause(), params);
		return removedExpiredCount;
	}

	/**
	 * For ["a", "b", "c"] the loop adds two more placeholders to the first, giving "account not in
	 * (?,?,?)". For an empty list no builder is created and null is returned.
	 */
	private String buildNotInClause() {
		StringBuilder notInClause = null;
		if (getParams().size() > 0) {
			notInClause = new StringBuilder();
			notInClause.append("account not in (?");
			for (int i = 1; i < getParams().size(); i++) {
				notInClause.append(",?");
			}
			notInClause.append(")");
		}
		return notInClause == null ? null : notInClause.toString();
	}
}
