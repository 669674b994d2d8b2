package ru.pelraro.logic.content.impl;

import ru.pelraro.data.entities.MailboxSearch;
import ru.pelraro.logic.content.MailItemTransactionCategory;

/**
 * The search parameters that the search analytics events report, read from the search that a
 * subclass gives.
 */
public abstract class SearchAnalyticBase {

    protected abstract MailboxSearch getSearch();

    /**
     * The field that the search text is looked for in: "from", "to", "subject", or "all".
     */
    protected String getTab() {
        MailboxSearch search = getSearch();
        if (search.getFrom() != null) {
            return "from";
        }
        if (search.getTo() != null) {
            return "to";
        }
        if (search.getSubject() != null) {
            return "subject";
        }
        return "all";
    }

    protected boolean getUnread() {
        return Boolean.TRUE.equals(getSearch().getUnread());
    }

    protected boolean getAttach() {
        return Boolean.TRUE.equals(getSearch().getWithAttachments());
    }

    /**
     * "none" without dates, else which ends of the period are set: "begin", "end" or "period".
     */
    protected String getDate() {
        MailboxSearch search = getSearch();
        boolean begin = search.getBeginDate() != null;
        boolean end = search.getEndDate() != null;
        if (begin && end) {
            return "period";
        }
        return begin ? "begin" : end ? "end" : "none";
    }

    protected boolean getFolder() {
        return getSearch().getMailBoxFolder() != null;
    }

    protected String getCategory() {
        MailItemTransactionCategory category = getSearch().getTransactionCategory();
        return category == null ? null : category.toString();
    }
}
