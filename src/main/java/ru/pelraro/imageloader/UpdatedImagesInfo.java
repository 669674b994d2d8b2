/*
 * Records when each URL was last marked updated; a later mark overwrites the time, and
 * getUpdateTime returns null for URLs never marked.
 */
package ru.pelraro.imageloader;

import java.util.HashMap;
import java.util.Map;

public class UpdatedImagesInfo {
	private Map<String, Long> timestamps = new HashMap<>();

	public void markUpdated(String url) {
		timestamps.put(url, System.currentTimeMillis());
	}

	boolean isUpdated(String url) {
		return timestamps.containsKey(url);
	}

	Long getUpdateTime(String url) {
		return timestamps.get(url);
	}
}
