package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import ru.pelraro.data.entities.Alias;

/**
 * Reads the stored aliases of all accounts; the response's list holds them.
 */
public class LoadAliasesFromDbCmd extends DatabaseCommandBase<Void, Alias, Long> {

    public LoadAliasesFromDbCmd(Context context) {
        super(context, Alias.class, null);
    }

    @Override
    protected AsyncDbHandler.CommonResponse<Alias, Long> request(Dao<Alias, Long> dao) throws SQLException {
        return new AsyncDbHandler.CommonResponse<>(dao.queryForAll());
    }
}
