package ru.pelraro.filemanager;

import ru.pelraro.utils.dependency.Scope;

/**
 * Dependency scope of the file manager, bound to its Analytics.
 */
public class FileManagerScope extends Scope {

    public FileManagerScope() {
        super(Analytics.class);
    }
}
