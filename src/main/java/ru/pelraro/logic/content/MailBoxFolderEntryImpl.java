package ru.pelraro.logic.content;

import ru.pelraro.data.entities.MailBoxFolder;

/**
 * A folder entry built from the values a chooser shows: id, name, nesting, counts and whether the
 * folder is locked.
 */
public class MailBoxFolderEntryImpl extends MailBoxFolderEntry {

    private static final long serialVersionUID = 4117353930278004106L;

    public MailBoxFolderEntryImpl(Long id, String name, boolean isSubFolder, int messagesCount,
                                  boolean isAccessRestricted, int unreadCount, int nestingLevel) {
        super(name, id);
        setSubFolder(isSubFolder);
        setMessagesCount(messagesCount);
        if (isAccessRestricted) {
            setAccessType(MailBoxFolder.ACCESS_TYPE_RESTRICTED);
        }
        setUnreadCount(unreadCount);
        setNestingLevel(nestingLevel);
    }
}
