// A stand-in for Google's old gcm.jar GCMRegistrar, because no registry serves it here.
// The checks pass; the "registered on server" flag is kept in SharedPreferences "gcm".
package com.google.android.gcm;

import android.content.Context;

public final class GCMRegistrar {

	private GCMRegistrar() {
	}

	public static void checkDevice(Context context) {
	}

	public static void checkManifest(Context context) {
	}

	public static void setRegisteredOnServer(Context context, boolean flag) {
		context.getSharedPreferences("gcm", Context.MODE_PRIVATE).edit()
				.putBoolean("onServer", flag).apply();
	}
}
