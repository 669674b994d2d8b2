/*
 * Clears one account's images in two places: first the disk cache wrapper's entries for that
 * account, then the image-parameter rows whose account column matches. It runs on the CACHE_IO
 * executor and returns OK once both calls have returned. Before that, the constructor presets the
 * result to NOT_EXECUTED.
 */
package ru.pelraro.imageloader.cmd;

import android.content.Context;

import java.util.Objects;

import ru.pelraro.imageloader.ImageParametersTable;
import ru.pelraro.imageloader.cache.GlideDiskLruCacheWrapper;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Очищает кеш изображений для аккаунта из параметра
 */
public class RemoveCacheCommand extends Command<RemoveCacheCommand.Param, CommandStatus> {
	private final Context context;

	public RemoveCacheCommand(Context context, String account, GlideDiskLruCacheWrapper cache) {
		super(new Param(account, cache));
		this.context = context;
		// The result starts as NOT_EXECUTED rather than empty.
		setResult(new CommandStatus.NOT_EXECUTED<>());
	}

	@Override
	protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
		return executorSelector.getExecutor("CACHE_IO");
	}

	@Override
	protected CommandStatus onExecute(ExecutorSelector executorSelector) {
		return removeCache(executorSelector);
	}

	protected CommandStatus removeCache(ExecutorSelector executorSelector) {
		// The cache is cleared before the rows are deleted. If clearCache throws, the rows stay in
		// place and no OK is returned.
		getParams().cache.clearCache(getParams().account);
		deleteByAccount();
		return new CommandStatus.OK<>();
	}

	private void deleteByAccount() {
		ImageParametersTable.getProvider(context).deleteWhere("account = ?", new String[]{getParams().account});
	}

	public static class Param {
		private final String account;
		private final GlideDiskLruCacheWrapper cache;

		public Param(String account, GlideDiskLruCacheWrapper cache) {
			this.account = account;
			this.cache = cache;
		}

		/**
		 * Uses Objects.equals and Objects.hash, so a null account or cache is compared and hashed
		 * without throwing.
		 */
		@Override
		public boolean equals(Object o) {
			if (this == o) return true;
			if (o == null || getClass() != o.getClass()) return false;
			Param param = (Param) o;
			return Objects.equals(account, param.account) &&
					Objects.equals(cache, param.cache);
		}

		@Override
		public int hashCode() {
			return Objects.hash(account, cache);
		}
	}
}
