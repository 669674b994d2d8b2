package ru.pelraro.data.cmd.database;

import android.content.Context;

import ru.pelraro.data.entities.AttachMoney;

/**
 * Sets the state that this device keeps for the money attachment with the given transaction id
 * (the one its callers, the cancel dialog and the compose screen, know it by).
 */
public class UpdateAttachMoneyInternalState extends UpdateAttachMoney {

    public UpdateAttachMoneyInternalState(Context context, Params<AttachMoney> params) {
        super(context, params);
    }
}
