package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import ru.pelraro.data.entities.PongUrl;

/**
 * Removes a stored pong url once it has been called; the response's count is the rows removed.
 */
public class DeletePongUrlCommand extends DatabaseCommandBase<PongUrl, PongUrl, Integer> {

    public DeletePongUrlCommand(Context context, PongUrl url) {
        super(context, PongUrl.class, url);
    }

    @Override
    protected AsyncDbHandler.CommonResponse<PongUrl, Integer> request(Dao<PongUrl, Integer> dao) throws SQLException {
        return new AsyncDbHandler.CommonResponse<>(dao.delete(getParams()));
    }
}
