/*
 * Shows a contact card: on first creation it reads the ContactInfo and origin from its intent and
 * puts a ContactCardFragment in the content area. Snackbar requests are passed to an updater built
 * in onStart against the coordinator layout. Snackbar calls must therefore come after onStart,
 * because the delegate field is lateinit.
 */
package ru.pelraro.ui.addressbook

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import com.my.mail.R
import ru.pelraro.ui.BaseMailActivity
import ru.pelraro.ui.addressbook.model.ContactInfo
import ru.pelraro.ui.snackbar.MailSnackbarUpdaterImpl
import ru.pelraro.uikit.snackbar.SnackbarParams
import ru.pelraro.uikit.snackbar.SnackbarUpdater
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "ContactActivity")
class ContactActivity : BaseMailActivity(), SnackbarUpdater {

    private lateinit var snackBarUpdater: SnackbarUpdater

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After recreation the fragment manager restores the existing fragment, so adding it again
        // would put a second copy on screen.
        if (savedInstanceState == null) {
            val contactInfo = intent.getSerializableExtra("contactInfo") as ContactInfo
            val from = intent.getStringExtra("from")
            replaceFragment(android.R.id.content, ContactCardFragment.newInstance(contactInfo, from))
        }
    }

    override fun onStart() {
        super.onStart()
        // The updater is rebuilt on every start, so it always targets the current layout.
        val coordinator = findViewById<ViewGroup>(R.id.coordinator_layout)
        val showContext = MailSnackbarUpdaterImpl(coordinator, LayoutInflater.from(this), this)
        snackBarUpdater = showContext
    }

    override fun isDuplicate(params: SnackbarParams): Boolean = snackBarUpdater.isDuplicate(params)

    override fun enqueue(params: SnackbarParams) {
        snackBarUpdater.enqueue(params)
    }

    override fun update(oldState: SnackbarParams, newState: SnackbarParams) {
        snackBarUpdater.update(oldState, newState)
    }

    companion object
}
