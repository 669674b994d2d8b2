/*
 * Takes a money transfer's id, amount, currency and state from an AttachMoney when built, and then
 * offers them to the attachments list through AttachMoneyViewModel and AttachableEntity, with the
 * state deciding whether the transfer can be cancelled.
 */
package ru.pelraro.logic.content;

import java.io.Serializable;

import ru.pelraro.data.entities.AttachMoney;
import ru.pelraro.ui.fragments.AttachMoneyViewModel;
import ru.pelraro.ui.fragments.adapter.AttachableEntity;

/**
 * A money transfer attached to a letter, as an item of the attachments list: its transaction,
 * amount and currency, and the transfer's state on this device.
 */
public class MailAttacheMoney implements Serializable, AttachMoneyViewModel, AttachableEntity {

    private static final long serialVersionUID = -2871093346915237601L;

    private final String transactionId;
    private final String amount;
    private final String currency;
    private final AttachMoney.State state;

    public MailAttacheMoney(AttachMoney money) {
        this.transactionId = money.getTransactionId();
        this.amount = money.getAmount();
        this.currency = money.getCurrency();
        this.state = money.getState();
    }

    @Override
    public String getTransactionId() {
        return transactionId;
    }

    public String getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }

    public AttachMoney.State getState() {
        return state;
    }

    /**
     * Only an ACTIVE transfer can be cancelled; every other state, a null one included, makes
     * isInvalid true, so the two flags are always opposite.
     */
    @Override
    public boolean isCancelable() {
        return state == AttachMoney.State.ACTIVE;
    }

    @Override
    public boolean isInvalid() {
        return state != AttachMoney.State.ACTIVE;
    }
}
