package ru.pelraro.arbiter;

/**
 * The kind under which mail sync commands are reused (ReusePolicy.ByCommand): a sync asked for
 * while an equal one runs shares that one's result.
 */
public final class SyncCacheController {

    private SyncCacheController() {
    }
}
