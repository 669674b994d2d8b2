/*
 * Picks at most one configured feature to promote on the mail view screen and opens a
 * PromoteViewDialog pointing at that feature's view. showPromo keeps only features whose location
 * is MAILVIEW_FRAGMENT, then drops those switched off in default shared preferences or failing
 * their conditions. It takes the first one whose target view exists in the mail view and looks up
 * its message text in the strings memcache. suppressFeaturePromo writes the per-feature flag that
 * shouldPromote reads later, and the dialog calls it when the user interacts with the promo.
 */
package ru.pelraro.ui.fragments.mailbox.promodialog

import android.content.Context
import android.preference.PreferenceManager
import android.view.View

import ru.pelraro.config.Configuration.PromoFeatureConfig
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.cache.ResourceMemcacheImpl
import ru.pelraro.logic.markdown.ConditionChecker
import ru.pelraro.ui.fragments.mailbox.MailViewFragment
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.ui.fragments.mailbox.promodialog.DialogPromoManager.MailView

@LogConfig(logTag = "DialogPromoManagerImpl", logLevel = Level.D)
class DialogPromoManagerImpl(private val context: Context) : DialogPromoManager{

    /**
     * Holds one boolean per feature under PROMOTE_FEATURE_PREFIX + name, for example
     * "need_to_promote_feature_search" for a feature named "search"; a missing key reads as true,
     * so a feature is promoted until suppressed.
     */
    private val preferences = PreferenceManager.getDefaultSharedPreferences(context)

    override fun showPromo(mailView: MailView) {

        val availablePromo = ConfigurationRepository.from(context)
            .configuration.availablePromo
        val memcache = ConfigurationRepository.from(context)
            .configuration.stringsMemcache
        log.d("OnViewReady! MailView: $mailView")
        // Returns before any configuration is filtered, so no dialog is added while the view
        // reports promo as not allowed.
        if (!mailView.isPromoAllowed()) {
            log.d("Current view is promoted already, returning")
            return
        }

        // Only MailViewFragment is accepted; any other MailView implementation throws here instead
        // of being promoted.
        if (mailView !is MailViewFragment) {
            throw IllegalStateException("You have to add another branch here for your interface implementation!")
        }

        val featuresByLocation = availablePromo
            .filter { it.location == PromoFeatureConfig.Location.MAILVIEW_FRAGMENT }
        log.d("Searching for features that should be promoted... For current screen there are ${featuresByLocation.size} promo")
        val featuresToPromote = featuresByLocation.filter { shouldPromote(it, mailView)}
        log.d("Promoted features size: ${featuresToPromote.size}")
        // Configuration order decides: the first eligible feature whose view resolves wins, and
        // any later eligible features are skipped for this call.
        val targetPromo = featuresToPromote.firstOrNull { findViewByName(it.promotedViewId, mailView) != null }
        log.d("Target promo: $targetPromo")
        targetPromo?.let {
            val textKey = ResourceMemcacheImpl.keyFor(targetPromo.resourceId)
            // The lookup gets the mail view's current resource Configuration; a null or blank
            // result aborts with a warning and shows nothing.
            val message = memcache.getString(textKey, mailView.context.getResources().getConfiguration())
            if (message.isNullOrBlank()) {
                log.w("You have to add text for promoting for ${targetPromo.name} into configuration!")
                return
            }
            showPromoDialog(mailView, message, targetPromo)
        }
    }

    override fun suppressFeaturePromo(featureName: String) {
        preferences.edit()
            .putBoolean(PROMOTE_FEATURE_PREFIX + featureName, false)
            .apply()
    }

    private fun showPromoDialog(
        view: MailView,
        text: String,
        config: PromoFeatureConfig
    ) {
        view.getFragmentManager()?.let { fm ->
            if (fm.findFragmentByTag(PROMO_FRAGMENT_TAG) == null) {
                // Turns the configured id name into an int id; getIdentifier returns 0 for an
                // unknown name, and the dialog dismisses itself for ids <= 0.
                val id = view.context.getResources().getIdentifier(config.promotedViewId, "id", view.context.getPackageName())
                fm.beginTransaction()
                    .add(PromoteViewDialog.newInstance(
                        config.name, id, text, config.iconUrl, config.isArrowEnabled
                    ), PROMO_FRAGMENT_TAG)
                    .commit()
            }
        }
    }

    private fun findViewByName(name: String, mailView: MailView): View? {
        // A null result means the named view is not in this mail view, which excludes the feature
        // in showPromo.
        return mailView.findViewById(mailView.context.getResources().getIdentifier(name, "id", mailView.context.getPackageName()))
    }

    private fun shouldPromote(config: PromoFeatureConfig, mailView: MailView): Boolean {
        // && short-circuits, so conditions are not evaluated for a feature already suppressed in
        // preferences.
        return preferences.getBoolean(PROMOTE_FEATURE_PREFIX + config.name, true)
                && meetsConditions(config, mailView)
    }

    private fun meetsConditions(config: PromoFeatureConfig, mailView: MailView): Boolean {
        if (config.conditions.isEmpty()) {
            return true
        }
        // Conditions the standard checker matches are dropped; only the rest are evaluated against
        // the mail view, and all of them must hold. Example: with conditions A and B where only A
        // matches, B alone goes to PromoConditionChecker; if both match, the result is true
        // without it.
        val standardConditionChecker = ConditionChecker(context)
        val needCheckViewDependedConditions = config.conditions
            .filter {
                !standardConditionChecker.matches(it)
            }
        if (needCheckViewDependedConditions.isEmpty()) {
            // use results from standard condition checker
            return true
        }

        return PromoConditionChecker(mailView).allConditionsMet(needCheckViewDependedConditions)
    }

    companion object {
        private val log = Log.getLog(DialogPromoManagerImpl::class.java)
        private const val PROMOTE_FEATURE_PREFIX = "need_to_promote_feature_"
        private const val PROMO_FRAGMENT_TAG = "dialog_promote_feature"
    }

}
