package ru.pelraro.ui.fragments.adapter.mailholders.viewtype.factory

import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.MailViewType.ExtraContainerStatus
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.MailsListPlatesDelegate.PlateType

/**
 * In case of complexity increase - use direct analogs of viewTypes(e.g. PLATE_WITH_SHORT_SNIPPET)
 * instead of complex status
 */
internal object ExtraContainerStatusMapper {

    @JvmStatic
    fun toExtraContainerStatus(plateType: PlateType?): ExtraContainerStatus {
        // The when over a nullable enum is exhaustive, so a new PlateType will not compile until
        // it is mapped here. A null plate means no plate.
        return when (plateType) {
            null -> ExtraContainerStatus.NO_PLATE
            PlateType.ORDINARY -> ExtraContainerStatus.ORDINARY_PLATE
            PlateType.REQUIRED_SHORT_SNIPPET -> ExtraContainerStatus.PLATE_WITH_SHORT_SNIPPET
        }
    }

}
