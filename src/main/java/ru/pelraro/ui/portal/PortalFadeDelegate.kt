/*
 * Fades the portal's content and background layers together in response to fade callbacks. Each
 * layout is found by id on first use and then cached. A view that is not found is not cached, so
 * it is looked up again on later calls and skipped until it exists.
 */
package ru.pelraro.ui.portal

import com.my.mail.R
import ru.pelraro.ui.FadeListener
import ru.pelraro.uikit.view.FadableLayout

class PortalFadeDelegate(private val activity: MailPortalActivity) : FadeListener {

    private val fadeLayoutIds = listOf(
        R.id.portal_content_fade,
        R.id.portal_background_fade
    )

    private val layoutCache = HashMap<Int, FadableLayout>()

    override fun onFadeIn() {
        fadeLayoutIds.forEach { fadeLayoutId ->
            findLayout(fadeLayoutId)?.fadeIn()
        }
    }

    override fun onFadeOut() {
        fadeLayoutIds.forEach { fadeLayoutId ->
            findLayout(fadeLayoutId)?.fadeOut()
        }
    }

    private fun findLayout(layoutId: Int): FadableLayout? {
        var fadeLayout = layoutCache[layoutId]
        if (fadeLayout == null) {
            fadeLayout = activity.findViewById(layoutId)
            if (fadeLayout != null) {
                layoutCache[layoutId] = fadeLayout
            }
        }
        return fadeLayout
    }

}
