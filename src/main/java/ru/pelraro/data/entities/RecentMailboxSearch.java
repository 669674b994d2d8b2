package ru.pelraro.data.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import ru.pelraro.ui.fragments.mailbox.SearchMailsFragment;

/**
 * A search the user ran, offered again among the search suggestions.
 */
@DatabaseTable(tableName = RecentMailboxSearch.TABLE_NAME)
public class RecentMailboxSearch implements Serializable {

    public static final String TABLE_NAME = "recent_mailbox_search";

    private static final long serialVersionUID = 5903478124713520718L;

    @DatabaseField(columnName = "id", generatedId = true)
    private int mId;
    @DatabaseField(columnName = "account")
    private String mAccount;
    @DatabaseField(columnName = "search_text")
    private String mSearchText;
    @DatabaseField(columnName = "search_type")
    private String mSearchType;

    public RecentMailboxSearch() {
    }

    /**
     * The search's text and its tab: by sender, recipient or subject when it looks for one, else
     * the whole letter.
     */
    public RecentMailboxSearch(MailboxSearch search) {
        mSearchText = search.getSearchText();
        SearchMailsFragment.SearchType type = search.getFrom() != null ? SearchMailsFragment.SearchType.FROM
                : search.getTo() != null ? SearchMailsFragment.SearchType.TO
                : search.getSubject() != null ? SearchMailsFragment.SearchType.SUBJECT
                : SearchMailsFragment.SearchType.TEXT;
        mSearchType = type.name();
    }

    public String getAccount() {
        return mAccount;
    }

    public void setAccount(String account) {
        mAccount = account;
    }

    public String getSearchText() {
        return mSearchText;
    }

    /**
     * The tab the search was run in.
     */
    public SearchMailsFragment.SearchType getSearchType() {
        return SearchMailsFragment.SearchType.valueOf(mSearchType);
    }
}
