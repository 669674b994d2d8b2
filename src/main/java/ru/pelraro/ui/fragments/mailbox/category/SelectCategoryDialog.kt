/*
 * Shows a list dialog of mail categories grouped into sections and returns the choice to the
 * target fragment. onCreate reads the header info and view type from the arguments and builds the
 * presenter. onCreateDialog builds the adapter and wires list clicks and Cancel to the presenter,
 * which calls back showCategories and the selection methods. A meta-thread pick returns RESULT_OK
 * directly, while a transaction pick opens a confirmation dialog aimed at the same target
 * fragment.
 */
package ru.pelraro.ui.fragments.mailbox.category

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.widget.AdapterView
import com.my.mail.R
import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepositoryImpl
import ru.pelraro.logic.content.MailItemTransactionCategory
import ru.pelraro.logic.content.MetaThreadCategory
import ru.pelraro.logic.converter.CategoryViewModelConverter
import ru.pelraro.logic.header.HeaderInfo
import ru.pelraro.ui.RequestCode
import ru.pelraro.ui.dialogs.ResultReceiverDialog
import ru.pelraro.ui.fragments.adapter.SectionedListAdapter
import ru.pelraro.uikit.dialog.AlertDialog
import java.io.Serializable

class SelectCategoryDialog : ResultReceiverDialog(), SelectCategoryPresenter.View {

    private lateinit var mSelectCategoryPresenter: SelectCategoryPresenter
    private lateinit var mSectionedListAdapter: SectionedListAdapter
    private lateinit var viewType: Configuration.CategoryChangeBehavior.ViewType
    private lateinit var headerInfo: HeaderInfo

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val ctx = context
        // The presenter always gets a listener; without a Context it gets the empty one and no
        // messages appear.
        val listener = ctx?.let { CategoryChangedReporter(it) } ?: EmptyCategoryChangeReporter()
        // If arguments are missing, headerInfo and viewType stay uninitialized and building the
        // presenter below throws; newInstance always sets both.
        arguments?.apply {
            viewType = getSerializable(EXTRA_VIEW_TYPE) as Configuration.CategoryChangeBehavior.ViewType
            headerInfo = getSerializable(EXTRA_HEADER_INFO) as HeaderInfo
        }
        // onCreate runs before onCreateDialog, so the presenter exists when onCreateDialog asks it
        // to highlight a category.
        mSelectCategoryPresenter = SelectCategoryPresenterImpl(this, ctx, headerInfo,ConfigurationRepositoryImpl.from(ctx).configuration,viewType, listener)
    }

    /**
     * Writes into mSectionedListAdapter, so it may only be called after onCreateDialog has created
     * the adapter.
     */
    override fun showCategories(cats: Map<SelectCategoryPresenter.View.ViewModel.Type, List<SelectCategoryPresenter.View.ViewModel>>) {
        val metaThreadCategories = cats[SelectCategoryPresenter.View.ViewModel.Type.METATHREAD] ?: listOf()
        // The meta-thread section is added only when it has items. For example, with no
        // meta-thread categories the transaction section is added first and gets false as its
        // second argument.
        if (metaThreadCategories.isNotEmpty()) {
            mSectionedListAdapter.addSection(SectionedListAdapter.Section(CategorySection(context, metaThreadCategories)))
        }
        // The transaction list may be null here when the map has no TRANSACTION key. The
        // no-category section always gets true.
        mSectionedListAdapter.addSection(SectionedListAdapter.Section(CategorySection(context, cats[SelectCategoryPresenter.View.ViewModel.Type.TRANSACTION]), metaThreadCategories.isNotEmpty()))
        mSectionedListAdapter.addSection(SectionedListAdapter.Section(CategorySection(context, cats[SelectCategoryPresenter.View.ViewModel.Type.NO_CATEGORY]), true))
    }

    override fun onMetaThreadCategorySelected(category: MetaThreadCategory?) {
        // The dialog is dismissed before the result is posted. The category may be null.
        dismissAllowingStateLoss()
        setResult(Activity.RESULT_OK, createResultIntent(category))
    }

    override fun onTransactionCategorySelected(category: MailItemTransactionCategory?) {
        dismissAllowingStateLoss()
        val dialog = ConfirmSelectCategoryDialog.newInstance(headerInfo, category, viewType)
        dialog.setTargetFragment(targetFragment, RequestCode.CHANGE_CATEGORY_WITH_FILTER)
        // fragmentManager!! throws if the dialog is no longer attached.
        dialog.show(fragmentManager!!, "confirm")
        // Posts result code 8500 rather than RESULT_OK, so the target can tell a transaction pick
        // from a meta-thread pick.
        setResult(8500, createResultIntent(category))
    }

    private fun createResultIntent(result: Serializable?): Intent {
        val returnIntent = Intent()
        // The category is stored under EXTRA_SELECTED_CATEGORY; a null category is stored as a
        // null extra.
        returnIntent.putExtra(EXTRA_SELECTED_CATEGORY, result)
        return returnIntent
    }

    /**
     * Dismissal and cancellation both end in the presenter's onDismissed; the presenter's onCancel
     * is called only from the Cancel button.
     */
    override fun onDismissed() {
        mSelectCategoryPresenter.onDismissed()
    }

    override fun onCancelled() {
        mSelectCategoryPresenter.onDismissed()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val ctx = activity!!
        // The adapter is built first. If the arguments hold a ViewModel under
        // RESULT_CURRENT_CATEGORY, it is passed to the presenter for highlighting.
        mSectionedListAdapter = createAdapter(ctx)
        (arguments?.getSerializable(RESULT_CURRENT_CATEGORY) as? SelectCategoryPresenter.View.ViewModel)?.apply { mSelectCategoryPresenter.highlightCategory(this) }
        val builder = AlertDialog.Builder(ctx, R.style.SelectCategoryDialog)
                .setTitle(R.string.mail_category)
        val dialog = builder
                .setAdapter(mSectionedListAdapter, null)
                .setCancelable(true)
                .setNegativeButton(R.string.cancel, DialogInterface.OnClickListener { _, _ -> mSelectCategoryPresenter.onCancel() })
                .create()
        val dialogListener = dialog.listView
        // Removes the dividers and the pressed-state highlight from the list.
        dialogListener.divider = null
        dialogListener.selector = ColorDrawable(Color.TRANSPARENT)
        // Each clicked item is cast to ViewModel, so an item of another type at a clicked position
        // would throw ClassCastException.
        dialogListener.onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
            val item = mSectionedListAdapter.getItem(position)
            item.let { mSelectCategoryPresenter.onCategoryClicked(it as SelectCategoryPresenter.View.ViewModel) }
        }
        // Returns the Dialog held by the built AlertDialog.
        return dialog.dialog
    }

    private fun createAdapter(context: Context): SectionedListAdapter = CategoriesSectionedAdapter(context)

    companion object {
        private const val EXTRA_HEADER_INFO = "header_info"
        private const val EXTRA_VIEW_TYPE = "view_type"
        private const val EXTRA_SELECTED_CATEGORY = "extra_selected_category"
        private const val RESULT_CURRENT_CATEGORY = "hig_cat"

        @JvmStatic
        fun newInstance(headerInfo: HeaderInfo, ctx: Context, viewType: Configuration.CategoryChangeBehavior.ViewType): SelectCategoryDialog {
            val dialog = SelectCategoryDialog()
            val dialogParams = Bundle()
            dialogParams.putSerializable(RESULT_CURRENT_CATEGORY, CategoryViewModelConverter.convert(headerInfo, ctx))
            dialogParams.putSerializable(EXTRA_HEADER_INFO, headerInfo)
            dialogParams.putSerializable(EXTRA_VIEW_TYPE, viewType)
            dialog.restoreState(dialogParams)
            dialog.arguments = dialogParams
            return dialog
        }
    }

}
