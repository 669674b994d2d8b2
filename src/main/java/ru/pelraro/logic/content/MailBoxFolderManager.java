package ru.pelraro.logic.content;

import java.util.List;

import ru.pelraro.data.entities.MailBoxFolder;

/**
 * Edits whole folders of the current account: all the mail in them at once.
 */
public interface MailBoxFolderManager {

    Editor<? extends Editor<?>> createFolderEditor(List<MailBoxFolder> folders);

    default Editor<? extends Editor<?>> forFolders(List<MailBoxFolder> folders) {
        return createFolderEditor(folders);
    }
}
