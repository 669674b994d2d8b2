package ru.pelraro.ui.fragments.adapter.mailholders.viewtype;

import android.content.Context;
import android.text.format.DateUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import ru.pelraro.imageloader.AvatarUrlCreator;
import ru.pelraro.utils.Locator;

/**
 * Keeps what a mail list's rows compute again and again: the dates as shown (the time for today,
 * the day and month for this year, the full date before) and the senders' fallback avatar
 * addresses. The dates are dropped when the day changes.
 */
public class DateCache {

	private final Map<Long, String> dates = new HashMap<>();
	private final Map<String, String> avatarUrls = new HashMap<>();
	private int cachedDay = -1;

	public String format(Context context, Date date) {
		if (date == null) {
			return "";
		}
		int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
		if (today != cachedDay) {
			dates.clear();
			cachedDay = today;
		}
		String text = dates.get(date.getTime());
		if (text == null) {
			long time = date.getTime();
			int flags;
			if (DateUtils.isToday(time)) {
				flags = DateUtils.FORMAT_SHOW_TIME;
			} else if (isThisYear(time)) {
				flags = DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR | DateUtils.FORMAT_ABBREV_MONTH;
			} else {
				flags = DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NUMERIC_DATE | DateUtils.FORMAT_SHOW_YEAR;
			}
			text = DateUtils.formatDateTime(context, time, flags);
			dates.put(time, text);
		}
		return text;
	}

	private static boolean isThisYear(long time) {
		Calendar then = Calendar.getInstance();
		then.setTimeInMillis(time);
		return then.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR);
	}

	public String buildAvatarUrl(Context context, String fullName, String address, int size) {
		String key = address + '\n' + fullName + '\n' + size;
		String url = avatarUrls.get(key);
		if (url == null) {
			url = Locator.from(context).locate(AvatarUrlCreator.class).createUrl(address, fullName, size);
			avatarUrls.put(key, url);
		}
		return url;
	}
}
