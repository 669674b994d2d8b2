/*
 * Deletes, on the database executor, every profile-data row whose email column equals the login
 * given as params, using a delete builder on the dao the base command passes to request.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;

import ru.pelraro.mailapp.service.profilesharing.UserProfileData;

/**
 * Deletes the stored profile data of the account; the response's count is the rows deleted.
 */
public class ClearUserProfileDataCommand extends DatabaseCommandBase<String, UserProfileData, Integer> {

    public ClearUserProfileDataCommand(Context context, String login) {
        super(context, UserProfileData.class, login);
    }

    @Override
    protected AsyncDbHandler.CommonResponse<UserProfileData, Integer> request(Dao<UserProfileData, Integer> dao) throws SQLException {
        DeleteBuilder<UserProfileData, Integer> builder = dao.deleteBuilder();
        // The login must match the stored email exactly; a login with no stored rows deletes
        // nothing and answers with a count of 0.
        builder.where().eq(UserProfileData.COL_NAME_EMAIL, getParams());
        return new AsyncDbHandler.CommonResponse<>(builder.delete());
    }
}
