/*
 * Loads every row of the pong url table with no filter or order; an empty table gives an empty
 * list.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import ru.pelraro.data.entities.PongUrl;

/**
 * All the stored pong urls; the response's list holds them.
 */
public class SelectPongUrlsCommand extends DatabaseCommandBase<Void, PongUrl, Integer> {

    public SelectPongUrlsCommand(Context context) {
        // No params are needed, so null is passed for the Void type.
        super(context, PongUrl.class, null);
    }

    @Override
    protected AsyncDbHandler.CommonResponse<PongUrl, Integer> request(Dao<PongUrl, Integer> dao) throws SQLException {
        return new AsyncDbHandler.CommonResponse<>(dao.queryForAll());
    }
}
