package ru.pelraro.logic.cmd;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.entities.AdvertisingBanner;

/**
 * Marks the banner closed now (its close timestamp), so that it is not shown again; the response's
 * count is the rows changed.
 */
public class MarkBannersInvisibleCmd extends DatabaseCommandBase<AdvertisingBanner, AdvertisingBanner, Long> {

    public MarkBannersInvisibleCmd(Context context, AdvertisingBanner banner) {
        super(context, AdvertisingBanner.class, banner);
    }

    @Override
    protected AsyncDbHandler.CommonResponse<AdvertisingBanner, Long> request(Dao<AdvertisingBanner, Long> dao)
            throws SQLException {
        UpdateBuilder<AdvertisingBanner, Long> update = dao.updateBuilder();
        update.updateColumnValue(AdvertisingBanner.COL_NAME_CLOSE_TIMESTAMP, System.currentTimeMillis());
        update.where().eq("id", getParams().getId());
        return new AsyncDbHandler.CommonResponse<>(update.update());
    }
}
