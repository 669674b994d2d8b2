package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;

import ru.pelraro.data.entities.AdLocation;
import ru.pelraro.data.entities.BannersContent;

/**
 * Reads the stored banners of the request's place (by the place's type); the response's item is
 * the content, null when none is stored.
 */
public class SelectBannersContent extends DatabaseCommandBase<BannersAdvertisingContentInfo, BannersContent, Integer> {

    public SelectBannersContent(Context context, BannersAdvertisingContentInfo info) {
        super(context, BannersContent.class, info);
    }

    @Override
    protected AsyncDbHandler.CommonResponse<BannersContent, Integer> request(Dao<BannersContent, Integer> dao) throws SQLException {
        Dao<AdLocation, Long> locationDao = getDao(AdLocation.class);
        QueryBuilder<AdLocation, Long> locations = locationDao.queryBuilder();
        locations.where().eq(AdLocation.COL_NAME_TYPE, getParams().getLocation().getType());
        BannersContent content = dao.queryBuilder().join(locations).queryForFirst();
        return new AsyncDbHandler.CommonResponse<>(content);
    }
}
