package ru.pelraro.data.cmd.server.parser;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.data.entities.AttachMoney;

/**
 * Money transfers attached to letters, from their JSON form: transaction_id, amount and currency
 * (the columns of AttachMoney).
 */
public final class MoneyFactory {

    private MoneyFactory() {
    }

    /**
     * A transfer the user has just sent from the money form (its success page's data): active.
     */
    public static class OutgoingMoneyFactory {

        public AttachMoney create(JSONObject json) throws JSONException {
            return new AttachMoney(json.getString("transaction_id"), json.getString("amount"),
                    json.isNull("currency") ? null : json.optString("currency"));
        }
    }
}
