package ru.pelraro.ui.fragments.mailbox

import ru.pelraro.ui.fragments.adapter.OptionSection

/**
 * Receives option sections to add, remove or update, for any item type.
 */
interface SectionHolder {
    fun <T> addSection(section: OptionSection<T>)
    // The sections' views show a section through removeSection and hide it through updateSection.
    fun <T> removeSection(section: OptionSection<T>) = enableSection(section)
    fun <T> updateSection(section: OptionSection<T>) = disableSection(section)
    fun <T> enableSection(section: OptionSection<T>)
    fun <T> disableSection(section: OptionSection<T>)
}
