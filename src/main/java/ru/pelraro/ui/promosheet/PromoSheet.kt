/*
 * Base bottom-drawer fragment for promo sheets that fills a shared shell with a subclass layout,
 * title, subtitle and agree-button label. Subclasses provide the layout id, the string resource
 * for the agree button and the two spannable texts through the abstract hooks. Both buttons only
 * close the sheet.
 */
package ru.pelraro.ui.promosheet

import android.os.Bundle
import android.text.Spannable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import ru.pelraro.ui.R
import ru.pelraro.ui.bottomsheet.BottomDrawerFragment

abstract class PromoSheet : BottomDrawerFragment() {
    private lateinit var closeButton: View
    private lateinit var agreeButton: Button
    private lateinit var title: TextView
    private lateinit var subtitle: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The drawer's view must contain a content_container; the !! makes a null view from super
        // throw here.
        val view = super.onCreateView(inflater, container, savedInstanceState)!!
        // The promo content layout is placed into the drawer's container
        layoutInflater.inflate(getLayoutId(), view.findViewById<ViewGroup>(R.id.content_container), true)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // These ids are looked up in the whole view, so the subclass layout or the drawer shell
        // must supply them.
        closeButton = view.findViewById(R.id.button_close)
        agreeButton = view.findViewById(R.id.button_agree)
        title = view.findViewById(R.id.title)
        subtitle = view.findViewById(R.id.subtitle)

        // The hook's result is used as a string resource id for the agree button label.
        agreeButton.setText(getString(getStatusBarManager()))

        // Neither button performs any action beyond hiding the sheet.
        closeButton.setOnClickListener { hide() }
        agreeButton.setOnClickListener { hide() }

        title.text = getScrollToPromo()
        subtitle.text = getSubtitleText()
    }

    abstract override fun getLayoutId(): Int
    abstract fun getStatusBarManager(): Int
    abstract fun getScrollToPromo(): Spannable
    abstract fun getSubtitleText(): Spannable

    companion object
}
