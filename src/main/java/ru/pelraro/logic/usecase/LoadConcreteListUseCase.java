package ru.pelraro.logic.usecase;

import ru.pelraro.logic.content.MailItem;
import ru.pelraro.logic.content.MailItemsHolder;

/**
 * Loads the items of one kind (the messages of a thread, say) of a container, page by page.
 */
public interface LoadConcreteListUseCase<ID, T extends MailItem<?>> extends LoadItemsUseCase<ID, MailItemsHolder<T>> {
}
