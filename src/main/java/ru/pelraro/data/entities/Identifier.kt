package ru.pelraro.data.entities

/**
 * An item known by an id of its own.
 */
interface Identifier<ID> {
    var id: ID
}
