/*
 * Dual-mode services, each tied to a portal service id; several entries share the same id.
 */
package ru.pelraro.logic.portal

import ru.pelraro.portal.dual.ServiceWithDualMode

enum class DualModeService(override val portalServiceId: String) : ServiceWithDualMode {
    CALENDAR("Calendar"),
    TODO("Todo"),
    VIDEOCALLS("More"),
    PAYMENTS("More"),
    SUBSCRIPTIONS("More"),
    MARUSIA("Marusia"),
    ADDRESS_BOOK("AddressBook")
}
