/*
 * Decides which toolbar items a letter view offers and, for the shown ones, which title and
 * show-as-action value to use. buildResolution wraps the letter header, optional content and view
 * flags into a ResolveContext. It passes that context, with a map from menu item id to resolver,
 * to the inherited resolve. Each nested resolver answers isEnabled from the context plus
 * configuration, feature flags or the lazily created data manager, and may override the title or
 * show-as-action. The resolvers keep no per-letter state, so one builder serves any number of
 * letters, and ResolutionApplier turns the result into Menu changes.
 */
package ru.pelraro.ui.fragments.mailbox.menu

import android.content.Context
import com.my.mail.R
import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.config.ConfigurationRepositoryImpl
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.logic.content.MailFeature
import ru.pelraro.logic.content.MailItemTransactionCategory
import ru.pelraro.logic.converter.CategoryViewModelConverter
import ru.pelraro.logic.header.HeaderInfo
import ru.pelraro.ui.fragments.mailbox.category.CategoryViewModel
import ru.pelraro.ui.fragments.mailbox.category.SelectCategoryPresenter
import ru.pelraro.util.BuildVariantHelper
import ru.pelraro.util.DarkThemeUtils

class MailViewMenuBuilder(private val context: Context) : Resolution.Builder<MailViewMenuBuilder.ResolveContext>() {
    /**
     * Keys are menu item ids and decide which items the Resolution covers. The save-all and
     * share-all ids share one rule through two AttachmentsAction instances. Spam/unspam and
     * mute/unmute reuse one class with a flag, so each pair shows complementary items.
     */
    private val resolvers: Map<Int, MenuItemResolver<ResolveContext>> = mapOf(
        R.id.toolbar_mailview_action_spam to SpamBaseAction(context, false),
        R.id.toolbar_mailview_action_unspam to SpamBaseAction(context, true),
        R.id.toolbar_mailview_action_change_cat to ChangeCategoryAction(context),
        R.id.toolbar_mailview_action_save_all_attachments to AttachmentsAction(context),
        R.id.toolbar_mailview_action_share_all_attachments to AttachmentsAction(context),
        R.id.toolbar_mailview_action_redirect to RedirectAction(context),
        R.id.toolbar_mailview_action_save_to_cloud to SaveToCloudAction(context),
        R.id.toolbar_mailview_action_move to MoveAction(context),
        R.id.toolbar_mailview_action_mute to MuteAction(context, true),
        R.id.toolbar_mailview_action_unmute to MuteAction(context, false),
        R.id.toolbar_mailview_action_archive to ArchiveAction(context),
        R.id.toolbar_mailview_action_delete to DeleteAction(context),
        R.id.toolbar_mailview_action_unsubscribe to UnsubscribeAction(context),
        R.id.toolbar_mailview_action_remind to RemindLetterAction(context),
        R.id.toolbar_mailview_action_toggle_dark_mode to ToggleLetterDarkMode(context),
    )

    /**
     * Resolution holds one Item per key of resolvers. Every resolver's isEnabled is called once,
     * and getTitle and getShowAsAction are called only for the enabled ones.
     */
    fun buildResolution(
        mailHeader: HeaderInfo,
        content: MailMessageContent?,
        isSenderMuted: Boolean,
        couldChangeLetterRemind: Boolean,
        isMailDarkThemeEnabled: Boolean,
        isAmp: Boolean,
    ): Resolution {
        return resolve(
            resolvers, ResolveContext(
                mailHeader = mailHeader,
                content = content,
                isSenderMuted = isSenderMuted,
                couldChangeLetterRemind = couldChangeLetterRemind,
                isMailDarkThemeEnabled = isMailDarkThemeEnabled,
                isAmp = isAmp,
            )
        )
    }

    /**
     * Holds everything the resolvers may consult for one letter, so no resolver needs extra
     * arguments.
     */
    data class ResolveContext(
            val mailHeader: HeaderInfo,
            val content: MailMessageContent?,
            val isSenderMuted: Boolean,
            val couldChangeLetterRemind: Boolean,
            val isMailDarkThemeEnabled: Boolean,
            val isAmp: Boolean,
    ) {
        /**
         * Recomputed from the header on every access, so it always matches the current folderId.
         */
        val isInOutbox: Boolean
            get() = MailBoxFolder.isOutbox(mailHeader.folderId)
        val folderId: Long
            get() = mailHeader.folderId
    }

    /**
     * The unspam flag selects which half of the spam/unspam pair this instance answers for.
     * Example: unspam=false in folder 950 gives false, but in any folder outside the when list it
     * gives true.
     */
    class SpamBaseAction(context: Context, private val unspam: Boolean) : MenuItemResolver<ResolveContext>(context) {
        override fun isEnabled(context: ResolveContext): Boolean {
            // The outbox check runs first, so both items stay hidden there whatever the folder id.
            if (context.isInOutbox) {
                return false
            }
            // Both actions are hidden in these folders; folder 950 shows only the unspam action
            return when (context.folderId) {
                500000L -> false
                500001L -> false
                500006L -> false
                950L -> unspam
                else -> !unspam
            }
        }
    }

    /**
     * Shown only when the feature check passes for the header's folder and the configured view
     * types contain DOTS.
     */
    class ChangeCategoryAction(context: Context) : MenuItemResolver<ResolveContext>(context) {
        override fun isEnabled(context: ResolveContext): Boolean {
            // Inside isEnabled the parameter named context is the ResolveContext, so the Android
            // Context has to be reached through this.context.
            val configurationRepository = ConfigurationRepositoryImpl.from(this.context)
            val configuration = configurationRepository.configuration
            val categoryChangeBehavior = configuration.categoryChangeBehavior
            val header = context.mailHeader
            // Because && short-circuits, the category view model is built only when the feature
            // allows a category change. A NO_CATEGORY letter is checked against
            // noCategoryViewTypes, and every other type against categoryViewTypes.
            return isCategoryChangeAllowed(header) && when (getCategoryViewModel(header).type) {
                SelectCategoryPresenter.View.ViewModel.Type.NO_CATEGORY -> categoryChangeBehavior.noCategoryViewTypes.contains(
                    Configuration.CategoryChangeBehavior.ViewType.DOTS
                )

                else -> categoryChangeBehavior.categoryViewTypes.contains(
                    Configuration.CategoryChangeBehavior.ViewType.DOTS
                )
            }
        }

        /**
         * Here context is the resolver's Android Context, since no parameter shadows it.
         */
        private fun isCategoryChangeAllowed(info: HeaderInfo): Boolean {
            return dataManager.isFeatureEnabled(
                MailFeature.changeCategoryFeature,
                MailFeature.ChangeCategoryParams(context, info.folderId)
            )
        }

        private fun getCategoryViewModel(info: HeaderInfo): CategoryViewModel {
            return CategoryViewModelConverter.convert(
                info,
                context
            )
        }
    }

    class AttachmentsAction(context: Context) : MenuItemResolver<ResolveContext>(context) {
        override fun isEnabled(context: ResolveContext): Boolean {
            val content = context.content
            // Elvis binds tighter than >=, so a missing content or count counts as 0. Example: 1
            // attachment gives false, and 2 gives true.
            return content?.attachCount ?: 0 >= 2
        }
    }

    class RedirectAction(context: Context) : MenuItemResolver<ResolveContext>(context) {
        override fun isEnabled(context: ResolveContext): Boolean {
            // The feature flag and the outbox check must both pass.
            return dataManager.isFeatureEnabled(MailFeature.httpFeatureA) && !context.isInOutbox
        }
    }

    class SaveToCloudAction(context: Context) : MenuItemResolver<ResolveContext>(context) {
        override fun isEnabled(context: ResolveContext): Boolean {
            // Needs the feature flag, a build variant that supports the cloud, and at least one
            // attachment. A null content fails the count test.
            return (dataManager.isFeatureEnabled(MailFeature.httpFeatureF) && BuildVariantHelper.isCloudSupported()) && (context.content?.attachCount ?: 0) > 0
        }

        /**
         * resolve calls this only when isEnabled is true, so count is non-null and positive here
         * and picks the plural form. The null branch only guards direct calls.
         */
        override fun getTitle(context: ResolveContext): CharSequence? {
            val count = context.content?.attachCount
            return if (count != null) this.context.resources.getQuantityString(
                R.plurals.save_attachments_to_cloud,
                count
            ) else null
        }
    }

    class MoveAction(context: Context) : MenuItemResolver<ResolveContext>(context) {
        override fun isEnabled(context: ResolveContext): Boolean {
            return !context.isInOutbox
        }
    }

    /**
     * The mute flag tells which half of the mute/unmute pair this instance answers for.
     */
    class MuteAction(context: Context, private val mute: Boolean) : MenuItemResolver<ResolveContext>(context) {
        override fun isEnabled(context: ResolveContext): Boolean {
            val configuration = ConfigurationRepository.from(this.context).configuration
            // xor makes the mute item (mute=true) appear only for a sender who is not muted, and
            // the unmute item (mute=false) only for a muted one. Both are hidden when
            // configuration reports mute as unsupported.
            return configuration.isMuteSupported && context.isSenderMuted.xor(mute)
        }
    }

    class ArchiveAction(context: Context) : MenuItemResolver<ResolveContext>(context) {
        override fun isEnabled(context: ResolveContext): Boolean {
            return dataManager.isGoogleArchiveEnabled && !context.isInOutbox
        }
        /**
         * 0 is MenuItem.SHOW_AS_ACTION_NEVER, which moves archive into the overflow while sync is
         * off. null leaves the value from the menu resource untouched.
         */
        override fun getShowAsAction(context: ResolveContext): Int? {
            return when {
                !dataManager.isSyncEnabled -> 0
                else -> null
            }
        }
    }

    class DeleteAction(context: Context) : MenuItemResolver<ResolveContext>(context) {
        override fun isEnabled(context: ResolveContext) = true

        /**
         * Delete goes into the overflow exactly when archive is enabled, outside the outbox, with
         * sync on. In the other cases the menu resource's own value is kept.
         */
        override fun getShowAsAction(context: ResolveContext): Int? {
            return when {
                dataManager.isGoogleArchiveEnabled && !context.isInOutbox && dataManager.isSyncEnabled -> 0
                else -> null
            }
        }

    }

    class UnsubscribeAction(context: Context) : MenuItemResolver<ResolveContext>(context) {
        override fun isEnabled(context: ResolveContext): Boolean {
            return isUnsubscribeAvailable(
                mailHeader = context.mailHeader,
                content = context.content
            )
        }

        /**
         * All four conditions must hold. The checks are plain local values with no short-circuit,
         * so each one is evaluated every time.
         */
        fun isUnsubscribeAvailable(
            mailHeader: HeaderInfo,
            content: MailMessageContent?
        ): Boolean {
            val isSingleLetter = isSingleLetter(mailHeader)
            val isUnsubscribeFeatureEnabled = dataManager.isFeatureEnabled(MailFeature.unsubscribeFeature, context)
            val categoriesMeta = content?.categoriesMeta
            // Missing content or missing category metadata counts as not a newsletter.
            val isNewsLetter = categoriesMeta?.contains(MailItemTransactionCategory.NEWS_LETTER) ?: false
            val isSUpportedFolder = isFolderSupported(mailHeader)
            return !isSingleLetter && isUnsubscribeFeatureEnabled && isNewsLetter && isSUpportedFolder
        }

        /**
         * A header that is neither comparable with a mail message nor has multiple messages counts
         * as single, and that blocks unsubscribe.
         */
        private fun isSingleLetter(info: HeaderInfo): Boolean {
            return !info.isComparableWithMailMessage && !info.hasMultipleMessages()
        }

        /**
         * Rejects the listed folder ids, including -1, and any folder MailBoxFolder reports as the
         * outbox.
         */
        private fun isFolderSupported(info: HeaderInfo): Boolean {
            return info.folderId != 950L && info.folderId != 500002L
                    && info.folderId != 500001L && info.folderId != -1L
                    && !MailBoxFolder.isOutbox(info.folderId)
        }
    }

    class RemindLetterAction(context: Context) : MenuItemResolver<ResolveContext>(context) {
        /**
         * Depends only on the reminder feature flag and not on the letter. couldChangeLetterRemind
         * affects only the title.
         */
        override fun isEnabled(context: ResolveContext): Boolean {
            return isRemindAvailable()
        }

        override fun getTitle(context: ResolveContext): CharSequence? =
            context.run { this@RemindLetterAction.context.getString(if (couldChangeLetterRemind) R.string.action_change_remind_letter_date else R.string.remind_of_letter) }

        private fun isRemindAvailable(): Boolean {
            return dataManager.isFeatureEnabled(MailFeature.reminderFeature, context)
        }
    }

    class ToggleLetterDarkMode(context: Context): MenuItemResolver<ResolveContext>(context) {
        /**
         * Offered only when the dark theme config is enabled, the app is currently dark, and the
         * letter is not AMP.
         */
        override fun isEnabled(context: ResolveContext): Boolean =
            context.run {
                DarkThemeUtils(this@ToggleLetterDarkMode.context).darkThemeConfig.isEnabled && DarkThemeUtils.isDarkTheme(
                    this@ToggleLetterDarkMode.context
                ) && !isAmp
            }

        /**
         * The label reflects the current state: disable when the letter's dark theme is on, enable
         * otherwise.
         */
        override fun getTitle(context: ResolveContext): CharSequence? = context.run {
            this@ToggleLetterDarkMode.context.getString(
                if (isMailDarkThemeEnabled) R.string.action_disable_dark_theme else R.string.action_enable_dark_theme
            )
        }

    }

}
