package ru.pelraro.logic.content;

/**
 * Follows an ad's link and opens the store page it leads to; the package name is the fallback
 * when the link gives no store address.
 */
public interface AdsLinkTracker {

    AdsLinkTracker track(String packageName);
}
