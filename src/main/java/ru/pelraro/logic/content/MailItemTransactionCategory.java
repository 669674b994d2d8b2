package ru.pelraro.logic.content;

import java.util.EnumSet;
import java.util.Set;

/**
 * The transaction category of a letter. Categories with a TransactionInfo are shown with their
 * title, colour and icon; the others carry no visual info. Stored by name.
 */
public enum MailItemTransactionCategory {
    ORDER(new MailItemTransactionCategory$1()),
    TRAVEL(new MailItemTransactionCategory$3()),
    FINANCE(new MailItemTransactionCategory$5()),
    REGISTRATION(new MailItemTransactionCategory$7()),
    EVENT(new MailItemTransactionCategory$9()),
    FEES(new MailItemTransactionCategory$11()),
    NEWS_LETTER(null),
    NO_CATEGORIES(null);

    private final TransactionInfo transactionInfo;

    MailItemTransactionCategory(TransactionInfo transactionInfo) {
        this.transactionInfo = transactionInfo;
    }

    /**
     * Null for a category that is never shown.
     */
    public TransactionInfo getTransactionInfo() {
        return transactionInfo;
    }

    /**
     * The category named by a server or configuration string: the info's name ("order") or the
     * constant's name in any case; NO_CATEGORIES for an unknown string.
     */
    public static MailItemTransactionCategory from(String name) {
        for (MailItemTransactionCategory category : values()) {
            TransactionInfo info = category.getTransactionInfo();
            if ((info != null && info.getName().equals(name)) || category.name().equalsIgnoreCase(name)) {
                return category;
            }
        }
        return NO_CATEGORIES;
    }

    /**
     * The categories a list row shows no mark for: those without a TransactionInfo.
     */
    public static Set<MailItemTransactionCategory> getVisibilityRestrictedCategories() {
        Set<MailItemTransactionCategory> restricted = EnumSet.noneOf(MailItemTransactionCategory.class);
        for (MailItemTransactionCategory category : values()) {
            if (category.getTransactionInfo() == null) {
                restricted.add(category);
            }
        }
        return restricted;
    }

    /**
     * How a category is shown; each shown category supplies its own.
     */
    public abstract static class TransactionInfo {

        public abstract int getTitleResId();

        /**
         * The title's string resource, as the search screen reads it.
         */
        public int getTitle() {
            return getTitleResId();
        }

        public abstract int getColorResId();

        public abstract int getIconResId();

        public abstract String getName();
    }
}
