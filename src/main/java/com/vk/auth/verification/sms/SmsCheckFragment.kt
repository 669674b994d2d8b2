package com.vk.auth.verification.sms

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.auth.api.phone.SmsRetrieverClient
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.vk.auth.verification.base.BaseCheckFragment
import com.vk.auth.verification.base.CheckPresenter

/**
 * A code screen for a code sent by SMS: while it is started, an SMS that the SMS retriever
 * (started by the presenter through smsRetrieverClient) hands over goes to the presenter, which
 * takes the code out of it.
 */
abstract class SmsCheckFragment<V : SmsCheckView> : BaseCheckFragment<CheckPresenter<V, *>>(), SmsCheckView {

    protected val smsRetrieverClient: SmsRetrieverClient by lazy { SmsRetriever.getClient(requireContext()) }

    private val smsReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val extras = intent.extras ?: return
            val status = extras.get(SmsRetriever.EXTRA_STATUS) as? Status ?: return
            if (status.statusCode == CommonStatusCodes.SUCCESS) {
                presenter.processCode(extras.getString(SmsRetriever.EXTRA_SMS_MESSAGE))
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Only Play services (holding its send permission) may hand over the SMS.
        requireContext().registerReceiver(smsReceiver, IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION),
            SEND_PERMISSION, null)
    }

    override fun onStop() {
        requireContext().unregisterReceiver(smsReceiver)
        super.onStop()
    }

    private companion object {
        const val SEND_PERMISSION = "com.google.android.gms.auth.api.phone.permission.SEND"
    }
}
