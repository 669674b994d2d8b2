/*
 * Drops cached avatar images for one avatar email. On the CACHE_IO executor it reads every
 * image-parameter row whose avatar_email matches. For each row it marks the row's key in the
 * shared UpdatedImagesInfo and then deletes the matching model from the disk cache wrapper held in
 * Params. The command returns null; its effect is only the marker and cache changes.
 */
package ru.pelraro.imageloader.cmd;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.imageloader.ImageParameters;
import ru.pelraro.imageloader.ImageParametersTable;
import ru.pelraro.imageloader.UpdatedImagesInfo;
import ru.pelraro.imageloader.cache.GlideDiskLruCacheWrapper;
import ru.pelraro.imageloader.models.GlideModel;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class ClearAvatarInCacheCmd extends Command<ClearAvatarInCacheCmd.Params, Object> {

	private final Context context;

	public ClearAvatarInCacheCmd(Context context, Params params) {
		super(params);
		this.context = context;
	}

	@Override
	protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
		return executorSelector.getExecutor("CACHE_IO");
	}

	@Override
	protected Object onExecute(ExecutorSelector executorSelector) {
		// All rows are read and the cursor is closed before any cache work starts, so no cursor
		// stays open while entries are deleted.
		List<ImageParameters> list = findParamsByEmail(getParams().email);
		for (ImageParameters params : list) {
			// The model is built from the stored parameters alone, with null as its second
			// argument, and is then handed to the cache wrapper's delete.
			GlideModel model = new GlideModel(params, null);
			getParams().updatedImages.markUpdated(params.getKey());
			getParams().cache.delete(model);
		}
		return null;
	}

	private List<ImageParameters> findParamsByEmail(String email) {
		List<ImageParameters> list = new ArrayList<>();
		Cursor cursor = null;

		try {
			cursor = ImageParametersTable.getProvider(context).query(null,
					"avatar_email = ?",
					new String[] { email }, null);

			// moveToFirst is false for an empty result, which leaves the list empty. Otherwise the
			// do-while visits each row once.
			if (cursor != null && cursor.moveToFirst()) {
				do {
					ImageParameters params = ImageParametersTable.fromCursor(cursor);
					list.add(params);
				} while (cursor.moveToNext());
			}
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return list;
	}

	public static class Params {

		private final String email;

		private final GlideDiskLruCacheWrapper cache;

		private final UpdatedImagesInfo updatedImages;

		public Params(String email, GlideDiskLruCacheWrapper cache, UpdatedImagesInfo updatedImages) {
			this.email = email;
			this.cache = cache;
			this.updatedImages = updatedImages;
		}

		/**
		 * Equality and hashCode use only email and cache, so two Params that differ only in
		 * updatedImages are equal. A null email throws NullPointerException here.
		 */
		@Override
		public boolean equals(Object o) {
			if (this == o) return true;
			if (o == null || getClass() != o.getClass()) return false;

			Params params = (Params) o;

			if (!email.equals(params.email)) return false;
			return cache.equals(params.cache);

		}

		@Override
		public int hashCode() {
			int result = email.hashCode();
			result = 31 * result + cache.hashCode();
			return result;
		}
	}

}
