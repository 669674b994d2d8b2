package ru.pelraro.filemanager;

/**
 * Events of the file manager, registered in FileManagerScope.
 */
public interface Analytics {

    void pathParsingError(String path, String type, String message);
}
