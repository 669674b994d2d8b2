package ru.pelraro.ui.fragments.view.toolbar.base;

import java.util.List;

import ru.pelraro.logic.content.Permission;
import ru.pelraro.logic.header.HeaderInfo;

/**
 * Marks an activity that owns the toolbar its fragments configure, and what it answers about the
 * screen under that toolbar.
 */
public interface ToolbarResolver {

    int getThemeColor();

    boolean isMetaThreadsMode();

    void onMetaThreadsExited();

    HeaderInfo getHeaderInfo();

    boolean isSecondPanelVisible();

    void onPermissionsRequested(List<Permission> permissions);
}
