/*
 * Handles list items whose copy and reminder flag come from visitors, so each item type answers
 * through its own visit method. Equality and hash both include the reminder flag, which keeps
 * equal items on equal hashes.
 */
package ru.pelraro.logic.eventcache.descriptor;

import java.util.Objects;

import ru.pelraro.logic.content.HasReminderVisitor;
import ru.pelraro.logic.content.MailListItem;
import ru.pelraro.logic.content.MailListItemCopyVisitor;

public class MailListItemDescriptor extends BaseFieldDescriptor<MailListItem<?>> {

    private final MailListItemCopyVisitor copyVisitor = new MailListItemCopyVisitor();

    private final HasReminderVisitor reminderVisitor = new HasReminderVisitor();

    @Override
    public MailListItem<?> copy(MailListItem<?> field) {
        return field.acceptVisitor(copyVisitor);
    }

    @Override
    public String describe(MailListItem<?> field) {
        // Describes an item by its id only, so it needs a non-null item and id.
        return field.getId().toString();
    }

    @Override
    public boolean valuesEqual(MailListItem<?> first, MailListItem<?> second) {
        return super.valuesEqual(first, second) &&
                first.acceptVisitor(reminderVisitor) == second.acceptVisitor(reminderVisitor);
    }

    @Override
    public int computeHash(MailListItem<?> field) {
        return Objects.hash(super.computeHash(field), field.acceptVisitor(reminderVisitor));
    }
}
