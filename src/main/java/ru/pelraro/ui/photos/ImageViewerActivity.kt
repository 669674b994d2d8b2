/*
 * Shows a swipeable gallery of images with one page per URL. createIntent packs the URL list and a
 * start index into the intent, and onCreate reads them back into urls. A ViewPager adapter then
 * builds one ImageViewerFragment for each URL. setupToolbar stores the toolbar manager that
 * getToolbarManager hands to the fragments, so it must run before any fragment builds its menu.
 */
package ru.pelraro.ui.photos

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.my.mail.R
import ru.pelraro.ui.BaseMailActivity
import ru.pelraro.ui.CustomToolbar
import ru.pelraro.ui.fragments.view.statusbar.StatusBarConfigurator
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarConfigurator
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManager
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManagerResolver
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "ImageViewerActivity")
class ImageViewerActivity : BaseMailActivity(),
    ToolbarManagerResolver {

    private lateinit var toolbarManager: ToolbarManager
    private lateinit var urls: Array<String>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.image_viewer_activity)
        setupToolbar()
        setupStatusBar()
        // The extra is required: the !! throws if the activity was started without the URL array,
        // for example without going through createIntent.
        urls = intent.getStringArrayExtra(LOADED_URLS_EXTRA)!!
        findViewById<ViewPager>(R.id.photos_view_pager).apply {
            adapter = PagerAdapter(supportFragmentManager)
            // Falls back to the first page when no index was passed; urls is assigned above,
            // before the adapter is asked for getCount.
            currentItem = intent.getIntExtra(OPEN_INDEX_EXTRA, 0)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The toolbar up arrow acts as a back press, which closes the gallery.
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun getToolbarManager(): ToolbarManager {
        return toolbarManager
    }

    private fun setupToolbar() {
        // The manager returned here supplies the upIcon that is set as the navigation icon two
        // lines below.
        toolbarManager = ToolbarConfigurator().setupToolbar(this, findViewById<CustomToolbar>(ru.pelraro.mailapp.R.id.toolbar))
        setSupportActionBar(findViewById<CustomToolbar>(ru.pelraro.mailapp.R.id.toolbar))
        findViewById<CustomToolbar>(ru.pelraro.mailapp.R.id.toolbar).setNavigationIcon(toolbarManager.toolbarConfiguration.upIcon)
    }

    private fun setupStatusBar() {
        StatusBarConfigurator.applyDefault(this)
    }

    /**
     * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page's fragment reaches the
     * resumed state, while neighbouring pages stay started.
     */
    private inner class PagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getItem(position: Int): Fragment {
            return getImageFragment(position)
        }

        /**
         * Each call builds a fresh fragment for urls[position]; FragmentPagerAdapter calls getItem
         * only when no fragment is attached yet for that position.
         */
        fun getImageFragment(position: Int): ImageViewerFragment {
            return ImageViewerFragment.newInstance(urls[position])
        }

        override fun getCount(): Int {
            return urls.size
        }
    }

    companion object {

        private const val LOADED_URLS_EXTRA = "loaded_urls_extra"
        private const val OPEN_INDEX_EXTRA = "open_index_extra"

        @JvmOverloads
        fun createIntent(context: Context, photos: List<String>, initialIndex: Int = 0): Intent {
            val intent = Intent(context, ImageViewerActivity::class.java)
            intent.putExtra(LOADED_URLS_EXTRA, photos.toTypedArray())
            intent.putExtra(OPEN_INDEX_EXTRA, initialIndex)
            return intent
        }
    }
}
