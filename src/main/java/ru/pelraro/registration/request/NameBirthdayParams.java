package ru.pelraro.registration.request;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Calendar;

import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.Param;
import ru.pelraro.registration.ui.AccountData;

/**
 * The name and birthday of a new mailbox's owner, each sent as a JSON object.
 */
public class NameBirthdayParams {

    @Param(method = HttpMethod.POST, name = "name", useGetter = true, getterName = "getName")
    private String mName;
    @Param(method = HttpMethod.POST, name = "birthday", useGetter = true, getterName = "getBirthday")
    private String mBirthday;

    private final AccountData mAccountData;

    public NameBirthdayParams(AccountData accountData) {
        mAccountData = accountData;
    }

    public String getName() throws JSONException {
        return new JSONObject().put("first", mAccountData.getUserName()).put("last", mAccountData.getSurName()).toString();
    }

    /**
     * Null, and so left out, when no birthday is known.
     */
    public String getBirthday() throws JSONException {
        Calendar date = mAccountData.getDate();
        if (date == null) {
            return null;
        }
        return new JSONObject().put("day", date.get(Calendar.DAY_OF_MONTH))
                .put("month", date.get(Calendar.MONTH) + 1).put("year", date.get(Calendar.YEAR)).toString();
    }
}
