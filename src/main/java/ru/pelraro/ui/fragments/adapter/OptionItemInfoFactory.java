/*
 * Declares the factory that builds entries of the options list. Every method takes the Runnable
 * for that entry and returns an OptionsAdapter.OptionItemInfo. Twenty-two methods are named only
 * by ordinal, twenty more are named by item, and two more follow, so an implementation must supply
 * all forty-four. What each entry shows is left to implementations.
 */
package ru.pelraro.ui.fragments.adapter;

public interface OptionItemInfoFactory {

    /**
     * The ordinal names say nothing about the item built; any mapping to content is up to the
     * implementation.
     */
    OptionsAdapter.OptionItemInfo createFirstOption(Runnable task);

    OptionsAdapter.OptionItemInfo createSecondOption(Runnable task);

    OptionsAdapter.OptionItemInfo createThirdOption(Runnable task);

    OptionsAdapter.OptionItemInfo createFourthOption(Runnable task);

    OptionsAdapter.OptionItemInfo createFifthOption(Runnable task);

    OptionsAdapter.OptionItemInfo createSixthOption(Runnable task);

    OptionsAdapter.OptionItemInfo createSeventhOption(Runnable task);

    OptionsAdapter.OptionItemInfo createEighthOption(Runnable task);

    OptionsAdapter.OptionItemInfo createNinthOption(Runnable task);

    OptionsAdapter.OptionItemInfo createTenthOption(Runnable task);

    OptionsAdapter.OptionItemInfo createEleventhOption(Runnable task);

    OptionsAdapter.OptionItemInfo createTwelfthOption(Runnable task);

    OptionsAdapter.OptionItemInfo createThirteenthOption(Runnable task);

    OptionsAdapter.OptionItemInfo createFourteenthOption(Runnable task);

    OptionsAdapter.OptionItemInfo createFifteenthOption(Runnable task);

    OptionsAdapter.OptionItemInfo createSixteenthOption(Runnable task);

    OptionsAdapter.OptionItemInfo createSeventeenthOption(Runnable task);

    OptionsAdapter.OptionItemInfo createEighteenthOption(Runnable task);

    OptionsAdapter.OptionItemInfo createNineteenthOption(Runnable task);

    OptionsAdapter.OptionItemInfo createTwentiethOption(Runnable task);

    OptionsAdapter.OptionItemInfo createTwentyFirstOption(Runnable task);

    OptionsAdapter.OptionItemInfo createTwentySecondOption(Runnable task);

    /**
     * From here, methods are named by item rather than ordinal, in alphabetical order up to
     * createVideoCallsItem.
     */
    OptionsAdapter.OptionItemInfo createAddressBookItem(Runnable task);

    OptionsAdapter.OptionItemInfo createAppearanceItem(Runnable task);

    OptionsAdapter.OptionItemInfo createApplicationSettingsItem(Runnable task);

    OptionsAdapter.OptionItemInfo createCalendarItem(Runnable task);

    OptionsAdapter.OptionItemInfo createCleanMasterItem(Runnable task);

    OptionsAdapter.OptionItemInfo createCloudItem(Runnable task);

    OptionsAdapter.OptionItemInfo createCovidItem(Runnable task);

    OptionsAdapter.OptionItemInfo createDeveloperSettingsItem(Runnable task);

    OptionsAdapter.OptionItemInfo createDocumentsItem(Runnable task);

    OptionsAdapter.OptionItemInfo createFeedbackItem(Runnable task);

    OptionsAdapter.OptionItemInfo createInformationItem(Runnable task);

    OptionsAdapter.OptionItemInfo createLogoutItem(Runnable task);

    OptionsAdapter.OptionItemInfo createMailSettingsItem(Runnable task);

    OptionsAdapter.OptionItemInfo createMarusiaItem(Runnable task);

    OptionsAdapter.OptionItemInfo createOnlineBonusItem(Runnable task);

    OptionsAdapter.OptionItemInfo createPaymentsItem(Runnable task);

    OptionsAdapter.OptionItemInfo createPersonalDataItem(Runnable task);

    OptionsAdapter.OptionItemInfo createSecurityItem(Runnable task);

    OptionsAdapter.OptionItemInfo createTodoItem(Runnable task);

    OptionsAdapter.OptionItemInfo createVideoCallsItem(Runnable task);

    /**
     * These two fall outside the alphabetical run above and end the interface.
     */
    OptionsAdapter.OptionItemInfo createPortalOption(Runnable task);

    OptionsAdapter.OptionItemInfo createBonusItemInfo(Runnable task);
}
