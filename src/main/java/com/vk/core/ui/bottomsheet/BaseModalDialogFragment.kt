/*
 * Reports a dialog fragment's opening and closing to an optional EventDelegate. Each show path
 * marks it open and calls onOpen. dismiss, dismissAllowingStateLoss and onDismiss all go through
 * notifyClosed, where the isDismissed flag makes onClose fire once per close even when several of
 * these run. The next show clears the flag.
 */
package com.vk.core.ui.bottomsheet

import android.content.DialogInterface
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

abstract class BaseModalDialogFragment : AppCompatDialogFragment() {

  protected var tracker: EventDelegate? = null
  protected var isDismissed = false

  /**
   *   Bottom sheet closed status helper
   */

  private fun notifyClosed() {
    if (!isDismissed) {
      isDismissed = true
      tracker?.onClose()
    }
  }

  private fun notifyOpened() {
    isDismissed = false
    tracker?.onOpen()
  }

  override fun dismiss() {
    super.dismiss()
    notifyClosed()
  }

  override fun dismissAllowingStateLoss() {
    super.dismissAllowingStateLoss()
    notifyClosed()
  }

  override fun onDismiss(dialog: DialogInterface) {
    super.onDismiss(dialog)
    notifyClosed()
  }

  override fun show(manager: FragmentManager, tag: String?) {
    super.show(manager, tag)
    notifyOpened()
  }

  override fun showNow(manager: FragmentManager, tag: String?) {
    super.showNow(manager, tag)
    notifyOpened()
  }

  override fun show(transaction: FragmentTransaction, tag: String?): Int {
    // Marked open before super.show, which commits the transaction and returns its id.
    notifyOpened()
    return super.show(transaction, tag)
  }

  interface EventDelegate {

    fun onClose()

    fun onOpen()
  }
}
