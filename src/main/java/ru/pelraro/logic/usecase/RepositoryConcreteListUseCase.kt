package ru.pelraro.logic.usecase

import ru.pelraro.data.dao.ObservableContent
import ru.pelraro.logic.content.MailItem
import ru.pelraro.logic.content.MailItemsHolder
import ru.pelraro.logic.content.UseCaseAccessor
import ru.pelraro.logic.repository.MailEntityRepository

/**
 * The items of one origin (a thread's messages) read through their repository, as a holder.
 */
class RepositoryConcreteListUseCase<ID, T : MailItem<*>>(
        repository: MailEntityRepository<ID, MailItemsHolder<T>>,
        content: ObservableContent,
        accessor: UseCaseAccessor,
        id: ID)
    : RepositoryItemsUseCase<ID, MailItemsHolder<T>>(repository, content, accessor, id), LoadConcreteListUseCase<ID, T>
