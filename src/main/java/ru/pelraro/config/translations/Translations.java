/*
 * Immutable pair of string resource entries and the raw source text they came from. The source is
 * what SaveTranslationsCommand writes, and it may be null.
 */
package ru.pelraro.config.translations;

import java.util.Collection;

import ru.pelraro.logic.content.StringResEntry;

public class Translations {

    private final Collection<StringResEntry> strings;

    private final String source;

    public Translations(Collection<StringResEntry> strings, String source) {
        this.strings = strings;
        this.source = source;
    }

    public Collection<StringResEntry> getStrings() {
        return strings;
    }

    public String getSource() {
        return source;
    }
}
