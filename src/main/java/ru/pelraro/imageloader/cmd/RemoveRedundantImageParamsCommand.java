/*
 * Prunes one account's stored image parameters whose images are missing from the Glide disk cache,
 * returning the number of deleted rows, as a command on the CACHE_IO executor. All rows for the
 * account are first read into a list and the cursor closed; only then is the cache probed and rows
 * deleted, so no cursor is open while rows are removed. Params carries the cache wrapper and the
 * account, and both take part in equality.
 */
package ru.pelraro.imageloader.cmd;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.imageloader.ImageParameters;
import ru.pelraro.imageloader.ImageParametersProvider;
import ru.pelraro.imageloader.ImageParametersTable;
import ru.pelraro.imageloader.cache.GlideDiskLruCacheWrapper;
import ru.pelraro.imageloader.models.GlideModel;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class RemoveRedundantImageParamsCommand extends Command<RemoveRedundantImageParamsCommand.Params, Integer> {

	private final Context context;

	public RemoveRedundantImageParamsCommand(Context context, Params params) {
		super(params);
		this.context = context;
	}

	@Override
	protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
		return selector.getExecutor("CACHE_IO");
	}

	@Override
	protected Integer onExecute(ExecutorSelector selector) {
		return removeRedundant(selector);
	}

	// Deletes the stored parameters of the account whose images are no longer in the disk cache
	protected Integer removeRedundant(ExecutorSelector selector) {
		List<ImageParameters> paramsFromDb = loadParametersForAccount(getParams().account);
		ImageParametersProvider provider = ImageParametersTable.getProvider(context);
		GlideDiskLruCacheWrapper cache = getParams().cache;
		// Sums the counts each deleteItemWhere call reports; for example, five loaded rows of
		// which two miss the cache add the counts of those two calls.
		int deletedCount = 0;
		for (ImageParameters parameters : paramsFromDb) {
			// A cache miss is a null from get for a GlideModel built from these parameters with a
			// null second argument.
			if (cache.get(new GlideModel(parameters, null)) == null) {
				// The delete goes by the parameters' key; the account only narrowed which rows
				// were loaded.
				deletedCount += provider.deleteItemWhere(parameters.getKey(), null, null);
			}
		}

		return deletedCount;
	}

	private List<ImageParameters> loadParametersForAccount(String account) {
		Cursor cursor = null;
		List<ImageParameters> list = new ArrayList<>();
		try {
			cursor = ImageParametersTable.getProvider(context).query(null, "account = ?", new String[]{account}, null);
			// A null cursor or an empty result leaves the list empty, so removeRedundant deletes
			// nothing and returns 0.
			if (cursor != null && cursor.moveToFirst()) {
				do {
					list.add(ImageParametersTable.fromCursor(cursor));
				} while (cursor.moveToNext());
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	public static class Params {

		private final GlideDiskLruCacheWrapper cache;
		private final String account;

		public Params(GlideDiskLruCacheWrapper cache, String account) {
			this.cache = cache;
			this.account = account;
		}

		@Override
		public boolean equals(Object o) {
			if (this == o) return true;
			if (o == null || getClass() != o.getClass()) return false;
			Params params = (Params) o;
			// cache is dereferenced directly here and in hashCode, so both assume it is non-null;
			// only account is null-checked.
			if (!cache.equals(params.cache)) return false;
			return account != null ? account.equals(params.account) : params.account == null;
		}

		@Override
		public int hashCode() {
			int result = cache.hashCode();
			result = 31 * result + (account != null ? account.hashCode() : 0);
			return result;
		}
	}
}
