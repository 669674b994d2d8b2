/*
 * Wires the widget's dependencies by hand. Managers, views and navigation helpers are built fresh
 * on every call, each given the application context. The repository and the update scheduler are
 * process-wide singletons. provideRepository builds the repository once, giving its remote source
 * an HTTP client with logging and retry, and giving its local source the default shared
 * preferences plus a runtime cache.
 */
package ru.pelraro.search.portalwidget.util

import android.content.Context

import androidx.preference.PreferenceManager

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import ru.pelraro.search.portalwidget.data.WidgetApi
import ru.pelraro.search.portalwidget.data.WidgetLocalDataSource
import ru.pelraro.search.portalwidget.data.WidgetRemoteDataSource
import ru.pelraro.search.portalwidget.data.WidgetRepository
import ru.pelraro.search.portalwidget.data.WidgetRuntimeCache
import ru.pelraro.search.portalwidget.widget.PortalWidgetManager
import ru.pelraro.search.portalwidget.widget.WidgetMailNavigationHelper
import ru.pelraro.search.portalwidget.widget.ui.PortalWidgetView
import ru.pelraro.search.portalwidget.widget_updater.WidgetUpdateScheduler

/**
 * Cached repository; it is read and written only inside synchronized(lock).
 */
private var repository: WidgetRepository? = null

private val lock = Any()

fun createPortalWidgetManager(context: Context): PortalWidgetManager {
    return PortalWidgetManager(context.applicationContext)
}

fun createPortalWidgetView(context: Context): PortalWidgetView {
    return PortalWidgetView(
        context.applicationContext,
        createPortalWidgetManager(context.applicationContext),
        provideRepository(context)
    )
}

fun createNavigationHelper(context: Context): WidgetMailNavigationHelper {
    return WidgetMailNavigationHelper(
        context.applicationContext,
        createPortalWidgetManager(context.applicationContext)
    )
}

fun provideRepository(context: Context): WidgetRepository {
    // The lock makes concurrent first calls share one repository instead of each building its own
    // client and caches.
    synchronized(lock) {
        return repository ?: run {
            val remoteDataSource = WidgetRemoteDataSource(WidgetApi(createHttpClient()))
            val localDataSource =
                WidgetLocalDataSource(
                    PreferenceManager.getDefaultSharedPreferences(context),
                    WidgetRuntimeCache()
                )

            val createdRepository = WidgetRepository(remoteDataSource, localDataSource)
            repository = createdRepository
            return createdRepository
        }
    }
}

/**
 * Every read goes through the lazy holder, so all readers get the same scheduler, created on first
 * access.
 */
val scheduler: WidgetUpdateScheduler
    get() = getWidgetUpdateScheduler()

/**
 * Logging is added before the retry interceptor, so it logs each call once, even when the
 * retry sends the request several times.
 */
private fun createHttpClient() = OkHttpClient.Builder()
    .addInterceptor(createLoggingInterceptor())
    .addInterceptor(RetryInterceptor())
    .build()

private fun createLoggingInterceptor(): Interceptor {
    val logging = HttpLoggingInterceptor(MailHttpLogger())
    // BASIC logs the request line and the response status, size and time, but no headers or
    // bodies.
    logging.level = HttpLoggingInterceptor.Level.BASIC
    return logging
}

/**
 * Default lazy mode is synchronized, so the scheduler is created once even when threads race on
 * first access.
 */
private val widgetUpdateSchedulerLazy = lazy { WidgetUpdateScheduler() }

fun getWidgetUpdateScheduler(): WidgetUpdateScheduler {
    return widgetUpdateSchedulerLazy.value
}
