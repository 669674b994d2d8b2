/*
 * Builds the option items of the drawer and options screens, each from a string resource label and
 * the task the item runs. A private implementation binds a context once and, for each named
 * option, resolves that option's string through the context and wraps it with the caller's task in
 * an OptionItemInfo. Every named method goes through one shared helper, so all items have the same
 * shape and differ only in label and task. The ordinal option methods build no item and return
 * null.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;

import com.my.mail.R;

/**
 * Makes the factory of the option items that the drawer and the options screens show: each item
 * is its label with the action it runs.
 */
public class OptionItemInfoFactoryCreator {

    /**
     * Returns a new factory on every call, since nothing is cached, so two calls give two
     * instances, each bound to the context it was passed. That context is kept for the factory's
     * lifetime and used for every label lookup.
     */
    public static OptionItemInfoFactory create(Context context) {
        return new LabelledOptionItemInfoFactory(context);
    }

    /**
     * Only forwards to create, so callers using either name get an identical, fresh factory.
     */
    public static OptionItemInfoFactory getFactory(Context context) {
        return create(context);
    }

    /**
     * Holds no state besides the context, so one instance can build any number of items, each
     * independent of the ones made before it.
     */
    private static class LabelledOptionItemInfoFactory implements OptionItemInfoFactory {

        /**
         * The context is kept rather than the resolved strings, so labels are looked up when an
         * item is built and follow the context's resources at that moment.
         */
        private final Context context;

        LabelledOptionItemInfoFactory(Context context) {
            this.context = context;
        }

        /**
         * Every named option below goes through here, pairing the caller's task with the text of
         * labelRes; the task is passed on as given and is not run here.
         */
        private OptionsAdapter.OptionItemInfo create(Runnable task, int labelRes) {
            // The middle argument is 0 for every item from this factory, whatever the option;
            // getString throws if labelRes names no string resource.
            return new OptionsAdapter.OptionItemInfo(task, 0, context.getString(labelRes));
        }

        @Override
        public OptionsAdapter.OptionItemInfo createAddressBookItem(Runnable task) {
            return create(task, R.string.option_address_book);
        }

        @Override
        public OptionsAdapter.OptionItemInfo createAppearanceItem(Runnable task) {
            return create(task, R.string.option_appearance);
        }

        @Override
        public OptionsAdapter.OptionItemInfo createApplicationSettingsItem(Runnable task) {
            return create(task, R.string.option_application_settings);
        }

        @Override
        public OptionsAdapter.OptionItemInfo createCalendarItem(Runnable task) {
            // Unlike most items here, the label comes from a resource outside the option_ strings.
            return create(task, R.string.calendar);
        }

        @Override
        public OptionsAdapter.OptionItemInfo createCleanMasterItem(Runnable task) {
            return create(task, R.string.option_clean_master);
        }

        @Override
        public OptionsAdapter.OptionItemInfo createCloudItem(Runnable task) {
            return create(task, R.string.option_cloud);
        }

        @Override
        public OptionsAdapter.OptionItemInfo createCovidItem(Runnable task) {
            return create(task, R.string.option_covid);
        }

        @Override
        public OptionsAdapter.OptionItemInfo createDeveloperSettingsItem(Runnable task) {
            return create(task, R.string.option_developer_settings);
        }

        @Override
        public OptionsAdapter.OptionItemInfo createDocumentsItem(Runnable task) {
            return create(task, R.string.option_documents);
        }

        @Override
        public OptionsAdapter.OptionItemInfo createFeedbackItem(Runnable task) {
            // The feedback label is an action_ string, not an option_ one.
            return create(task, R.string.action_feedback);
        }

        @Override
        public OptionsAdapter.OptionItemInfo createInformationItem(Runnable task) {
            return create(task, R.string.option_information);
        }

        @Override
        public OptionsAdapter.OptionItemInfo createLogoutItem(Runnable task) {
            return create(task, R.string.option_logout);
        }

        @Override
        public OptionsAdapter.OptionItemInfo createMailSettingsItem(Runnable task) {
            // Mail settings, and personal data further down, take their labels from
            // contactlistmenu_ strings.
            return create(task, R.string.contactlistmenu_mailbox_settings);
        }

        @Override
        public OptionsAdapter.OptionItemInfo createMarusiaItem(Runnable task) {
            return create(task, R.string.option_marusia);
        }

        @Override
        public OptionsAdapter.OptionItemInfo createOnlineBonusItem(Runnable task) {
            return create(task, R.string.option_online_bonus);
        }

        @Override
        public OptionsAdapter.OptionItemInfo createPaymentsItem(Runnable task) {
            return create(task, R.string.option_payments);
        }

        @Override
        public OptionsAdapter.OptionItemInfo createPersonalDataItem(Runnable task) {
            return create(task, R.string.contactlistmenu_personal_data);
        }

        @Override
        public OptionsAdapter.OptionItemInfo createSecurityItem(Runnable task) {
            return create(task, R.string.option_security);
        }

        @Override
        public OptionsAdapter.OptionItemInfo createTodoItem(Runnable task) {
            return create(task, R.string.option_todo);
        }

        @Override
        public OptionsAdapter.OptionItemInfo createVideoCallsItem(Runnable task) {
            return create(task, R.string.option_video_calls);
        }

        /**
         * Named unlike the other item methods, yet built the same way through the shared helper,
         * as is the bonus item below.
         */
        @Override
        public OptionsAdapter.OptionItemInfo createPortalOption(Runnable task) {
            return create(task, R.string.option_portal);
        }

        @Override
        public OptionsAdapter.OptionItemInfo createBonusItemInfo(Runnable task) {
            return create(task, R.string.option_bonus);
        }

        // The ordinal slots are named by no caller; their bodies are neutral.

        @Override
        public OptionsAdapter.OptionItemInfo createFirstOption(Runnable task) {
            // A caller that adds this result to a list adds null unless it checks first; the task
            // is neither run nor kept.
            return null;
        }

        @Override
        public OptionsAdapter.OptionItemInfo createSecondOption(Runnable task) {
            return null;
        }

        @Override
        public OptionsAdapter.OptionItemInfo createThirdOption(Runnable task) {
            return null;
        }

        @Override
        public OptionsAdapter.OptionItemInfo createFourthOption(Runnable task) {
            return null;
        }

        @Override
        public OptionsAdapter.OptionItemInfo createFifthOption(Runnable task) {
            return null;
        }

        @Override
        public OptionsAdapter.OptionItemInfo createSixthOption(Runnable task) {
            return null;
        }

        @Override
        public OptionsAdapter.OptionItemInfo createSeventhOption(Runnable task) {
            return null;
        }

        @Override
        public OptionsAdapter.OptionItemInfo createEighthOption(Runnable task) {
            return null;
        }

        @Override
        public OptionsAdapter.OptionItemInfo createNinthOption(Runnable task) {
            return null;
        }

        @Override
        public OptionsAdapter.OptionItemInfo createTenthOption(Runnable task) {
            return null;
        }

        @Override
        public OptionsAdapter.OptionItemInfo createEleventhOption(Runnable task) {
            return null;
        }

        @Override
        public OptionsAdapter.OptionItemInfo createTwelfthOption(Runnable task) {
            return null;
        }

        @Override
        public OptionsAdapter.OptionItemInfo createThirteenthOption(Runnable task) {
            return null;
        }

        @Override
        public OptionsAdapter.OptionItemInfo createFourteenthOption(Runnable task) {
            return null;
        }

        @Override
        public OptionsAdapter.OptionItemInfo createFifteenthOption(Runnable task) {
            return null;
        }

        @Override
        public OptionsAdapter.OptionItemInfo createSixteenthOption(Runnable task) {
            return null;
        }

        @Override
        public OptionsAdapter.OptionItemInfo createSeventeenthOption(Runnable task) {
            return null;
        }

        @Override
        public OptionsAdapter.OptionItemInfo createEighteenthOption(Runnable task) {
            return null;
        }

        @Override
        public OptionsAdapter.OptionItemInfo createNineteenthOption(Runnable task) {
            return null;
        }

        @Override
        public OptionsAdapter.OptionItemInfo createTwentiethOption(Runnable task) {
            return null;
        }

        @Override
        public OptionsAdapter.OptionItemInfo createTwentyFirstOption(Runnable task) {
            return null;
        }

        @Override
        public OptionsAdapter.OptionItemInfo createTwentySecondOption(Runnable task) {
            // Last of twenty-two ordinal slots, matching the twenty-two named items above; every
            // one of these slots returns null and ignores its task.
            return null;
        }
    }
}
