package ru.pelraro.ui.fragments.view.toolbar.base;

/**
 * Marks an activity that owns the toolbar its fragments configure.
 */
public interface ToolbarResolver {
}
