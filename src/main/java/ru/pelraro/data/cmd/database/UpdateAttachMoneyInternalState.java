package ru.pelraro.data.cmd.database;

import android.content.Context;

import ru.pelraro.data.entities.AttachMoney;

/**
 * Sets the state of the money attachment with the given internal (stored row) id.
 */
public class UpdateAttachMoneyInternalState extends UpdateAttachMoney {

    public UpdateAttachMoneyInternalState(Context context, Params<AttachMoney> params) {
        super(context, params);
    }

    @Override
    protected String getIdColumn() {
        return "id";
    }
}
