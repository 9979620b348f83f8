// A stand-in for Play services' GooglePlayServicesUtil, because no registry serves it here.
// The device always reports Play services as available.
package com.google.android.gms.common;

import android.content.Context;
import android.util.Log;

public final class GooglePlayServicesUtil {

	private GooglePlayServicesUtil() {
	}

	public static int isGooglePlayServicesAvailable(Context context) {
		return ConnectionResult.SUCCESS;
	}

	public static boolean isUserRecoverableError(int errorCode) {
		return errorCode == ConnectionResult.SERVICE_MISSING
				|| errorCode == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED
				|| errorCode == ConnectionResult.SERVICE_DISABLED;
	}

	public static void showErrorNotification(int errorCode, Context context) {
		Log.w("GooglePlayServicesUtil", "Play services error " + errorCode);
	}
}
