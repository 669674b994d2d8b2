package ru.pelraro.logic.share;

import android.content.Intent;

/**
 * Reads what a new letter starts with from an intent that another app (or this one) sent; null
 * when the intent holds nothing for a letter.
 */
public interface IntentProcessor {

    NewMailParameters process(Intent intent);
}
