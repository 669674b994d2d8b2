/*
 * Drives two money-transfer paths through real activities under Robolectric, against the stub mail
 * server that SignedInJobTest provides. The first test picks the money item in the editor's attach
 * picker and captures the startActivityForResult intent. It builds the form activity from that
 * intent and plays its page by handing a success address to the WebView client, then returns the
 * form's result to the editor and sends the letter. The second test opens a Sent letter, cancels
 * its transfer and runs the cancel worker. Robolectric starts no services or workers itself, so
 * each is run by hand before the server is read.
 */
package ru.pelraro.ui.writemail

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import ru.pelraro.host.SignedInJobTest
import ru.pelraro.host.SystemJobs
import ru.pelraro.host.find
import ru.pelraro.host.idle
import ru.pelraro.host.listTexts
import ru.pelraro.host.waitFor
import ru.pelraro.logic.sendmessage.SendMailService
import ru.pelraro.logic.sync.SyncCancelledTransactionsWorker
import ru.pelraro.stub.server.MailStubHost
import ru.pelraro.ui.SlideStackActivity
import ru.pelraro.ui.fragments.mailbox.MailViewFragment
import ru.pelraro.ui.fragments.mailbox.newmail.CompoundLetterView
import ru.pelraro.ui.fragments.view.quickactions.QuickActionsAdapter
import ru.pelraro.ui.webview.AttachMoneyActivity

/**
 * Money with a letter: the write screen's attach picker opens the money service's form
 * (AttachMoneyActivity on money_send_link); the form's page, which Robolectric's WebView does not
 * run, is played by the test: it opens the address its screen waits for with the transfer made.
 * The transfer joins the letter's attachments and goes with the letter to the mail server
 * stand-in. A letter in Sent that carries a transfer offers its cancel on the read screen; the
 * cancel confirmed reaches the stand-in (CancelMoneyTransferRequest, from the cancelled
 * transactions' work).
 */
@RunWith(RobolectricTestRunner::class)
class MoneyTransferJobTest : SignedInJobTest(LOGIN, PASSWORD) {

    @Test
    fun aTransferMadeOnTheMoneyPageIsSentWithTheLetter() {
        // A plain explicit intent opens an empty editor; the idle gives its fragment time to
        // attach before the tag lookup below.
        val writer = Robolectric.buildActivity(WriteActivity::class.java, Intent(app, WriteActivity::class.java)).setup().get() as FragmentActivity
        idle(3000)
        // write_fragment is the tag the editor fragment is found by; the !! fails the test at once
        // if it never attached.
        val editor = writer.supportFragmentManager.findFragmentByTag("write_fragment")!!
        editor.requireView().findViewById<CompoundLetterView>(com.my.mail.R.id.to)!!.autoCompleteView.setText("bob@pelraro.ru")
        editor.requireView().findViewById<TextView>(com.my.mail.R.id.subject)!!.text = "Tickets"

        editor.requireView().findViewById<View>(com.my.mail.R.id.add_attach_btn)!!.performClick()
        idle(300)
        // The picker is an AlertDialog held by a DialogFragment tagged PICKER_DIALOG; the money
        // row is matched by its text rather than its position, so reordering the picker's items
        // does not break the test.
        val picker = (writer.supportFragmentManager.findFragmentByTag("PICKER_DIALOG") as DialogFragment).dialog as AlertDialog
        val money = (0 until picker.listView.adapter.count).first { picker.listView.adapter.getItem(it).toString() == app.getString(com.my.mail.R.string.file_picker_money) }
        // performItemClick fires the list's item listener with a row view built from the adapter,
        // as a tap on that row would.
        picker.listView.performItemClick(picker.listView.adapter.getView(money, null, picker.listView), money, 0)
        // waitFor polls until Robolectric has recorded the started-for-result activity; peek
        // leaves it queued for the next line to take.
        assertTrue(waitFor { shadowOf(writer).peekNextStartedActivityForResult() != null })
        val request = shadowOf(writer).nextStartedActivityForResult
        assertEquals(AttachMoneyActivity::class.java.name, request.intent.component!!.className)

        // Robolectric never launches started activities, so the form is built by hand from the
        // captured intent; its WebView only records loaded addresses, which is what the wait
        // checks against money_send_link.
        val form = Robolectric.buildActivity(AttachMoneyActivity::class.java, request.intent).setup().get()
        assertTrue(waitFor { shadowOf(form.webView).lastLoadedUrl?.startsWith(app.getString(com.my.mail.R.string.money_send_link)) == true })
        // the form's page, done: the address with the transfer it made
        val made = JSONObject().put("transaction_id", "tr-8001").put("amount", "700.00").put("currency", "RUB")
        shadowOf(form.webView).webViewClient.shouldOverrideUrlLoading(form.webView, "internal-api://success?data=" + Uri.encode(made.toString()))
        assertEquals(Activity.RESULT_OK, shadowOf(form).resultCode)
        // The result goes back to the editor with the original request intent so it matches the
        // pending request; the visible money_warning then shows the transfer was attached.
        shadowOf(writer).receiveResult(request.intent, shadowOf(form).resultCode, shadowOf(form).resultIntent)
        idle(500)
        assertEquals(View.VISIBLE, editor.requireView().findViewById<View>(com.my.mail.R.id.money_warning)!!.visibility)

        // Send is triggered through the options-item handler with a fake menu item, not a toolbar
        // click.
        editor.onOptionsItemSelected(RoboMenuItem(com.my.mail.R.id.toolbar_action_send))
        idle(2000)
        // generateSequence drains the started-services queue up to the first SendMailService
        // intent, and first throws if none was started; startCommand(0, 1) runs it with flags 0
        // and start id 1, and the work is done once the service stops itself.
        val service = generateSequence { shadowOf(app).nextStartedService }.first { it.component?.className == SendMailService::class.java.name }
        val sending = Robolectric.buildService(SendMailService::class.java, service).create().startCommand(0, 1)
        assertTrue(waitFor { shadowOf(sending.get()).isStoppedBySelf })

        // A fresh signed client reads the server's side: limit=1 on Sent gives the newest letter,
        // whose id then fetches the full message with its money object.
        val alice = MailStubHost.signedClient(server, LOGIN, PASSWORD)
        val sent = MailStubHost.get(server, alice, "api/v1/messages?folder=$SENT&limit=1").getJSONObject("body").getJSONArray("messages").getJSONObject(0)
        assertEquals("Tickets", sent.getString("subject"))
        val transfer = MailStubHost.get(server, alice, "api/v1/messages/message?id=" + sent.getString("id")).getJSONObject("body").getJSONObject("money")
        assertEquals("tr-8001", transfer.getString("transaction_id"))
        assertEquals("700.00", transfer.getString("amount"))
    }

    /**
     * Reads a Sent letter titled Money for the tickets, with id 1006 and a transfer, which the
     * stub server must already hold; the test creates neither.
     */
    @Test
    fun aSentLettersTransferIsCancelledFromTheReadScreen() {
        val list = Robolectric.buildActivity(SlideStackActivity::class.java).setup().get()
        assertTrue(waitFor { listTexts(list).isNotEmpty() })
        // onFolderSelected switches the list by folder id, and the wait covers the reload that
        // follows.
        list.onFolderSelected(SENT)
        assertTrue(waitFor { listTexts(list).contains("Money for the tickets") })
        val recycler = list.findViewById<RecyclerView>(com.my.mail.R.id.recycler_view)!!
        (recycler.findContainingViewHolder(find(recycler, "Money for the tickets")!!) as QuickActionsAdapter.QaHolder).contentView.performClick()
        assertTrue(waitFor { shadowOf(list).peekNextStartedActivity() != null })
        val intent = shadowOf(list).nextStartedActivity
        // When the list opens the letter with an implicit intent, the package manager resolves the
        // class name so the right activity can be built by hand.
        val name = intent.component?.className ?: app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name
        @Suppress("UNCHECKED_CAST")
        val read = Robolectric.buildActivity(Class.forName(name) as Class<FragmentActivity>, intent).setup().get()
        idle(1000)
        // the letter's transfer among its attachments, with its cancel
        val cancel = {
            read.supportFragmentManager.fragments.filterIsInstance<MailViewFragment>().mapNotNull { it.view }
                .flatMap { all(it) }.firstOrNull { it.id == com.my.mail.R.id.attachment_delete && it.isShown }
        }
        // The lambda searches again on every call because the read fragment's views can change as
        // the letter loads; the first shown attachment_delete view is taken as the transfer's
        // cancel.
        assertTrue(waitFor { cancel() != null })

        cancel()!!.performClick()
        idle(300)
        // The confirmation may sit in the activity's manager or in a fragment's child manager, so
        // both levels are searched for the tag cancel_money.
        val ask = read.supportFragmentManager.fragments.flatMap { listOf(it) + it.childFragmentManager.fragments }
            .first { it.tag == "cancel_money" } as DialogFragment
        (ask.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The cancel reaches the server from SyncCancelledTransactionsWorker, so the worker is run
        // to completion before the transfer's state is read.
        SystemJobs.runUntilFinished(app, SyncCancelledTransactionsWorker::class.java)

        val alice = MailStubHost.signedClient(server, LOGIN, PASSWORD)
        val transfer = MailStubHost.get(server, alice, "api/v1/messages/message?id=1006").getJSONObject("body").getJSONObject("money")
        assertEquals("cancelled", transfer.getString("state"))
    }

    /**
     * Depth-first list of a view and every descendant, the view itself first.
     */
    private fun all(view: View): List<View> =
        listOf(view) + if (view is android.view.ViewGroup) (0 until view.childCount).flatMap { all(view.getChildAt(it)) } else emptyList()

    private companion object {
        const val LOGIN = "alice@pelraro.ru"
        const val PASSWORD = "Sunny-Lake-51"
        // Folder id used for Sent both in the list's folder switch and in the server queries.
        const val SENT = 500000L
    }
}
