/*
 * Shows a bottom sheet that lists the countries passed to create(), grouped under first-letter
 * headers and filtered by search text. Tapping a country dismisses the sheet and publishes that
 * country on chooseCountryBus. onCreate builds the items and adapter, and onCreateView inflates
 * the layout and swaps in the search view. onViewCreated then wires the toolbar, the list and the
 * query subscription, and onDestroyView releases the subscription and the keyboard observer.
 * Between onAttach and onDetach the fragment reports a styled context in place of the host's.
 */
package com.vk.auth.enterphone.choosecountry

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.vk.auth.common.R
import com.vk.auth.internal.AuthLibBridge
import com.vk.auth.utils.AuthUtils
import com.vk.auth.utils.KeyboardController
import com.vk.core.extensions.setTintCompat
import com.vk.core.extensions.toArrayList
import com.vk.core.ui.themes.VKPlaceholderView
import com.vk.internal.core.ui.search.BaseMilkshakeSearchView
import com.vk.palette.VkThemeHelperBase
import com.vk.superapp.utils.styledSak

import io.reactivex.disposables.Disposable

class ChooseCountryFragment : BottomSheetDialogFragment() {
    /**
     * Holds the styled context returned by getContext; it is null before onAttach and after
     * onDetach.
     */
    private var context: Context? = null
    private lateinit var toolbar: Toolbar
    private lateinit var adapter: CountriesAdapter
    private lateinit var items: ArrayList<Item>
    private lateinit var searchView: BaseMilkshakeSearchView
    private lateinit var searchDisposable: Disposable

    /**
     * When the keyboard closes, focus is cleared from the search field. The observer is registered
     * in onViewCreated and removed in onDestroyView.
     */
    private val keyboardObserver = object : KeyboardController.Observer {
        override fun onKeyboardOpened(height: Int) = Unit

        override fun onKeyboardClosed() {
            searchView.clearEditViewFocus()
        }
    }

    override fun getContext(): Context? = context

    override fun getTheme(): Int = R.style.ChooseCountryBottomSheetTheme

    override fun onAttach(context: Context) {
        super.onAttach(context)

        this.context = context.styledSak()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The !! throws if the fragment was built without arguments, so instances must come from
        // create().
        val countries = extractCountries(arguments!!)

        items = arrayListOf()
        items.clear()

        // Insert a letter header before each run of countries sharing a first letter
        var letter: Char? = null
        // Grouping only compares with the previous letter, so input is expected to be ordered by
        // name. Albania, Algeria, Belarus gives A, Albania, Algeria, B, Belarus. Each name must be
        // non-empty, or indexing its first character throws.
        for (country in countries) {
            val countryFirstLetter = country.name[0]
            if (letter == null || countryFirstLetter != letter) {
                letter = countryFirstLetter
                items.add(LetterItem(letter))
            }
            items.add(CountryItem(country))
        }

        // A tap dismisses the sheet first and then publishes the chosen country to the bus.
        adapter = CountriesAdapter(items) { country ->
            dismiss()
            chooseCountryBus.publishEvent(country)
        }
    }

    /**
     * Once shown, the sheet is forced to the expanded state and full height, so the list does not
     * open half-collapsed.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = super.onCreateDialog(savedInstanceState).apply {
        setOnShowListener { dialogInterface ->
            val bottomSheetInternal = (dialogInterface as BottomSheetDialog).findViewById<View>(R.id.design_bottom_sheet)
            if (bottomSheetInternal != null) {
                BottomSheetBehavior.from(bottomSheetInternal).state = BottomSheetBehavior.STATE_EXPANDED
                val layoutParams = bottomSheetInternal.layoutParams.apply {
                    height = ViewGroup.LayoutParams.MATCH_PARENT
                }
                bottomSheetInternal.layoutParams = layoutParams
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.window?.setBackgroundDrawable(null)
        val view = inflater.inflate(R.layout.vk_auth_choose_country_fragment, container, false)

        // The search view is created here because onViewCreated subscribes to it and the keyboard
        // code calls it.
        searchView = AuthLibBridge.uiManager
                .createCountriesSearchView(inflater.context)
                .apply {
                    forceTranslateBack(false)
                    setCloseVisibility(View.GONE)
                }
        // The layout only holds a placeholder, which is replaced in place by the search view.
        view.findViewById<VKPlaceholderView>(R.id.search_view_placeholder).replaceWith(searchView)

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // searchDisposable is lateinit and assigned in onViewCreated, so this relies on
        // onViewCreated having run.
        searchDisposable.dispose()
        KeyboardController.removeObserver(keyboardObserver)
    }

    override fun onDetach() {
        super.onDetach()
        this.context = null
    }

    override fun onResume() {
        super.onResume()

        // Sets light or dark navigation bar icons to match how light the current navigation bar
        // color is.
        dialog?.window?.let { window ->
            AuthUtils.setNavigationBarIsLight(window, AuthUtils.isColorLight(window.navigationBarColor))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        toolbar = view.findViewById(R.id.toolbar)
        // Each query change's text becomes the adapter's filter, and the subscription lives until
        // onDestroyView.
        searchDisposable = searchView.observeQueryChangeEvents(300, true).subscribe { event ->
            adapter.setFilter(event.text().toString())
        }

        toolbar.let { toolbar ->
            toolbar.setTitleTextAppearance(requireContext(), R.style.VkAuth_ToolbarTitleTextAppearance)

            toolbar.setNavigationOnClickListener {
                dismiss()
            }

            toolbar.navigationIcon?.setTintCompat(VkThemeHelperBase.resolveColor(
                    requireContext(),
                    R.attr.vk_header_tint_alternate
            ))
        }

        view.findViewById<RecyclerView>(R.id.recycler).let { recyclerView ->
            recyclerView.adapter = adapter
            recyclerView.layoutManager = LinearLayoutManager(view.context, LinearLayoutManager.VERTICAL, false)
            // Nested scrolling lets the bottom sheet behavior respond to scrolling inside the
            // list.
            ViewCompat.setNestedScrollingEnabled(recyclerView, true)
        }

        // The observer is added before the keyboard opens, so a later close clears the search
        // focus.
        KeyboardController.addObserver(keyboardObserver)
        searchView.openKeyboard()
    }

    companion object {
        fun create(countries: List<Country>): ChooseCountryFragment {
            return ChooseCountryFragment().apply {
                // The capacity of one fits the single countries entry, stored under the key
                // extractCountries reads.
                arguments = Bundle(1).apply {
                    putParcelableArrayList("countries", countries.toArrayList())
                }
            }
        }

        private fun extractCountries(args: Bundle): List<Country> {
            // The !! throws if the countries key is missing.
            return args.getParcelableArrayList("countries")!!
        }
    }
}
