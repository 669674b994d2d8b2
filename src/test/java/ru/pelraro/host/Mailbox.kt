package ru.pelraro.host

import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentActivity
import com.my.mail.R
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowDialog
import ru.pelraro.logic.content.MailBoxFolderEntry
import ru.pelraro.ui.fragments.mailbox.MailsAbstractFragment

/** The letter list of the mailbox screen. */
fun mailsFragment(activity: FragmentActivity): MailsAbstractFragment =
    activity.supportFragmentManager.fragments.filterIsInstance<MailsAbstractFragment>().first()

/** A long click on the row's selection box: edit mode with the row's letter (or thread) selected. */
fun selectRow(activity: FragmentActivity, text: String) {
    listRow(activity, text).findViewById<View>(R.id.container)!!.performLongClick()
    assertTrue(waitFor { mailsFragment(activity).isEditMode })
}

/** The edit toolbar's action: the list leaves edit mode, or the action's dialog shows. */
fun editToolbarAction(activity: FragmentActivity, id: Int) {
    assertTrue(activity.findViewById<Toolbar>(R.id.toolbar)!!.menu.performIdentifierAction(id, 0))
    assertTrue(waitFor { !mailsFragment(activity).isEditMode || ShadowDialog.getLatestDialog()?.isShowing == true })
}

/** The folder picked in the move dialog that shows. */
fun pickFolder(folder: Long) {
    val list = (ShadowDialog.getLatestDialog() as AlertDialog).listView
    val position = (0 until list.adapter.count).first { (list.adapter.getItem(it) as MailBoxFolderEntry).id == folder }
    list.performItemClick(list.adapter.getView(position, null, list), position, list.adapter.getItemId(position))
}
