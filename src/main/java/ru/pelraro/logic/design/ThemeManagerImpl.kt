/*
 * Picks and delivers a background theme for the active mail account. For each login it turns the
 * user-theme configuration into a cached holder in themeMap. The holder is the default theme, a
 * solid color, or an image URI chosen by place, dark mode and screen density. loadTheme reads the
 * active login and theme name from DataManager, refreshes that login's holder, then gives the
 * listener the default ThemeBean, a color CustomTheme, or an image CustomTheme fetched by
 * loadBackground. currentThemeName and loadedTheme record what was last delivered, and loading
 * blocks requests while an image is in flight. setUserThemeData swaps the configuration and
 * rebuilds holders for every account.
 */
package ru.pelraro.logic.design

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.webkit.URLUtil

import com.facebook.network.connectionclass.ConnectionQuality

import java.lang.ref.WeakReference
import java.util.concurrent.Callable

import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.arbiter.SuccessObserver
import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.cache.ResourceMemcacheImpl
import ru.pelraro.data.cmd.image.LoadImageCommand
import ru.pelraro.imageloader.ImageParameters
import ru.pelraro.logic.content.DataManager
import ru.pelraro.mailbox.cmd.Schedulers
import ru.pelraro.portal.kit.theme.CustomTheme
import ru.pelraro.portal.kit.theme.ThemeBean
import ru.pelraro.utils.SystemUtils
import ru.pelraro.ui.theme.DefaultThemeProvider
import ru.pelraro.util.DarkThemeUtils
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.util.signal_indicator.SignalActionController
import ru.pelraro.utils.Locator

@LogConfig(logLevel = Level.D, logTag = "ThemeManager")
class ThemeManagerImpl(configurationRepository: ConfigurationRepository,
                       val context: Context,
                       val dataManager: DataManager,
                       defaultThemeProvider: DefaultThemeProvider) : ThemeManager {
    companion object {
        private val logger = Log.getLog(ThemeManagerImpl::class.java)
    }
    /**
     * Set inside the good-connection callable in loadBackground and cleared when the image command
     * finishes or is cancelled; while true, loadTheme ignores every request, so a listener asking
     * meanwhile gets no callback.
     */
    private var loading = false
    /**
     * Name of the theme last delivered; loadTheme compares it with the active theme name to skip
     * repeat work unless forced.
     */
    private var currentThemeName: String = "default"
    private var loadedTheme: ThemeBean? = null
    private var imageParameters: ImageParameters? = null
    /**
     * Computed once at construction; checkThemeForAccount matches it against small, normal, large
     * and xlarge, and any other key yields no URI and so the default holder.
     */
    private val density = getDensityKey(context.resources)
    /**
     * Every access goes through synchronized(themeMap), since setUserThemeData rebuilds entries
     * from a task handed to DataManager.
     */
    private val themeMap: HashMap<String, ThemeHolder> = hashMapOf()
    private val defaultTheme: ThemeBean = defaultThemeProvider.provideDefaultTheme()
    /**
     * Snapshot taken at construction; only setUserThemeData replaces it.
     */
    private var userThemeData: Configuration.UserThemeData = configurationRepository.configuration.userThemeData

    override fun addListener(place: Place, callback: WeakReference<ThemeLoaderListener>) {
        // Forced load: the listener is answered unless an image load is running or the reference
        // has been cleared.
        loadTheme(place, callback, true)
    }

    override fun removeListener(place: Place, callback: WeakReference<ThemeLoaderListener>) {
        // Unforced load: the listener is answered only when the active theme name differs from
        // currentThemeName and the holder names a theme other than the one already delivered.
        loadTheme(place, callback, false)
    }

    override fun resolveUri(login: String): String {
        return synchronized(themeMap) { themeMap[login]?.name } ?: "default"
    }

    override val currentTheme get() = loadedTheme
    /**
     * True after a color or image CustomTheme is delivered; false before any load and after the
     * default theme is applied.
     */
    override val isDarkTheme  get() = loadedTheme != null && loadedTheme != defaultTheme

    private fun loadTheme(place: Place, reference: WeakReference<ThemeLoaderListener>, force: Boolean) {
        logger.d("Request for new Theme")
        if (loading) {
            logger.d("Theme loading")
            return
        }
        // A null theme name counts as "default", and currentThemeName starts as "default", so an
        // unforced call before any theme is chosen returns at once.
        val activeTheme = dataManager.activeThemeName ?: "default"
        if (currentThemeName != activeTheme || force) {
            val listener = reference.get() ?: return
            val activeLogin = dataManager.activeLogin
            if (activeLogin != null) {
                logger.d("Check active theme for account")
                // checkThemeForAccount writes an entry for the login on every path, so this read
                // sees a holder rebuilt from the current config and dark-mode state.
                val holder = synchronized(themeMap) {
                    checkThemeForAccount(activeLogin, activeTheme, place)
                    themeMap[activeLogin]
                }
                holder?.let {
                    // The holder name can differ from activeTheme when the account falls back to
                    // the default holder; an unforced call then stops if that name already equals
                    // currentThemeName.
                    if (currentThemeName != it.name && !force) {
                        logger.d("Theme found: ${it.name}")
                    } else if (currentThemeName == it.name && !force) {
                        logger.d("theme are equals with no force state, return")
                        return
                    }
                    when (it) {
                        is DefaultThemeHolder -> {
                            logger.d("theme for acc: $activeLogin - default")
                            applyDefaultTheme(listener)
                        }
                        is CustomThemeHolder -> {
                            logger.d("theme for acc: $activeLogin - ${it.name}")
                            // currentThemeName and loadedTheme change only when the image arrives,
                            // inside loadBackground's observer.
                            loadBackground(it.name, it.uri, listener)
                        }
                        is CustomThemeColorHolder -> {
                            logger.d("theme for acc with color: $activeLogin - ${it.name}")
                            currentThemeName = it.name
                            loadedTheme = CustomTheme(ColorDrawable(it.color))
                            listener.onThemeLoaded(loadedTheme!!)
                        }
                    }
                } ?: run {
                    logger.d("theme for acc: $activeLogin - not found")
                    applyDefaultTheme(listener)
                }
            } else {
                logger.d("empty active login")
                applyDefaultTheme(listener)
            }
        } else {
            logger.d("theme are equals: force - {$force} and activeTheme - $activeTheme")
        }
    }

    private fun loadBackground(themeName : String, uri : String, listener: ThemeLoaderListener) {
        // The command carries the active login, or an empty string when there is none.
        val loadImageCommand = LoadImageCommand(context, LoadImageCommand.Params.Builder(uri)
                .withLogin(dataManager.activeLogin ?: "")
                .build(context))
        // The background is only loaded on a good connection
        SignalActionController.Builder<Void?>(context)
                .withCallable(ConnectionQuality.GOOD, Callable<Void?> {
                    val arbiter = Locator.locate(context, RequestArbiter::class.java)
                    // Set only once the callable runs, so loading stays false while the controller
                    // waits for a good connection and requests in that window are not blocked.
                    loading = true
                    loadImageCommand.execute(arbiter)
                            .observe(Schedulers.mainThread(), object : SuccessObserver<LoadImageCommand.Result>() {
                                override fun onDone(result: LoadImageCommand.Result?) {
                                    result?.drawable?.let {
                                        logger.d("set theme Background")
                                        currentThemeName = themeName
                                        imageParameters = ImageParameters(uri)
                                        loadedTheme = CustomTheme(it)
                                        listener.onThemeLoaded(loadedTheme!!)
                                    } ?: run {
                                        // A missing drawable falls back to the default theme
                                        // instead of keeping the previous one.
                                        logger.d("Background null, show default theme")
                                        currentThemeName = "default"
                                        loadedTheme = defaultTheme
                                        listener.onThemeLoaded(defaultTheme)
                                    }
                                    loading = false
                                }

                                override fun onCancelled() {
                                    logger.d("loading background cancelled")
                                    currentThemeName = "default"
                                    loadedTheme = defaultTheme
                                    listener.onThemeLoaded(defaultTheme)
                                    loading = false
                                }
                            })
                    null
                }).build().fetch()
    }

    private fun getDensityKey(resources: Resources): String {
        val configuration = resources.configuration
        return ResourceMemcacheImpl.createDensityKey(configuration)
    }

    private fun applyDefaultTheme(listener: ThemeLoaderListener) {
        currentThemeName = "default"
        loadedTheme = defaultTheme
        listener.onThemeLoaded(defaultTheme)
    }

    private fun checkThemeForAccount(login: String, theme: String?, place : Place) {
        // Falls back to the default holder when themes are disabled in config, unsupported per
        // SystemUtils, or the account has no theme name.
        if (!userThemeData.isEnabled || SystemUtils.isThemesUnsupported(context) || theme == null) {
            logger.d("UserThemes are disabled for account: $login since Theme: $theme and themes in config is ${userThemeData.isEnabled}")
            themeMap[login] = DefaultThemeHolder
        } else {
            // Matched by exact name; if names repeat, the first wins.
            val themBean = userThemeData.themes?.firstOrNull { it.name == theme }
            if (themBean == null) {
                logger.d("Didnt find theme for account $login with theme: $theme")
                themeMap[login] = DefaultThemeHolder
            } else {
                // A null list ends in the default holder through the fallback below.
                val list = if (DarkThemeUtils.isDarkThemeEnabled(context)) themBean.darkImages else themBean.images
                // The image entry must match the Place's name, such as Background; the first match
                // is used.
                list?.firstOrNull { it.placeName == place.name }?.let {
                    val uri = when (density) {
                        "small" -> it.small
                        "normal" -> it.normal
                        "large" -> it.large
                        "xlarge" -> it.xlarge
                        else -> null
                    }
                    // The configured value is either an image URL or a hex color
                    when {
                        // Example: an xlarge value "#3366CC" is not a valid URL, parses as a color
                        // and gives a color holder; null, empty or "abc" parse to null and give
                        // the default holder. The second Color.parseColor cannot throw because
                        // parseHexColor already accepted the string.
                        uri.isNullOrEmpty() || !URLUtil.isValidUrl(uri) -> parseHexColor(uri)?.let {
                                    logger.d("Put custom theme: $theme")
                                    themeMap[login] = CustomThemeColorHolder(theme, Color.parseColor(uri))
                                }
                                ?: run {
                                    logger.d("No Image for this density - $density or config corrupted with empty image uri ($uri), show default theme")
                                    themeMap[login] = DefaultThemeHolder
                                }
                        else -> {
                            logger.d("Put custom theme: $theme")
                            themeMap[login] = CustomThemeHolder(theme, uri)
                        }
                    }
                } ?: {
                    logger.d("No image tag for account $login with theme: $theme")
                    themeMap[login] = DefaultThemeHolder
                }()
            }
        }
    }

    private fun parseHexColor(hexColor: String?) : Int? {
        // Color.parseColor signals unknown or malformed input with IllegalArgumentException, which
        // is turned into null here.
        return try {
            if (hexColor.isNullOrEmpty()) {
                logger.d("hex color is null or empty")
                null
            } else {
                Color.parseColor(hexColor)
            }
        } catch (e: IllegalArgumentException) {
            logger.d("bad hex color: $hexColor")
            null
        }
    }

    /**
     * currentThemeName and loadedTheme are left as they are, so listeners see the new config only
     * on their next load.
     */
    fun setUserThemeData(userThemeData: Configuration.UserThemeData) {
        this.userThemeData = userThemeData
        dataManager.execute(Runnable{
            // The whole rebuild, for every account at the Background place, holds the lock so
            // loadTheme never reads a half-updated map; the result is true when any holder ends
            // with a name other than "default".
            val themeEnabled = synchronized(themeMap) {
                dataManager.accounts.forEach {
                    checkThemeForAccount(it.login, it.theme, Background)
                }
                themeMap.values.any { it.name != "default" }
            }
            MailAppDependencies.analytics(context).sendThemeEnabled(themeEnabled)
        })
    }
}
