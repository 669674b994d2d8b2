package ru.pelraro.logic.content.impl;

import java.util.List;

import ru.pelraro.data.entities.MailBoxFolder;

/**
 * Decides when the folder list read from the device must be asked from the server again: when
 * the device holds none.
 */
public class ReloadFoldersStrategy {

    public boolean shouldReload(List<MailBoxFolder> folders) {
        return folders == null || folders.isEmpty();
    }
}
