/*
 * Maps each transaction category of a letter to how it is shown, or to no visual info at all. The
 * lookup from a string checks each constant in declaration order, first against its info's name
 * and then against the constant's own name. The set of restricted categories is derived from the
 * same null infos, so the two can't disagree. Each shown category's info is a stateless nested
 * subclass that supplies resource ids and a lowercase name.
 */
package ru.pelraro.logic.content;

import com.my.mail.R;

import java.util.EnumSet;
import java.util.Set;

/**
 * The transaction category of a letter. Categories with a TransactionInfo are shown with their
 * title, colour and icon; the others carry no visual info. Stored by name.
 */
public enum MailItemTransactionCategory {
    /**
     * Each info instance is made once, when the enum is initialised, and is shared by every use of
     * its constant.
     */
    ORDER(new OrderCategoryInfo()),
    TRAVEL(new TravelCategoryInfo()),
    FINANCE(new FinanceCategoryInfo()),
    REGISTRATION(new RegistrationCategoryInfo()),
    EVENT(new EventCategoryInfo()),
    FEES(new FeesCategoryInfo()),
    /**
     * With a null info, this constant can only be found by its constant name, for example
     * "news_letter" or "NEWS_LETTER". It also always falls into the restricted set.
     */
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
        // The first match in declaration order wins, so the earlier constants take precedence.
        for (MailItemTransactionCategory category : values()) {
            TransactionInfo info = category.getTransactionInfo();
            // The info name is compared case-sensitively and the constant name case-insensitively.
            // So "Order" still finds ORDER through its constant name. For a null name, both
            // comparisons are false, and the loop falls through to the default.
            if ((info != null && info.getName().equals(name)) || category.name().equalsIgnoreCase(name)) {
                return category;
            }
        }
        // Never returns null: an unknown, empty or null string all give NO_CATEGORIES.
        return NO_CATEGORIES;
    }

    /**
     * The categories a list row shows no mark for: those without a TransactionInfo.
     */
    public static Set<MailItemTransactionCategory> getVisibilityRestrictedCategories() {
        // A new EnumSet is built on each call, so a caller may change it without affecting other
        // callers. With the constants above, it holds NEWS_LETTER and NO_CATEGORIES.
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
            // Delegates to getTitleResId, so the subclasses supply only that method and both names
            // return the same id.
            return getTitleResId();
        }

        public abstract int getColorResId();

        public abstract int getIconResId();

        /**
         * The lowercase key that from compares against, case-sensitively.
         */
        public abstract String getName();
    }

    static final class OrderCategoryInfo extends TransactionInfo
    {
        @Override
        public int getTitleResId()
        {
            return R.string.transaction_category_order;
        }

        @Override
        public int getColorResId()
        {
            return R.color.transaction_order;
        }

        @Override
        public int getIconResId()
        {
            return R.drawable.mrk_order;
        }

        @Override
        public String getName()
        {
            return "order";
        }

        /**
         * Same text as getName, so logging the info shows the key used for lookups.
         */
        @Override
        public String toString()
        {
            return "order";
        }
    }

    static final class TravelCategoryInfo extends TransactionInfo
    {
        @Override
        public int getTitleResId()
        {
            return R.string.transaction_category_travel;
        }

        @Override
        public int getColorResId()
        {
            return R.color.transaction_travel;
        }

        @Override
        public int getIconResId()
        {
            return R.drawable.mrk_travels;
        }

        @Override
        public String getName()
        {
            return "travel";
        }

        @Override
        public String toString()
        {
            return "travel";
        }
    }

    static final class FinanceCategoryInfo extends TransactionInfo
    {
        @Override
        public int getTitleResId()
        {
            return R.string.transaction_category_finance;
        }

        @Override
        public int getColorResId()
        {
            return R.color.transaction_finance;
        }

        @Override
        public int getIconResId()
        {
            return R.drawable.mrk_finance;
        }

        @Override
        public String getName()
        {
            return "finance";
        }

        @Override
        public String toString()
        {
            return "finance";
        }
    }

    static final class RegistrationCategoryInfo extends TransactionInfo
    {
        @Override
        public int getTitleResId()
        {
            return R.string.transaction_category_registration;
        }

        @Override
        public int getColorResId()
        {
            return R.color.transaction_registration;
        }

        @Override
        public int getIconResId()
        {
            return R.drawable.mrk_registration;
        }

        @Override
        public String getName()
        {
            return "registration";
        }

        @Override
        public String toString()
        {
            return "registration";
        }
    }

    static final class EventCategoryInfo extends TransactionInfo
    {
        @Override
        public int getTitleResId()
        {
            return R.string.transaction_category_event;
        }

        @Override
        public int getColorResId()
        {
            return R.color.transaction_events;
        }

        @Override
        public int getIconResId()
        {
            return R.drawable.mrk_events;
        }

        @Override
        public String getName()
        {
            return "event";
        }

        @Override
        public String toString()
        {
            return "event";
        }
    }

    static final class FeesCategoryInfo extends TransactionInfo
    {
        @Override
        public int getTitleResId()
        {
            return R.string.transaction_category_fees;
        }

        @Override
        public int getColorResId()
        {
            return R.color.transaction_fees;
        }

        @Override
        public int getIconResId()
        {
            return R.drawable.mrk_fees;
        }

        /**
         * from("fees") reaches FEES as the sixth constant checked and matches here, before the
         * constant-name check is needed.
         */
        @Override
        public String getName()
        {
            return "fees";
        }
    }
}
