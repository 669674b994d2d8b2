package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import ru.pelraro.data.entities.AttachMoney;

/**
 * Reads the money attachments of the stored message content with the given id; the response's
 * list holds them.
 */
public class SelectAttachMoneyByMessageContent extends DatabaseCommandBase<Integer, AttachMoney, Integer> {

    public SelectAttachMoneyByMessageContent(Context context, Integer messageContentId) {
        super(context, AttachMoney.class, messageContentId);
    }

    @Override
    protected AsyncDbHandler.CommonResponse<AttachMoney, Integer> request(Dao<AttachMoney, Integer> dao) throws SQLException {
        return new AsyncDbHandler.CommonResponse<>(dao.queryForEq("message_content", getParams()));
    }
}
