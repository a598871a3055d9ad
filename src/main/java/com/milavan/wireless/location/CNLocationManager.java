/*
 * Runs one-shot location requests: startLocating asks every enabled provider for updates on the
 * main looper, and the first event to arrive (a fix, the timeout or an error) ends the request.
 * The returned CNLocateToken is the state they share: its finished flag lets the listener hear
 * only one outcome, and its LocationListener lets cancelLocating stop the updates. Outcomes and
 * timeouts all run through one main-thread Handler.
 */
package com.milavan.wireless.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

/**
 * Locates the device through Android's LocationManager: the first fix of any enabled provider
 * ends the request with success, no fix within the timeout with a timeout, and a missing
 * permission or provider with a failure.
 */
public class CNLocationManager {

    /**
     * Created on the first getInstance call and reused after that, so the Context of that first
     * call is the one kept.
     */
    private static CNLocationManager sInstance;

    private final LocationManager mLocationManager;

    /**
     * Main-looper handler through which every outcome and the timeout run.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private CNLocationManager(Context context) {
        // Application context, so the singleton does not hold on to an activity.
        mLocationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public static synchronized CNLocationManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new CNLocationManager(context);
        }
        return sInstance;
    }

    /**
     * needAddress asks for the address of the point too; no geocoder is part of this module, so
     * only the point is given.
     */
    public CNLocateToken startLocating(final CNLocationListener listener, long timeoutMillis, boolean needAddress) {
        final CNLocateToken token = new CNLocateToken();
        // true asks for enabled providers only; each one is registered below.
        final List<String> providers = mLocationManager.getProviders(true);
        // No enabled provider: the request fails with NO_PROVIDER and no timeout is scheduled. The
        // failure is posted, so the listener hears it only after this method has returned.
        if (providers.isEmpty()) {
            finish(token, listener, null, new CNLocateError(CNLocateError.NO_PROVIDER, "no location provider"));
            return token;
        }
        final LocationListener locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                // Removed before finishing so no further fixes arrive; one listener serves every
                // provider, so this stops them all.
                mLocationManager.removeUpdates(this);
                finish(token, listener, new CNGeoLocation2D(location.getLatitude(), location.getLongitude()), null);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        try {
            for (String provider : providers) {
                // minTime and minDistance 0 ask for updates as often as possible, delivered on the
                // main looper.
                mLocationManager.requestLocationUpdates(provider, 0, 0, locationListener, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            // Missing location permission: the request fails with NO_PERMISSION and the
            // exception's message.
            finish(token, listener, null, new CNLocateError(CNLocateError.NO_PERMISSION, e.getMessage()));
            return token;
        }
        // Stored only once every registration has succeeded, so after an early failure
        // cancelLocating finds a null listener and removes nothing.
        token.listener = locationListener;
        // With timeoutMillis 10000 and no fix after 10 s, updates stop, onLocateTimeout is called
        // once, and any later fix is never delivered.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!token.finished) {
                    mLocationManager.removeUpdates(locationListener);
                    token.finished = true;
                    listener.onLocateTimeout();
                }
            }
        }, timeoutMillis);
        return token;
    }

    /**
     * Posts the outcome to the main thread; the finished check there drops it when the timeout or
     * cancelLocating came first. A non-null geo means success, otherwise error is reported.
     */
    private void finish(final CNLocateToken token, final CNLocationListener listener, final CNGeoLocation2D geo,
                        final CNLocateError error) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (token.finished) {
                    return;
                }
                token.finished = true;
                if (geo != null) {
                    listener.onLocateSuccess(geo);
                } else {
                    listener.onLocateFail(error);
                }
            }
        });
    }

    /**
     * Success and failure set the flag only when their posted runnable runs, so right after
     * startLocating returns this can read false for a request that has already failed.
     */
    public boolean isLocateFinished(CNLocateToken token) {
        return token.finished;
    }

    public void cancelLocating(CNLocateToken token) {
        // Set first, so a pending outcome or timeout is dropped without calling the listener.
        token.finished = true;
        if (token.listener != null) {
            mLocationManager.removeUpdates(token.listener);
        }
    }
}
