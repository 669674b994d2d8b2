/*
 * A single-item payments options section that can show or hide a description line under the item,
 * driven by descriptionContent. The owner sets descriptionContent, and the next getView renders
 * it. HasDescription formats the unpaid bills info into the text view, while NoDescription or a
 * still-null value hides that view.
 */
package ru.pelraro.ui.paymentsection

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import ru.pelraro.logic.unpaidbills.UnpaidBillsFormatter
import ru.pelraro.logic.unpaidbills.UnpaidBillsInfo
import ru.pelraro.ui.fragments.adapter.AccountSettingsSection
import ru.pelraro.ui.fragments.adapter.OptionsAdapter

internal class PaymentsOptionSection(context: Context?, item: OptionsAdapter.OptionItemInfo?) : AccountSettingsSection(context, listOf(item)) {
    /**
     * Set from outside before the list redraws. A null value is treated the same as NoDescription.
     */
    var descriptionContent: PaymentsSectionPresenter.DescriptionContent? = null

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = super.getView(position, convertView, parent)
        // A disabled section returns the base view untouched, so the description keeps whatever
        // visibility it last had.
        if (!isEnabled) {
            return view
        }
        updateDescription(view)
        return view
    }

    private fun updateDescription(view: View) {
        // The description reuses the text view that the base class's findProgressMessage returns.
        val descriptionTextView = findProgressMessage(view)
        val content = descriptionContent
        if (content is PaymentsSectionPresenter.DescriptionContent.HasDescription) {
            renderDescription(descriptionTextView, content.info)
        } else {
            hideDescription(descriptionTextView)
        }
    }

    private fun renderDescription(descriptionView: TextView, info: UnpaidBillsInfo) {
        descriptionView.visibility = View.VISIBLE
        descriptionView.text = UnpaidBillsFormatter(context).format(info)
    }

    private fun hideDescription(descriptionView: TextView) {
        descriptionView.visibility = View.GONE
    }
}
