/*
 * Deletes the one stored image-parameters row that matches a parameters object's key and account,
 * as a command run on the CACHE_IO executor. onExecute passes to executeRemoval, which deletes
 * through the ImageParametersTable provider and then reports OK. The where clause and its argument
 * array are built by separate methods, so both must make the same choice about the account for the
 * '?' count to match the arguments.
 */
package ru.pelraro.imageloader.cmd;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import ru.pelraro.imageloader.ImageParameters;
import ru.pelraro.imageloader.ImageParametersTable;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class RemoveImageParametersCommand extends Command<RemoveImageParametersCommand.Param, Object> {

	private final Context context;

	public RemoveImageParametersCommand(Context context, Param params) {
		super(params);
		this.context = context;
	}

	@Override
	protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
		return selector.getExecutor("CACHE_IO");
	}

	@Override
	protected Object onExecute(ExecutorSelector selector) {
		return executeRemoval(selector);
	}

	/**
	 * The provider's delete result is not read, so OK is returned whether or not any row matched.
	 */
	protected CommandStatus executeRemoval(ExecutorSelector selector) {
		deleteRows();
		return new CommandStatus.OK();
	}

	private void deleteRows() {
		ImageParametersTable.getProvider(context).deleteWhere(buildWhereClause(), buildWhereArgs());
	}

	/**
	 * TextUtils.isEmpty treats null and "" alike: either gives "_id=? AND account IS NULL" with
	 * one placeholder, while an account such as "a@x" gives "_id=? AND account=?" with two.
	 */
	protected String buildWhereClause() {
		return "_id=? AND account"
				+ (TextUtils.isEmpty(getParams().getAccount()) ? " IS NULL" : "=?");
	}

	/**
	 * Arguments follow placeholder order: the key binds to _id first, then the account only when
	 * it is non-empty. This mirrors buildWhereClause, giving one argument for a null account and
	 * two otherwise.
	 */
	private String[] buildWhereArgs() {
		List<String> list = new ArrayList<>();
		list.add(getParams().getParameters().getKey());
		if (!TextUtils.isEmpty(getParams().getAccount())) {
			list.add(getParams().getAccount());
		}

		return list.toArray(new String[0]);
	}

	public static class Param {

		private final ImageParameters parameters;

		public Param(ImageParameters parameters) {
			this.parameters = parameters;
		}

		public ImageParameters getParameters() {
			return parameters;
		}

		public String getAccount() {
			return parameters.getAccount();
		}

		/**
		 * Equality and the hash use only the wrapped ImageParameters, since the account is read
		 * from it.
		 */
		@Override
		public boolean equals(Object o) {
			if (this == o) return true;
			if (o == null || getClass() != o.getClass()) return false;
			Param param = (Param) o;
			return Objects.equals(parameters, param.parameters);
		}

		@Override
		public int hashCode() {
			return Objects.hash(parameters);
		}
	}
}
