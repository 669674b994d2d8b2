/*
 * Reads the whole tracking-url table with no condition or order, so every url inserted and not yet
 * deleted comes back, and the list is empty when there are none.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import ru.pelraro.data.entities.AdvertisingUrl;

/**
 * Reads every stored tracking url that is still to be called.
 */
public class LoadAdvertisingUrlsCommand extends DatabaseCommandBase<Void, AdvertisingUrl, Integer> {

    public LoadAdvertisingUrlsCommand(Context context) {
        super(context, AdvertisingUrl.class, null);
    }

    @Override
    protected AsyncDbHandler.CommonResponse<AdvertisingUrl, Integer> request(Dao<AdvertisingUrl, Integer> dao) throws SQLException {
        return new AsyncDbHandler.CommonResponse<>(dao.queryForAll());
    }
}
