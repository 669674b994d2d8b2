/*
 * Gets the device location from Play Services when they report SUCCESS, and from the system
 * LocationManager otherwise, and helps the user turn location on. The observable methods build on
 * each other: the Fast variant falls back to the last known fix on timeout or error, and the
 * WithCheck variant emits NO_LOCATION without asking any provider when access is missing. Lookups
 * that find nothing return the shared NO_LOCATION sentinel. The dialog, settings request and
 * GpsLocationReceiver deal with location being switched off or on.
 */
package com.vk.location

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.provider.Settings
import androidx.core.content.ContextCompat
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GooglePlayServicesUtil
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.vk.location.providers.LocationManagerObservableOnSubscribe
import com.vk.location.providers.LocationUpdatesGooglePlayServicesObservableOnSubscribe
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

object LocationUtils {

    /**
     * GpsLocationReceiver uses this string as a regex that must match the whole broadcast action.
     */
    const val LOCATION_ACTION = "android.location.PROVIDERS_CHANGED"

    /**
     * Passed to startResolutionForResult so the activity's result callback can recognise the
     * settings-resolution outcome.
     */
    const val REQUEST_CHECK_SETTINGS = 128


    /**
     * One shared sentinel instance, so callers can compare results with NO_LOCATION by identity.
     */
    private val noLocation = Location("NO_LOCATION")

    val NO_LOCATION = noLocation

    /**
     * True only when location mode is not off and fine permission is granted; coarse permission
     * alone gives false.
     */
    fun canAccessLocation(context: Context): Boolean {
        return isLocationEnabled(context) && hasLocationPermission(context)
    }

    /**
     * Requests one fix, subscribing on the io scheduler and delivering on the main thread.
     */
    fun getCurrentLocationHighAccuracy(ctx: Context): Observable<Location> {
        val googlePlayRequest =
            LocationRequest.create().setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setNumUpdates(1)
        val systemRequest = LocationRequestConfig.forSingleUpdate()

        return if (ctx == null) {
            Observable.error(Exception("Context is null"))
        } else {
            // Any status other than SUCCESS, such as missing or outdated services, falls back to
            // LocationManager with the forSingleUpdate config.
            if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(ctx) == ConnectionResult.SUCCESS) {
                LocationUpdatesGooglePlayServicesObservableOnSubscribe.createObservable(
                    ctx,
                    googlePlayRequest
                )
            } else {
                LocationManagerObservableOnSubscribe.createObservable(ctx, systemRequest)
            }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        }
    }


    /**
     * If no item arrives within timeoutMillis, it switches to the last known fix; with the default
     * 5000, a request still silent at 5 s emits what getLastKnownLocationSync finds, possibly
     * NO_LOCATION. Errors resume the same way.
     */
    fun getCurrentLocationHighAccuracyFast(
        ctx: Context,
        timeoutMillis: Long = 5000L
    ): Observable<Location> {
        return getCurrentLocationHighAccuracy(ctx).timeout(
            timeoutMillis,
            TimeUnit.MILLISECONDS,
            getLastKnownLocation(ctx)
        ).onErrorResumeNext(getLastKnownLocation(ctx))
    }

    /**
     * Access is checked once at call time, not at subscription; without it NO_LOCATION is emitted
     * with no scheduler switch.
     */
    fun getCurrentLocationHighAccuracyFastWithCheck(
        ctx: Context,
        timeoutMillis: Long = 5000L
    ): Observable<Location> {
        return if (canAccessLocation(ctx)) getCurrentLocationHighAccuracyFast(
            ctx,
            timeoutMillis
        )
        else Observable.just(noLocation)
    }

    /**
     * Runs the blocking lookup on io and delivers on main; any exception becomes NO_LOCATION, so
     * this observable never errors.
     */
    fun getLastKnownLocation(context: Context): Observable<Location> {
        return Observable.fromCallable { getLastKnownLocationSync(context) }
            .onErrorReturnItem(noLocation)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Blocks the calling thread, possibly on blockingConnect, so it belongs off the main thread as
     * in getLastKnownLocation. Returns NO_LOCATION when location mode is off or no source has a
     * cached fix.
     */
    fun getLastKnownLocationSync(context: Context): Location {
        var bestFreshLocation: Location? = null
        if (isLocationEnabled(context)) {
            bestFreshLocation =
                if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS) {
                    val googleClient: GoogleApiClient =
                        GoogleApiClient.Builder(context).addApi(LocationServices.API).build()
                    // Waits until the connection succeeds or fails.
                    val r = googleClient.blockingConnect()
                    if (r.isSuccess) {
                        try {
                            // An exception here becomes null so the system providers are tried
                            // next; finally disconnects the client either way.
                            LocationServices.FusedLocationApi.getLastLocation(googleClient)
                        } catch (e: Exception) {
                            null
                        } finally {
                            googleClient.disconnect()
                        }
                    } else {
                        null
                    }
                } else {
                    null
                }

            // Reached when Play Services are unavailable, failed to connect, threw, or had no
            // cached fix.
            if (bestFreshLocation == null) {
                val systemLocationManager = context.getSystemService(
                    Context.LOCATION_SERVICE
                ) as LocationManager?
                if (systemLocationManager != null) {
                    // These start values let the first non-null fix win; a later fix replaces it
                    // only if it is both newer and more accurate.
                    var prevAccuracy = Float.MAX_VALUE
                    var prevTime = 0L

                    val providers = systemLocationManager.allProviders
                    providers?.forEach {
                        // A provider the app may not read throws SecurityException; it is skipped
                        // and the loop goes on.
                        try {
                            val systemLocation = systemLocationManager.getLastKnownLocation(it)
                            if (systemLocation != null) {
                                val currentAccuracy = systemLocation.accuracy
                                val currentTime = systemLocation.time
                                // Example: gps at time 100 with accuracy 20, then network at time
                                // 200 with accuracy 50; network is newer but less accurate, so gps
                                // is kept. Provider order decides which fix is compared first.
                                if (bestFreshLocation == null || (currentTime > prevTime && currentAccuracy < prevAccuracy)) {
                                    prevAccuracy = systemLocation.accuracy
                                    prevTime = systemLocation.time
                                    bestFreshLocation = systemLocation
                                }
                            }
                        } catch (_: SecurityException) {

                        }
                    }

                }
            }
        }
        return bestFreshLocation ?: noLocation
    }

    /**
     * Checks fine location only; any throwable from the check counts as not granted.
     */
    fun hasLocationPermission(context: Context): Boolean {
        return try {
            ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        } catch (e: Throwable) {
            false
        }

    }

    /**
     * Reads the secure LOCATION_MODE setting; if it is missing, the default stays off and this
     * returns false.
     */
    fun isLocationEnabled(context: Context): Boolean {

        var locationMode = Settings.Secure.LOCATION_MODE_OFF
        try {
            locationMode = Settings.Secure.getInt(
                context.contentResolver,
                Settings.Secure.LOCATION_MODE
            )
        } catch (ignored: Settings.SettingNotFoundException) {
        }

        return locationMode != Settings.Secure.LOCATION_MODE_OFF
    }

    /**
     * Checks whether a high-accuracy request with a 10 s interval and 5 s fastest interval can be
     * met; a resolvable failure launches the system dialog. Success and other failures do nothing
     * here, and the user's choice comes back through the activity's result callback.
     */
    fun requestTurnOnDeviceLocation(activity: Activity) {
        val locationRequest = LocationRequest.create()
        if (locationRequest != null) {
            locationRequest.apply {
                interval = 10000
                fastestInterval = 5000
                priority = LocationRequest.PRIORITY_HIGH_ACCURACY
            }
        }

        val builder = LocationSettingsRequest.Builder()
            .addLocationRequest(locationRequest!!)

        val client = LocationServices.getSettingsClient(activity)
        val task = client.checkLocationSettings(builder.build())

        task.addOnFailureListener { e ->
            if (e is ResolvableApiException) {
                try {
                    // A SendIntentException from launching the dialog is ignored, leaving settings
                    // unchanged.
                    e.startResolutionForResult(activity, REQUEST_CHECK_SETTINGS)
                } catch (sendEx: IntentSender.SendIntentException) {
                }
            }
        }
    }

    /**
     * Generates Java overloads taking zero, one or two callbacks.
     */
    @JvmOverloads
    fun showTurnOnLocationDialog(
        context: Context,
        onOpenSettings: (() -> Unit)? = null,
        onCancel: (() -> Unit)? = null
    ) {
        // AlertDialog needs a context that can show windows, such as an Activity.
        AlertDialog.Builder(context)
            .setTitle(R.string.location_disabled_title)
            .setMessage(R.string.location_disabled)
            .setPositiveButton(R.string.open_settings) { dialogInterface, i ->
                val viewIntent = Intent(
                    Settings.ACTION_LOCATION_SOURCE_SETTINGS
                )
                // onOpenSettings runs right after the settings screen is launched, before the user
                // returns.
                context.startActivity(viewIntent)
                onOpenSettings?.invoke()
            }
            .setNegativeButton(R.string.cancel) { dialogInterface, i ->
                onCancel?.invoke()
            }
            .show()
    }


    /**
     * Turns provider-change broadcasts into onTurnOn or onTurnOff by rereading the location mode,
     * so the listener gets the current state rather than which provider changed.
     */
    class GpsLocationReceiver(val listener: LocationModuleStateListener) : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            // Broadcasts with other actions are ignored.
            if (LOCATION_ACTION.toRegex().matches(intent.action!!)) {
                if (isLocationEnabled(context)) {
                    listener.onTurnOn()
                } else {
                    listener.onTurnOff()
                }
            }
        }

        /**
         * For each broadcast with the watched action, exactly one of these two methods is called.
         */
        interface LocationModuleStateListener {
            fun onTurnOn()
            fun onTurnOff()
        }
    }
}
