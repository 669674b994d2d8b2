package ru.pelraro.ui.fragments.mailbox

import android.os.Bundle
import androidx.fragment.app.DialogFragment

/**
 * A dialog that lays a promo over the whole screen: no frame and no title, on a see-through
 * window, so the promoted view below stays in sight.
 */
open class BasePromoteDialog : DialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Translucent_NoTitleBar)
    }
}
