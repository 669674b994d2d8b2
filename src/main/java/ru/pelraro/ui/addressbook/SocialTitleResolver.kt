/*
 * Maps a contact card's social-network type key to a localized title string.
 */
package ru.pelraro.ui.addressbook

import android.content.Context
import com.my.mail.R

class SocialTitleResolver {
    /**
     * Each key maps to a string resource id, and keys are matched exactly, case included.
     */
    private val titlesByType = mapOf(
        "other" to R.string.contact_card_title_other,
        "mra" to R.string.contact_card_title_mra,
        "icq" to R.string.contact_card_title_icq,
        "skype" to R.string.contact_card_title_skype,
        "gtalk" to R.string.contact_card_title_gtalk,
        "vk" to R.string.contact_card_title_vk,
        "ok" to R.string.contact_card_title_ok,
        "fb" to R.string.contact_card_title_fb,
        "twitter" to R.string.contact_card_title_twitter,
        "lj" to R.string.contact_card_title_lj,
        "linkedin" to R.string.contact_card_title_linkedin,
        "moikrug" to R.string.contact_card_title_moikrug,
        "wwww" to R.string.contact_card_title_website,
        "jabber" to  R.string.contact_card_title_jabber,
        "my" to  R.string.contact_card_title_my,
        "flickr" to  R.string.contact_card_title_flickr,
        "myspace" to  R.string.contact_card_title_myspace,
        "sinaweibo" to  R.string.contact_card_title_sinaweibo,
        "applegamecenter" to  R.string.contact_card_title_applegamecenter,
        "yahoo" to  R.string.contact_card_title_yahoo,
        "msn" to  R.string.contact_card_title_msn,
        "aim" to  R.string.contact_card_title_aim,
        "qq" to  R.string.contact_card_title_qq,
        "gadugadu" to  R.string.contact_card_title_gadugadu
    )

    /**
     * A null type or an unknown one returns null; for example, "skype" gives the Skype title, but
     * "Skype" gives null because the lookup is exact.
     */
    fun resolveTitle(context: Context, type: String?): String? {
        var title: String? = null
        // getString runs only when an id is found, so unknown types never read resources.
        titlesByType[type]?.let {
            title = context.getString(it)
        }
        return title
    }

}
