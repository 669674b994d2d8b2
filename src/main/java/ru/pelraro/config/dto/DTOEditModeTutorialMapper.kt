/*
 * Converts the edit-mode tutorial section of a DTOConfiguration into
 * Configuration.EditModeTutorial objects. map copies the enabled flag and the four launch counters
 * straight across, and builds nested slide and list objects from the DTO's sub-sections. The raw
 * type and animation strings are stored unchanged and become enum values only when getType or
 * getAnimationType is called. Unrecognised strings fall back to SLIDE and PULSAR.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTOEditModeTutorialMapper :
    DTOMapper<DTOConfiguration.Config.EditModeTutorial, Configuration.EditModeTutorial> {
    /**
     * Names shift here: each minLaunches... DTO value lands in a launches... parameter. Any rename
     * on either side must keep this pairing, since all four counters are Ints and a swap would
     * still compile.
     */
    override fun map(editModeTutorial: DTOConfiguration.Config.EditModeTutorial): Configuration.EditModeTutorial {
        return EditModeTutorialImpl(
            isEnabled = editModeTutorial.isEnabled,
            launchesBeforeFirstShowing = editModeTutorial.minLaunchesBeforeFirstShowing,
            launchesBeforeSecondShowing = editModeTutorial.minLaunchesBeforeSecondShowing,
            launchesWithoutUserInteractionBeforeFirstShowing = editModeTutorial.minLaunchesWithoutUserInteractionBeforeFirstShowing,
            launchesWithoutUserInteractionBeforeSecondShowing = editModeTutorial.minLaunchesWithoutUserInteractionBeforeSecondShowing,
            editModeTutorialType = editModeTutorial.editModeTutorialType,
            slideConfig = EditModeTutorialSlideImpl(
                isAddPulsarOnEditModeTutorialSlide = editModeTutorial.slideConfig.isAddPulsarOnEditModeTutorialSlide,
                isAddCloseOnEditModeTutorialSlide = editModeTutorial.slideConfig.isAddCloseOnEditModeTutorialSlide,
                isCloseOnClickEverywhereInEditModeTutorialSlide =
                editModeTutorial.slideConfig.isCloseOnClickEverywhereInEditModeTutorialSlide
            ),
            listConfig = EditModeTutorialListImpl(
                editModeTutorialAnimationType = editModeTutorial.listConfig.animationType
            )
        )
    }

    /**
     * Holds the DTO values as private fields, and as a data class two instances with equal values
     * compare equal. isEnabled and the launch counters have no getter in this class.
     */
    private data class EditModeTutorialImpl(
        private val isEnabled: Boolean,
        private val launchesBeforeFirstShowing: Int,
        private val launchesBeforeSecondShowing: Int,
        private val launchesWithoutUserInteractionBeforeFirstShowing: Int,
        private val launchesWithoutUserInteractionBeforeSecondShowing: Int,
        private val editModeTutorialType: String,
        private val slideConfig: Configuration.EditModeTutorialSlide,
        private val listConfig: Configuration.EditModeTutorialList
    ) : Configuration.EditModeTutorial {

        /**
         * The match is exact and case-sensitive. "slide" and "list" map directly, while any other
         * value, e.g. "Slide" or "grid", yields SLIDE. The match is re-evaluated on every call.
         */
        override fun getType() =
            when (editModeTutorialType) {
                "slide" -> Configuration.EditModeTutorialType.SLIDE
                "list" -> Configuration.EditModeTutorialType.LIST
                else -> Configuration.EditModeTutorialType.SLIDE
            }

        override fun getSlideConfig() = slideConfig

        override fun getListConfig() = listConfig
    }

    private data class EditModeTutorialSlideImpl(
        private val isAddPulsarOnEditModeTutorialSlide: Boolean,
        private val isAddCloseOnEditModeTutorialSlide: Boolean,
        private val isCloseOnClickEverywhereInEditModeTutorialSlide: Boolean
    ) : Configuration.EditModeTutorialSlide {

        override fun isAddPulsarOnEditModeTutorialSlide() = isAddPulsarOnEditModeTutorialSlide

        override fun isAddCloseOnEditModeTutorialSlide() = isAddCloseOnEditModeTutorialSlide

        override fun isCloseOnClickEverywhereInEditModeTutorialSlide() =
            isCloseOnClickEverywhereInEditModeTutorialSlide
    }

    private data class EditModeTutorialListImpl(
        private val editModeTutorialAnimationType: String
    ) : Configuration.EditModeTutorialList {

        /**
         * This uses the same exact match: "icon" gives ICON, while "pulsar" and any other value,
         * e.g. "Icon", give PULSAR.
         */
        override fun getAnimationType() =
            when (editModeTutorialAnimationType) {
                "icon" -> Configuration.EditModeTutorialListType.ICON
                "pulsar" -> Configuration.EditModeTutorialListType.PULSAR
                else -> Configuration.EditModeTutorialListType.PULSAR
            }
    }
}
