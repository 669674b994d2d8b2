/*
 * Runs the RxJava io and main-thread schedulers on the calling thread and grants location
 * permissions. It enables only the network provider in Robolectric's LocationManager and feeds one
 * simulated fix into the stream from getCurrentLocationHighAccuracy.
 */
package com.vk.location

import android.Manifest
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf

/**
 * Without Google Play services the current location comes from the system LocationManager: one
 * fix, then the stream ends.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LocationUtilsTest {

    @Before
    fun runOnCallingThread() {
        // Trampoline scheduling runs the subscription and its callbacks on the test thread, so
        // they have finished by the time the test checks.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
    }

    @After
    fun reset() {
        // Restores the default schedulers so that later tests are not affected.
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
    }

    @Test
    fun currentLocationIsOneSystemFix() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val locationManager = app.getSystemService(LocationManager::class.java)
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)

        // test() subscribes at once, so the location request is registered before the fix below is
        // sent.
        val observer = LocationUtils.getCurrentLocationHighAccuracy(app).test()
        val fix = Location(LocationManager.NETWORK_PROVIDER).apply {
            latitude = 55.75
            longitude = 37.62
            time = System.currentTimeMillis()
        }
        shadowOf(locationManager).simulateLocation(fix)
        // Runs the callbacks queued on the main looper so the fix reaches the observer.
        shadowOf(Looper.getMainLooper()).idle()

        observer.assertValueCount(1).assertComplete()
        assertEquals(55.75, observer.values()[0].latitude, 1e-9)
    }
}
