package ru.pelraro.logic.converter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import ru.pelraro.data.entities.AttachMoney;
import ru.pelraro.logic.content.MailAttacheMoney;

/**
 * The money transfers of a letter as items of its attachments list, in the same order.
 */
public class MoneyToViewModelConverter {

    private MoneyToViewModelConverter() {
    }

    public static List<MailAttacheMoney> convertAll(Collection<AttachMoney> money) {
        List<MailAttacheMoney> result = new ArrayList<>();
        if (money != null) {
            for (AttachMoney attachMoney : money) {
                result.add(new MailAttacheMoney(attachMoney));
            }
        }
        return result;
    }

    public static List<MailAttacheMoney> convert(Collection<AttachMoney> money) {
        return convertAll(money);
    }
}
