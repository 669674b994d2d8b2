/*
 * Builds one ORMLite query over stored messages: the account condition, then one OR group per word
 * of the normalized search text, then the optional sender, recipient, subject, flag, folder and
 * date conditions. Each is pushed as a separate clause, and a single AND joins them at the end.
 * The date ordering, offset and limit come from the load params, so the result is one page, newest
 * first. normalizeQuery prepares the text, and addLike and addEq push a clause only when their
 * value is set, returning how many clauses they pushed.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;
import android.text.TextUtils;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.Calendar;
import java.util.List;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailboxSearch;
import ru.pelraro.logic.cmd.LoadMailsParams;
import ru.pelraro.logic.content.MailboxContextUtil;

/**
 * Searches the account's stored messages: every word of the search text of a whole-letter search
 * must be found in the subject, the sender, the recipients or the snippet, and the sender,
 * recipient, subject, mark, folder and period (whole days) conditions of the search must hold.
 * The response's list holds a page of the messages found, newest first.
 */
public class SearchLocalCommand extends DatabaseCommandBase<LoadMailsParams<MailboxSearch>, MailMessage, Integer> {

    public SearchLocalCommand(Context context, LoadMailsParams<MailboxSearch> params) {
        super(context, MailMessage.class, params);
    }

    /**
     * The query with anything but letters, digits and the characters of an address turned into
     * single spaces, trimmed.
     */
    public static String normalizeQuery(String query) {
        // A null query gives an empty string, which turns off the text part of the search.
        if (query == null) {
            return "";
        }
        return query.replaceAll("[^\\p{L}\\p{N}@._+-]+", " ").trim();
    }

    @Override
    protected AsyncDbHandler.CommonResponse<MailMessage, Integer> request(Dao<MailMessage, Integer> dao) throws SQLException {
        MailboxSearch search = getParams().getContainerId();
        Where<MailMessage, Integer> where = dao.queryBuilder()
                .orderBy(MailMessage.COL_NAME_DATE, false)
                .offset((long) getParams().getOffset())
                .limit((long) getParams().getLimit())
                .where().eq(MailMessage.COL_NAME_ACCOUNT, MailboxContextUtil.getLogin(getParams().getMailboxContext()));
        // Counts clauses on the Where stack; the account condition is the first, and the final
        // and(clauses) must cover exactly this many.
        int clauses = 1;
        // Text words are matched only when sender, recipient and subject are all null; an empty
        // string in any of them still disables the text search, while addLike adds no condition
        // for it.
        boolean wholeLetter = search.getFrom() == null && search.getTo() == null && search.getSubject() == null;
        String text = wholeLetter ? normalizeQuery(search.getSearchText()) : "";
        if (!text.isEmpty()) {
            // The text is trimmed and non-empty, so split yields no empty word. For "hello, world"
            // the words are hello and world, giving two OR groups, and clauses becomes 3.
            for (String word : text.split("\\s+")) {
                String pattern = "%" + word + "%";
                where.or(where.like(MailMessage.COL_NAME_SUBJECT, new SelectArg(pattern)),
                        where.like(MailMessage.COL_NAME_FROM, new SelectArg(pattern)),
                        where.like(MailMessage.COL_NAME_TO, new SelectArg(pattern)),
                        where.like(MailMessage.COL_NAME_SNIPPET, new SelectArg(pattern)));
                clauses++;
            }
        }
        clauses += addLike(where, MailMessage.COL_NAME_FROM, search.getFrom());
        clauses += addLike(where, MailMessage.COL_NAME_TO, search.getTo());
        clauses += addLike(where, MailMessage.COL_NAME_SUBJECT, search.getSubject());
        clauses += addEq(where, MailMessage.COL_NAME_IS_UNREAD, search.getUnread());
        clauses += addEq(where, MailMessage.COL_NAME_IS_FLAGGED, search.getFlagged());
        clauses += addEq(where, MailMessage.COL_NAME_HAS_ATTACH, search.getWithAttachments());
        if (search.getMailBoxFolder() != null) {
            where.eq(MailMessage.COL_NAME_FOLDER, search.getMailBoxFolder().getId());
            clauses++;
        }
        if (search.getBeginDate() != null) {
            where.ge(MailMessage.COL_NAME_DATE, search.getBeginDate().getDate());
            clauses++;
        }
        if (search.getEndDate() != null) {
            Calendar dayAfter = Calendar.getInstance();
            dayAfter.setTime(search.getEndDate().getDate());
            // Adding one day to the end date and using a strict less-than keeps the whole end day:
            // an end of Jan 31 at midnight gives a bound of Feb 1 at midnight, with the month
            // rollover handled by Calendar.
            dayAfter.add(Calendar.DAY_OF_MONTH, 1);
            where.lt(MailMessage.COL_NAME_DATE, dayAfter.getTime());
            clauses++;
        }
        // With only the account clause there is nothing to combine.
        if (clauses > 1) {
            where.and(clauses);
        }
        List<MailMessage> messages = where.query();
        return new AsyncDbHandler.CommonResponse<>(messages);
    }

    private static int addLike(Where<MailMessage, Integer> where, String column, String value) throws SQLException {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        where.like(column, new SelectArg("%" + value + "%"));
        return 1;
    }

    private static int addEq(Where<MailMessage, Integer> where, String column, Boolean value) throws SQLException {
        if (value == null) {
            return 0;
        }
        where.eq(column, value);
        return 1;
    }
}
