/*
 * Writes tracking urls one row each. create copies the given collection into a list and sets the
 * action type on every url before building the command, so request only inserts them and adds up
 * the row counts.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import ru.pelraro.data.entities.AdsStatistic;
import ru.pelraro.data.entities.AdvertisingUrl;

/**
 * Stores tracking urls of an advertising action, to be called later; the response's count is
 * the rows stored.
 */
public class InsertAdvertisingUrlCommand extends DatabaseCommandBase<List<AdvertisingUrl>, AdvertisingUrl, Integer> {

    /**
     * Private, so every command is built through create, where each url gets its action type.
     */
    private InsertAdvertisingUrlCommand(Context context, List<AdvertisingUrl> urls) {
        super(context, AdvertisingUrl.class, urls);
    }

    /**
     * The urls are marked with the action type.
     */
    public static InsertAdvertisingUrlCommand create(Context context, Collection<AdvertisingUrl> urls, AdsStatistic.ActionType type) {
        // The list is new, but it holds the caller's url objects, so setting the type changes them
        // for the caller too.
        List<AdvertisingUrl> marked = new ArrayList<>(urls);
        for (AdvertisingUrl url : marked) {
            url.setActionType(type);
        }
        return new InsertAdvertisingUrlCommand(context, marked);
    }

    @Override
    protected AsyncDbHandler.CommonResponse<AdvertisingUrl, Integer> request(Dao<AdvertisingUrl, Integer> dao) throws SQLException {
        int count = 0;
        for (AdvertisingUrl url : getParams()) {
            count += dao.create(url);
        }
        return new AsyncDbHandler.CommonResponse<>(count);
    }
}
