/*
 * Extends the base descriptor's equality, hash and copy for mail thread representations with two
 * extra fields: whether a reminder is set and the thread's order items. A change in either counts
 * as a change even when the base fields match.
 */
package ru.pelraro.logic.eventcache.descriptor

import ru.pelraro.data.entities.MailThreadRepresentation

class RepresentationDescriptor : BaseFieldDescriptor<MailThreadRepresentation>() {
    override fun computeHash(field: MailThreadRepresentation) = computeRepresentationHash(field)

    override fun valuesEqual(newItem: MailThreadRepresentation, oldItem: MailThreadRepresentation)
    = areRepresentationsEqual(newItem, oldItem)

    override fun copy(item: MailThreadRepresentation) = copyRepresentation(item)

    fun copyRepresentation(item: MailThreadRepresentation) = MailThreadRepresentation(item)

    fun areRepresentationsEqual(o1: MailThreadRepresentation,
                                o2: MailThreadRepresentation)
            : Boolean {
        // Base comparison runs first; when both representations lack a thread, the order-item
        // lookups both give null and count as equal.
        return super.valuesEqual(o1, o2)
                && o1.hasReminder() == o2.hasReminder()
                && o1.mailThread?.orderItems == o2.mailThread?.orderItems
    }

    fun computeRepresentationHash(o: MailThreadRepresentation)
            = arrayOf(super.computeHash(o),
            o.hasReminder(),
            o.mailThread?.orderItems ?: 0)
            .contentHashCode()
}
