package ru.pelraro.ui.fragments.mailbox;

import java.util.List;

import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.logic.content.MailListItem;
import ru.pelraro.logic.folders.BaseMessagesController;
import ru.pelraro.logic.header.HeaderInfo;

/**
 * On a tablet in landscape the list keeps one mail open beside it. When an edit takes that mail
 * away from the list, this picks the mail to open instead: the next one below it that the edit
 * leaves in place, else the nearest one above it, else none.
 */
public class NextTabletLandscapeItemSelector {

    private final BaseMessagesController<?, ?, ?> controller;

    public NextTabletLandscapeItemSelector(BaseMessagesController<?, ?, ?> controller) {
        this.controller = controller;
    }

    public HeaderInfo selectNext(HeaderInfo current, EditorFactory editorFactory) {
        if (current == null || !editorFactory.isHeaderEdited(current)) {
            return current;
        }
        return selectNext(controller, current, editorFactory);
    }

    private static <T extends MailListItem<?>> HeaderInfo selectNext(BaseMessagesController<T, ?, ?> controller,
                                                                    HeaderInfo current, EditorFactory editorFactory) {
        List<T> items = controller.getMessagesAdapter().getItems();
        int index = -1;
        for (int i = 0; i < items.size(); i++) {
            HeaderInfo info = controller.getHeaderInfo(items.get(i));
            if (info != null && current.getMailMessageId().equals(info.getMailMessageId())) {
                index = i;
                break;
            }
        }
        if (index < 0) {
            return null;
        }
        for (int i = index + 1; i < items.size(); i++) {
            HeaderInfo info = controller.getHeaderInfo(items.get(i));
            if (info != null && !editorFactory.isHeaderEdited(info)) {
                return info;
            }
        }
        for (int i = index - 1; i >= 0; i--) {
            HeaderInfo info = controller.getHeaderInfo(items.get(i));
            if (info != null && !editorFactory.isHeaderEdited(info)) {
                return info;
            }
        }
        return null;
    }
}
