/*
 * Builds the share-to-friends settings row by inflating a layout and setting its title and three
 * share icons. Clicks on the icons go through a presenter to navigation. Each click passes the
 * clicked view's resource id as the share target id. The navigation side must therefore recognise
 * R.id.share_app, R.id.share_email and R.id.share_sms.
 */
package ru.pelraro.settings.sharetofriends

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.my.mail.R

import ru.pelraro.settings.MailAppItemsPresenterFactory

class ShareToFriendsTile(
        layoutInflater: LayoutInflater,
        navigation: NavigationWithId,
        presenterFactory: MailAppItemsPresenterFactory,
        titleResId: Int,
        shareAppImg: Drawable,
        shareEmailImg: Drawable,
        shareSmsImg: Drawable
) {

    /**
     * Inflated with no parent, so the caller must attach this view to a container.
     */
    val view: View = layoutInflater.inflate(R.layout.share_preference_item, null)
    private val presenter: ShareToFriendsPresenter

    init {
        view.findViewById<TextView>(R.id.title).setText(titleResId)

        val shareAppView = view.findViewById<ImageView>(R.id.share_app)
        val shareEmailView = view.findViewById<ImageView>(R.id.share_email)
        val shareSmsView = view.findViewById<ImageView>(R.id.share_sms)
        shareAppView.setImageDrawable(shareAppImg)
        shareEmailView.setImageDrawable(shareEmailImg)
        shareSmsView.setImageDrawable(shareSmsImg)
        shareAppView.setOnClickListener { onShareTargetSelected(it.id) }
        shareEmailView.setOnClickListener { onShareTargetSelected(it.id) }
        shareSmsView.setOnClickListener { onShareTargetSelected(it.id) }

        // Set after the listeners are attached. They read presenter only when clicked, and by then
        // init has finished.
        presenter = presenterFactory.createShareToFriendsPresenter(navigation)
    }

    fun onShareTargetSelected(id: Int) {
        presenter.onShareTargetSelected(id)
    }
}
