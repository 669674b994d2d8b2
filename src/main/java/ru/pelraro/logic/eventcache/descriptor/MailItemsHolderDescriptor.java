/*
 * Copies and describes holders of mail items, while equality and hashing stay the defaults on the
 * holder itself. copy rebuilds the holder from a per-item copy of the item list and a copy of its
 * thread position, in which meta threads are copied one by one through MetaThreadDescriptor.
 */
package ru.pelraro.logic.eventcache.descriptor;

import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.logic.content.MailItem;
import ru.pelraro.logic.content.MailItemsHolder;
import ru.pelraro.logic.content.MetaThreadsPosition;

public class MailItemsHolderDescriptor<T extends MailItem<?>> extends BaseFieldDescriptor<MailItemsHolder<T>> {

    private final ListFieldDescriptor<T> itemsDescriptor;

    private final ListFieldDescriptor<MetaThread> metaThreadsDescriptor;

    public MailItemsHolderDescriptor(FieldDescriptor<T> elementDescriptor) {
        itemsDescriptor = new ListFieldDescriptor<T>(elementDescriptor);
        metaThreadsDescriptor = new ListFieldDescriptor<MetaThread>(new MetaThreadDescriptor());
    }

    @Override
    public MailItemsHolder<T> copy(MailItemsHolder<T> field) {
        return new MailItemsHolder<T>(itemsDescriptor.copy(field.getItems()),
                copyPosition(field.getThreadsPosition()));
    }

    private MetaThreadsPosition copyPosition(MetaThreadsPosition field) {
        // A missing position stays null; positions and index are passed on as their getters return
        // them.
        return field != null ? new MetaThreadsPosition(metaThreadsDescriptor.copy(field.getMetaThreads()), field.getPositions(), field.getIndex()) : null;
    }

    @Override
    public String describe(MailItemsHolder<T> field) {
        // Reports only sizes, so 3 items with no position give MailItemsHolder{mailItemsSize=3,
        // metaThreadSize=absent}.
        String metaThreadSize = field.getThreadsPosition() != null ? Integer.toString(field.getThreadsPosition().getMetaThreads().size()) : "absent";
        return "MailItemsHolder{mailItemsSize=" + field.getItems().size() +
                ", metaThreadSize=" + metaThreadSize +'}';
    }
}
