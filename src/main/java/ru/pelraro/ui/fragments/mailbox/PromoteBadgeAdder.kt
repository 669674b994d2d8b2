/*
 * Marks a configured menu item with a promo badge. addPromoBadge reads the promote item from the
 * configuration and stops if it has no xml id, is disabled, or its stored progress is
 * BADGE_PRESSED. Otherwise it resolves the xml id by name to an id resource and restyles that
 * item's title. The badge is a PromoBadgeSpan over the whole title carrying the upper-cased promo
 * string.
 */
package ru.pelraro.ui.fragments.mailbox

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import com.my.mail.R
import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.ui.PromoBadgeSpan
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import java.util.Locale

@LogConfig(
        logLevel = Level.D,
        logTag = "PromoteBadgeAdder "
)
class PromoteBadgeAdder(private val context: Context) {

    private val log = Log.getLog(PromoteBadgeAdder::class.java)

    fun addPromoBadge(menu: Menu) {
        val promoteMenuItem = ConfigurationRepository.from(context).configuration.promoteMenuItem

        if (shouldSkipBadge(promoteMenuItem) || wasAlreadyPromoted(promoteMenuItem)) {
            return
        }

        // getIdentifier returns 0 when no "id" resource of that name exists in the app package.
        val menuItemId = context.resources.getIdentifier(promoteMenuItem.xmlId, "id", context.packageName)

        if (menuItemId != 0) {
            val menuItem = menu.findItem(menuItemId)

            if (menuItem != null) {
                applyBadge(menuItem)

                return
            }
        }

        // Reached both when the name does not resolve and when the menu lacks the item; the whole
        // configuration object is written into the message.
        log.w("No menu item with id $promoteMenuItem")
    }

    private fun shouldSkipBadge(promoteMenuItem: Configuration.PromoteMenuItem): Boolean {
        if (TextUtils.isEmpty(promoteMenuItem.xmlId) || !promoteMenuItem.isEnabled) {
            log.i("No promo badge")

            return true
        }

        return false
    }

    private fun wasAlreadyPromoted(promoteMenuItem: Configuration.PromoteMenuItem): Boolean {
        // Progress is read from the shared preferences that PromoteMenuHelper keys by the same xml
        // id; FULLSCREEN_DISMISSED and NONE still let the badge show.
        val promoProgress = PromoteMenuHelper.getPromoProgress(context, promoteMenuItem.xmlId)

        if (promoProgress == PromoteMenuHelper.PromoProgress.BADGE_PRESSED) {
            log.i("$promoteMenuItem was already promoted")

            return true
        }

        return false
    }

    private fun applyBadge(menuItem: MenuItem) {
        val title = menuItem.title
        // Upper-cased using the device's default locale.
        val badgeText = context.getString(R.string.promo_new).uppercase(Locale.getDefault())
        val spannableStringBuilder = SpannableStringBuilder(title)
        val badgeSpan = PromoBadgeSpan(context, title.toString(), badgeText)

        // The span covers the whole title, and EXCLUSIVE_EXCLUSIVE keeps text inserted later at
        // either edge outside it.
        spannableStringBuilder.setSpan(
                badgeSpan,
                0,
                title.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        menuItem.title = spannableStringBuilder
    }
}
