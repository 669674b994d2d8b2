/*
 * Reads the stored image parameters for one URL from the image-parameter table on the CACHE_IO
 * executor. The URL given to the constructor selects the item and only seven columns are
 * requested. The first returned row becomes an ImageParameters. With no row an empty
 * ImageParameters is returned, so the result is never null.
 */
package ru.pelraro.imageloader.cmd;

import android.content.Context;
import android.database.Cursor;

import java.util.Date;

import ru.pelraro.imageloader.ImageParameters;
import ru.pelraro.imageloader.ImageParametersTable;
import ru.pelraro.imageloader.cache.GlideDiskLruCacheWrapper;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Log;

public class LoadParamsDbCommand extends Command<String, ImageParameters> {

	private final static Log LOG = Log.getLog(LoadParamsDbCommand.class);

	private final Context context;

	public LoadParamsDbCommand(Context context, String url) {
		super(url);
		this.context = context;
	}

	@Override
	protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
		return executorSelector.getExecutor("CACHE_IO");
	}

	@Override
	protected ImageParameters onExecute(ExecutorSelector executorSelector) {
		return loadParams(executorSelector);
	}

	protected ImageParameters loadParams(ExecutorSelector executorSelector) {
		ImageParameters params;
		Cursor cursor = null;
		try {
			// Every column read below is named in this projection; getColumnIndex would return -1
			// for any column left out of it.
			cursor = ImageParametersTable.getProvider(context).queryItem(getParams(),
					new String[] { "expired_date", "etag",
							"max_age", "cache_type",
							"account", "size", "url" }, null, null, null);

			if (cursor != null && cursor.moveToFirst()) {
				String url = cursor.getString(cursor.getColumnIndex("url"));
				long expiredDate = cursor.getLong(cursor.getColumnIndex("expired_date"));
				String etag = cursor.getString(cursor.getColumnIndex("etag"));
				long maxAge = cursor.getLong(cursor.getColumnIndex("max_age"));
				String account = cursor.getString(cursor.getColumnIndex("account"));
				int imageSize = cursor.getInt(cursor.getColumnIndex("size"));
				params = new ImageParameters(url, imageSize);
				// A stored 0 is treated as no expiry date, so setExpiredDate is skipped rather
				// than set to the epoch.
				if (expiredDate != 0) {
					params.setExpiredDate(new Date(expiredDate));
				}
				params.setEtag(etag);
				params.setMaxAge(maxAge);
				params.setAccount(account);

				// A null cache_type makes valueOf throw NullPointerException, and an unknown name
				// makes it throw IllegalArgumentException. Both are logged, the disk cache type
				// stays unset, and the rest of the row is kept.
				try {
					params
							.setDiskCacheType(GlideDiskLruCacheWrapper.DiskCacheType.valueOf(cursor
									.getString(cursor.getColumnIndex("cache_type"))));
				} catch (NullPointerException|IllegalArgumentException e) {
					LOG.d("DiskCacheType incorrect", e);
				}
			} else {
				params = new ImageParameters();
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return params;
	}
}
