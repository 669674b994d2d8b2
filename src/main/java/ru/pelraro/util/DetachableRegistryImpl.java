/*
 * Parks Detachable objects under one lock so they can be picked up later by id. Storing keys the
 * object by its hashCode and stamps the time; removing hands it back once and forgets it.
 * Unclaimed entries are dropped only when a removal misses, and then anything older than ten
 * seconds is evicted.
 */
package ru.pelraro.util;

import android.content.Context;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import ru.pelraro.logic.content.Detachable;
import ru.pelraro.utils.Locator;

public class DetachableRegistryImpl implements DetachableRegistry {

	private static final long TIMEOUT_MILLIS = TimeUnit.MILLISECONDS.convert(10, TimeUnit.SECONDS);

	private long timeoutMillis = TIMEOUT_MILLIS;

	private final Map<Integer, StampedEntry> entries = new HashMap<>();
	private final Lock lock = new ReentrantLock();

	@Override
	public Object store(Object entry) {
		// Any argument that is not a Detachable fails with ClassCastException.
		return storeAndGetId((Detachable<?>) entry);
	}

	public static DetachableRegistry getRegistry(Context context) {
		return Locator.from(context)
				.locate(DetachableRegistry.class);
	}

	public Integer storeAndGetId(Detachable<?> detachable) {
		try {
			lock.lock();
			// Ids are hash codes, so two detachables with equal hashes share one slot and the
			// later store replaces the earlier one.
			int code = detachable.hashCode();
			entries.put(code, new StampedEntry(detachable));
			return code;
		} finally {
			lock.unlock();
		}
	}

	@Override
	public Detachable<?> removeDetachable(Integer entryId) {
		try {
			lock.lock();
			if (entries.containsKey(entryId)) {
				return entries.remove(entryId).getDetachable();
			}
			// Eviction runs only on a miss. Example: an entry stored at t=0 stays until some miss
			// at t>10000 ms removes it.
			evictExpired();
		} finally {
			lock.unlock();
		}
		return null;
	}

	private void evictExpired() {
		long currentTime = System.currentTimeMillis();
		Iterator<Map.Entry<Integer, StampedEntry>> iter = entries.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<Integer, StampedEntry> e = iter.next();
			StampedEntry entry = e.getValue();
			if (currentTime - entry.getTimestamp() > timeoutMillis) {
				iter.remove();
			}
		}
	}

	private static class StampedEntry {
		private final Detachable<?> detachable;
		private final long timestampMillis;

		private StampedEntry(Detachable<?> detachable) {
			this.detachable = detachable;
			this.timestampMillis = System.currentTimeMillis();
		}

		public Detachable<?> getDetachable() {
			return detachable;
		}

		public long getTimestamp() {
			return timestampMillis;
		}
	}
}
