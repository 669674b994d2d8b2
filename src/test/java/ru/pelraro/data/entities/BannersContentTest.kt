/*
 * Builds an in-memory ORMLite database for the five ad entity tables and stores two placements
 * with store(). Every BannersContent is then read back and passed to
 * AdLocationFolderCollectionFilter. The inbox content's banner is stepped through its providers
 * with moveToNext, which starts before the first provider.
 */
package ru.pelraro.data.entities

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper
import com.j256.ormlite.dao.Dao
import com.j256.ormlite.support.ConnectionSource
import com.j256.ormlite.table.TableUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.pelraro.data.cmd.database.AdLocationFolderCollectionFilter

/**
 * The banners of a placement are stored and read back with their providers, the folder filter of
 * their location picks the contents a folder may show, and a banner tries its providers in turn.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class BannersContentTest {

    private val tables = listOf(AdLocation::class.java, BannersContent::class.java, AdvertisingBanner::class.java,
            AdsProvider::class.java, AdsParallaxImage::class.java)

    /**
     * A null name keeps the database in memory; the tables are created on first use of the helper.
     */
    private val helper = object : OrmLiteSqliteOpenHelper(RuntimeEnvironment.getApplication(), null, null, 1) {
        override fun onCreate(database: android.database.sqlite.SQLiteDatabase, source: ConnectionSource) {
            tables.forEach { TableUtils.createTable(source, it) }
        }

        override fun onUpgrade(database: android.database.sqlite.SQLiteDatabase, source: ConnectionSource, old: Int, new: Int) {}
    }

    /**
     * Typed DAO for any of the tables, keyed by Long.
     */
    private inline fun <reified T> dao(): Dao<T, Long> = helper.getDao(T::class.java)

    /**
     * Creates the location, its content, one banner and the given providers in that order, since
     * each row refers to the one made before it. Providers are stored in the order passed.
     */
    private fun store(location: AdLocation, vararg providers: AdsProvider.Type): BannersContent {
        dao<AdLocation>().create(location)
        val content = BannersContent(location)
        dao<BannersContent>().create(content)
        val banner = AdvertisingBanner(content)
        dao<AdvertisingBanner>().create(banner)
        val providerDao = dao<AdsProvider>()
        providers.forEach { providerDao.create(AdsProvider(it).apply { setBanner(banner) }) }
        return content
    }

    @Test
    fun storedBannersAreFilteredByFolderAndTryTheirProvidersInTurn() {
        // A folder 0 location that excludes folder 5, with two providers; the second content
        // belongs to folder 5 alone.
        store(AdLocation.forFolder(0L).apply { exclude = listOf(5L) }, AdsProvider.Type.MY_TARGET, AdsProvider.Type.GOOGLE_DFP)
        store(AdLocation.forFolder(5L), AdsProvider.Type.FACEBOOK)

        val contents = dao<BannersContent>().queryForAll()

        // Filtering for folder 0 keeps only the first content; the folder 5 content is not
        // returned.
        val inbox = AdLocationFolderCollectionFilter(listOf(0L)).filter(contents).single()
        assertEquals(listOf(0L), inbox.location.filter)
        assertTrue(inbox.settings.isFolderAllowed(0L))
        // The exclude list reaches the settings, so folder 5 is refused for the inbox content.
        assertFalse(inbox.settings.isFolderAllowed(5L))
        assertEquals(5L, AdLocationFolderCollectionFilter(listOf(5L)).filter(contents).single().location.filter!!.single())

        val banner = inbox.banners.single()
        // There is no current provider until the first moveToNext.
        assertNull(banner.currentProvider)
        assertTrue(banner.moveToNext())
        assertEquals(AdsProvider.Type.MY_TARGET, banner.currentProvider.type)
        assertTrue(banner.moveToNext())
        assertEquals(AdsProvider.Type.GOOGLE_DFP, banner.currentProvider.type)
        // Past the last provider, moveToNext returns false and the current provider stays
        // GOOGLE_DFP.
        assertFalse(banner.moveToNext())
        assertEquals(AdsProvider.Type.GOOGLE_DFP, banner.currentProvider.type)
    }
}
