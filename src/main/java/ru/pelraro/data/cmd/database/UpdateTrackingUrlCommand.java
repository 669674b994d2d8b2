/*
 * Writes every field of the given url object to its row by id, not only the attempt count, and
 * returns the object with the number of rows updated.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import ru.pelraro.data.entities.AdvertisingUrl;

/**
 * Saves a tracking url's changed fields (its attempt count).
 */
public class UpdateTrackingUrlCommand extends DatabaseCommandBase<AdvertisingUrl, AdvertisingUrl, Integer> {

    public UpdateTrackingUrlCommand(Context context, AdvertisingUrl url) {
        super(context, AdvertisingUrl.class, url);
    }

    @Override
    protected AsyncDbHandler.CommonResponse<AdvertisingUrl, Integer> request(Dao<AdvertisingUrl, Integer> dao) throws SQLException {
        // A count of 0 means no row had that id.
        return new AsyncDbHandler.CommonResponse<>(getParams(), dao.update(getParams()));
    }
}
