// A stand-in for Play services' GooglePlayServicesUtil, because no registry serves it here.
// The device always reports Play services as available, so it has no error to recover from.
package com.google.android.gms.common;

import android.content.Context;

public final class GooglePlayServicesUtil {

	private GooglePlayServicesUtil() {
	}

	public static int isGooglePlayServicesAvailable(Context context) {
		return ConnectionResult.SUCCESS;
	}

	public static boolean isUserRecoverableError(int errorCode) {
		return false;
	}

	public static void showErrorNotification(int errorCode, Context context) {
	}
}
