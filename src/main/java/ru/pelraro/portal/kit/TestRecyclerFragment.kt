/*
 * Shows a list of 100 numbered rows and connects it to the optional app host under
 * TestRecycleAppAdapter.appId. onCreateView resolves the host and builds the list and a detached
 * toolbar view. onViewCreated then registers the list as a scrollable view with its rule and
 * injects the toolbar and a clickable view. onDestroyView calls the host's show for the same id.
 * The host may be null, so every host call is skipped silently when none is found.
 */
package ru.pelraro.portal.kit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ru.pelraro.portal.app.adapter.AppHost
import ru.pelraro.portal.app.adapter.RecyclerScrollableView
import ru.pelraro.portal.app.adapter.di.Portal
import ru.pelraro.portal.app.adapter.ui.RecyclerViewRule

class TestRecyclerFragment : Fragment() {

    /**
     * Resolved once per view creation. It stays null when no host is found, and then every host
     * interaction below does nothing.
     */
    private var host: AppHost? = null
    private lateinit var recyclerView: RecyclerView
    private lateinit var toolbar: View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        host = Portal.findAppHost(this)?.appHost
        // Inflated with attachToRoot false because the fragment manager attaches the returned
        // view. The lateinit fields must be set here, since onViewCreated reads them.
        return inflater.inflate(R.layout.m, container, false)?.also { view ->
            recyclerView = view.findViewById(R.id.s)
            recyclerView.layoutManager = LinearLayoutManager(activity)
            recyclerView.adapter = TestAdapter()

            // Inflated with no parent, so it carries no parent layout params until the host places
            // it.
            toolbar = inflater.inflate(R.layout.n, null, false)

        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both wrappers share the same RecyclerView, so the host scrolls and checks the list this
        // fragment shows.
        val scrollableView = RecyclerScrollableView(recyclerView)
        val rule = RecyclerViewRule(recyclerView)
        registerScrollable(scrollableView, rule)

        setupToolbar()
    }

    private fun setupToolbar() {
        // Passes no theme listener, so the parameter keeps its default from the interface.
        host?.injectToolbarView(TestRecycleAppAdapter.appId, toolbar)

        val view = View.inflate(context, R.layout.l, null)
        // Shows a long toast each time the injected view is tapped.
        view.setOnClickListener { Toast.makeText(activity, "LEFT ICON CLICKED", Toast.LENGTH_LONG).show() }

        host?.injectView(TestRecycleAppAdapter.appId, view)
    }

    private fun registerScrollable(scrollableView: RecyclerScrollableView, rule: RecyclerViewRule) {
        host?.registerScrollableView(TestRecycleAppAdapter.appId, scrollableView, rule)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        unregisterScrollable()
    }

    private fun unregisterScrollable() {
        // Uses the same id as the registration in onViewCreated, so the host's entry for this app
        // is the one affected.
        host?.show(TestRecycleAppAdapter.appId)
    }

    inner class TestAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        private val items: MutableList<String>

        init {
            items = mutableListOf()
            // Fills the list with the strings "0" to "99", so getItemCount returns 100.
            for (i in 0 until 100) {
                items.add("$i")
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflate = LayoutInflater.from(parent.context)
                .inflate(R.layout.f, parent, false)
            // A long press on any row asks the host to setVisible(appId, true). Returning true
            // consumes the press, so no click follows it.
            inflate.setOnLongClickListener {
                host?.setVisible(TestRecycleAppAdapter.appId, true)
                true
            }
            return ViewHolder(inflate)
        }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder as ViewHolder).bindText(items[position])
        }

        inner class ViewHolder(private val rootView: View) : RecyclerView.ViewHolder(rootView) {
            private val textView: TextView = rootView.findViewById(R.id.v)

            fun bindText(text: String) {
                textView.text = text
            }
        }

    }
}
